// Stand-in for the Polyv live SDK's cloud-class (live / playback room) page: a plain activity showing the channel
// it was opened for (live or playback, the video for playback, the viewer). Declared in the manifest.
package com.easefun.polyv.livecloudclass.scenes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.easefun.polyv.livecommon.module.utils.result.PLVLaunchResult;
import com.plv.livescenes.config.PLVLiveChannelType;
import com.plv.livescenes.playback.video.PLVPlaybackListType;

public class PLVLCCloudClassActivity extends Activity {

    private static final String EXTRA_PLAYBACK = "plv_is_playback";
    private static final String EXTRA_CHANNEL_ID = "plv_channel_id";
    private static final String EXTRA_CHANNEL_TYPE = "plv_channel_type";
    private static final String EXTRA_VID = "plv_vid";
    private static final String EXTRA_FILE_ID = "plv_file_id";
    private static final String EXTRA_LIST_TYPE = "plv_list_type";
    private static final String EXTRA_VIEWER_ID = "plv_viewer_id";
    private static final String EXTRA_VIEWER_NAME = "plv_viewer_name";
    private static final String EXTRA_COURSE_ID = "plv_course_id";

    /**
     * viewerAvatar is taken but never put into the intent here, so the opened page never sees it.
     */
    public static PLVLaunchResult launchLiveJC(Activity activity, CloudLiveConfig config, String channelId, PLVLiveChannelType channelType,
                                               String viewerId, String viewerName, String viewerAvatar) {
        if (activity == null) {
            return PLVLaunchResult.error("activity 为空，启动直播页失败");
        }
        if (TextUtils.isEmpty(channelId)) {
            return PLVLaunchResult.error("频道号为空，启动直播页失败");
        }
        Intent intent = baseIntent(activity, config, channelId, channelType, viewerId, viewerName).putExtra(EXTRA_PLAYBACK, false);
        activity.startActivity(intent);
        return PLVLaunchResult.success();
    }

    /**
     * viewerAvatar is ignored here as well.
     */
    public static PLVLaunchResult launchPlaybackJC(Activity activity, CloudLiveConfig config, String channelId, PLVLiveChannelType channelType,
                                                   String vid, String fileId, String viewerId, String viewerName, String viewerAvatar,
                                                   PLVPlaybackListType listType) {
        if (activity == null) {
            return PLVLaunchResult.error("activity 为空，启动回放页失败");
        }
        if (TextUtils.isEmpty(channelId)) {
            return PLVLaunchResult.error("频道号为空，启动回放页失败");
        }
        if (TextUtils.isEmpty(vid) && TextUtils.isEmpty(fileId)) {
            return PLVLaunchResult.error("回放视频为空，启动回放页失败");
        }
        Intent intent = baseIntent(activity, config, channelId, channelType, viewerId, viewerName)
                .putExtra(EXTRA_PLAYBACK, true)
                .putExtra(EXTRA_VID, vid)
                .putExtra(EXTRA_FILE_ID, fileId)
                .putExtra(EXTRA_LIST_TYPE, listType == null ? null : listType.name());
        activity.startActivity(intent);
        return PLVLaunchResult.success();
    }

    private static Intent baseIntent(Activity activity, CloudLiveConfig config, String channelId, PLVLiveChannelType channelType,
                                     String viewerId, String viewerName) {
        return new Intent(activity, PLVLCCloudClassActivity.class)
                .putExtra(EXTRA_CHANNEL_ID, channelId)
                .putExtra(EXTRA_CHANNEL_TYPE, channelType == null ? null : channelType.name())
                .putExtra(EXTRA_VIEWER_ID, viewerId)
                .putExtra(EXTRA_VIEWER_NAME, viewerName)
                .putExtra(EXTRA_COURSE_ID, config == null ? null : config.getJcCourseID());
    }

    /**
     * Shows only a centred text built from the extras; no player, chat or room connection is
     * started, unlike the Polyv SDK's page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean playback = intent.getBooleanExtra(EXTRA_PLAYBACK, false);
        StringBuilder text = new StringBuilder();
        text.append(playback ? "回放" : "直播").append("频道：").append(intent.getStringExtra(EXTRA_CHANNEL_ID));
        text.append("\n频道类型：").append(intent.getStringExtra(EXTRA_CHANNEL_TYPE));
        if (playback) {
            String vid = intent.getStringExtra(EXTRA_VID);
            text.append("\n视频：").append(TextUtils.isEmpty(vid) ? intent.getStringExtra(EXTRA_FILE_ID) : vid);
            text.append("（").append(intent.getStringExtra(EXTRA_LIST_TYPE)).append("）");
        }
        String courseId = intent.getStringExtra(EXTRA_COURSE_ID);
        if (!TextUtils.isEmpty(courseId)) {
            text.append("\n课程：").append(courseId);
        }
        text.append("\n观众：").append(intent.getStringExtra(EXTRA_VIEWER_NAME));
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setPadding(32, 32, 32, 32);
        view.setText(text);
        setTitle(playback ? "回放" : "直播");
        setContentView(view);
    }
}
