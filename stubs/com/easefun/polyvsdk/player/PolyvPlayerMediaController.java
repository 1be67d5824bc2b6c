// Stand-in for the Polyv VOD SDK's media controller: a FrameLayout that hosts the app's own controller views from
// its layout and adds a bottom bar with a play/pause button and the position / duration of the stand-in
// PolyvVideoView it is bound to. It switches full / small screen (orientation and the player container's height),
// shows and hides itself, and sets the picture-in-picture actions the app's "media_control" receiver handles.
package com.easefun.polyvsdk.player;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.fragment.PolyvPlayerDanmuFragment;
import com.easefun.polyvsdk.ppt.PolyvPPTDirLayout;
import com.easefun.polyvsdk.ppt.PolyvViceScreenLayout;
import com.easefun.polyvsdk.util.PolyvNetworkDetection;
import com.easefun.polyvsdk.util.PolyvScreenUtils;
import com.easefun.polyvsdk.video.PolyvVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PolyvPlayerMediaController extends FrameLayout {

    private static final long AUTO_HIDE_MS = 5000;

    private final TextView playButton;
    private final TextView timeView;
    private PolyvVideoView videoView;
    private ViewGroup playerContainer;
    private int smallScreenHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean fullScreen;
    private boolean showing = true;
    private boolean controllerEnabled = true;
    private String videoTitleName;
    private int speedTenths = 10;
    private boolean notesViewVisible = true;
    private PolyvPlayerAudioCoverView audioCoverView;
    private PolyvPlayerDanmuFragment danmuFragment;
    private PolyvViceScreenLayout viceScreenLayout;
    private PolyvPPTDirLayout pptDirLandLayout;
    private PolyvNetworkDetection networkDetection;

    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            if (videoView != null && videoView.isPlaying()) {
                hide();
            }
        }
    };

    public PolyvPlayerMediaController(Context context) {
        this(context, null);
    }

    public PolyvPlayerMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvPlayerMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x66000000);
        playButton = new TextView(context);
        playButton.setTextColor(Color.WHITE);
        playButton.setPadding(24, 12, 24, 12);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playOrPause();
            }
        });
        bar.addView(playButton);
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        bar.addView(timeView);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        onPlayerStateChanged();
    }

    /**
     * Called by PolyvVideoView.setMediaController.
     */
    public void setMediaPlayer(PolyvVideoView videoView) {
        this.videoView = videoView;
        onPlayerStateChanged();
    }

    /**
     * Called by the stand-in PolyvVideoView whenever its state or position changes.
     */
    public void onPlayerStateChanged() {
        boolean playing = videoView != null && videoView.isPlaying();
        playButton.setText(playing ? "暂停" : "播放");
        long position = videoView == null ? 0 : videoView.getCurrentPosition();
        long duration = videoView == null ? 0 : videoView.getDuration();
        timeView.setText(PolyvHintLayout.time(position) + " / " + PolyvHintLayout.time(duration));
    }

    public void initConfig(ViewGroup container) {
        playerContainer = container;
        if (container != null && container.getLayoutParams() != null) {
            smallScreenHeight = container.getLayoutParams().height;
        }
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void setContainerHeight(int height) {
        if (playerContainer != null && playerContainer.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = playerContainer.getLayoutParams();
            lp.height = height;
            playerContainer.setLayoutParams(lp);
        }
    }

    public void changeToFullScreen() {
        fullScreen = true;
        Activity activity = activity();
        if (activity != null) PolyvScreenUtils.setLandscape(activity);
        setContainerHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void changeToSmallScreen() {
        fullScreen = false;
        Activity activity = activity();
        if (activity != null) PolyvScreenUtils.setPortrait(activity);
        setContainerHeight(PolyvScreenUtils.getHeight16_9() > 0 ? PolyvScreenUtils.getHeight16_9() : smallScreenHeight);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * The stand-in has no lock button, so the screen is never locked.
     */
    public boolean isLocked() {
        return false;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (!controllerEnabled) {
            return;
        }
        showing = true;
        setVisibility(VISIBLE);
        onPlayerStateChanged();
        removeCallbacks(autoHide);
        postDelayed(autoHide, AUTO_HIDE_MS);
    }

    public void hide() {
        showing = false;
        removeCallbacks(autoHide);
        setVisibility(INVISIBLE);
    }

    public void pause() {
        removeCallbacks(autoHide);
    }

    public void resume() {
        onPlayerStateChanged();
    }

    public void disable() {
        controllerEnabled = false;
        removeCallbacks(autoHide);
    }

    public void resetView() {
        onPlayerStateChanged();
    }

    public void preparedView() {
        controllerEnabled = true;
        show();
    }

    public void preparedSRT(PolyvVideoView videoView) {
    }

    public void hideTickTips() {
    }

    public void playOrPause() {
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
        onPlayerStateChanged();
    }

    /**
     * The speed in tenths (15 is 1.5x).
     */
    public void initSpeedView(int speedTenths) {
        this.speedTenths = speedTenths;
    }

    public void hideOrShowCenterButtonPlayer(boolean show) {
    }

    public void setCanAutoSwitchOrientation(boolean can) {
    }

    public void setAudioCoverView(PolyvPlayerAudioCoverView coverView) {
        audioCoverView = coverView;
    }

    public void setDanmuFragment(PolyvPlayerDanmuFragment fragment) {
        danmuFragment = fragment;
    }

    public void setCanDragSeekBar(boolean can) {
    }

    public void hideOrVisibleDanMuView(boolean visible) {
    }

    public void setPPTLayout(PolyvViceScreenLayout viceLayout, PolyvPPTDirLayout dirLandLayout) {
        viceScreenLayout = viceLayout;
        pptDirLandLayout = dirLandLayout;
    }

    public void setPolyvNetworkDetetion(PolyvNetworkDetection detection, LinearLayout flowPlayLayout, TextView flowPlayButton, TextView cancelFlowPlayButton, int mediaType) {
        networkDetection = detection;
    }

    /**
     * Sets the picture-in-picture action: a broadcast "media_control" carrying "control_type" = controlType.
     */
    public void updatePictureInPictureActions(int iconId, String title, int controlType, int requestCode) {
        Activity activity = activity();
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        Intent intent = new Intent("media_control").setPackage(activity.getPackageName()).putExtra("control_type", controlType);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, requestCode, intent, flags);
        List<RemoteAction> actions = new ArrayList<>();
        actions.add(new RemoteAction(Icon.createWithResource(activity, iconId), title, title, pendingIntent));
        try {
            activity.setPictureInPictureParams(new PictureInPictureParams.Builder().setActions(actions).build());
        } catch (RuntimeException ignored) {
            // the activity does not support picture-in-picture
        }
    }

    public void setControllerVideoTitleName(String name) {
        videoTitleName = name;
    }

    public String getControllerVideoTitleName() {
        return videoTitleName;
    }

    public void setNotesViewVisibility(boolean visible) {
        notesViewVisible = visible;
    }

    /**
     * Saves what the player view shows as a PNG in the cache folder; the file's path, or null on failure.
     */
    public String localScreenshot() {
        View target = videoView != null ? videoView : this;
        if (target.getWidth() <= 0 || target.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
        target.draw(new Canvas(bitmap));
        File file = new File(getContext().getCacheDir(), "screenshot_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (java.io.IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * The stand-in never hides the PPT vice layout for picture-in-picture.
     */
    public boolean isViceHideInPipMode() {
        return false;
    }
}
