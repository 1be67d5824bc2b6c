/*
 * Shows the lesson videos in a dialog pinned to the end edge of the screen, 35% of screen width
 * and full height, with the current lesson highlighted. The view and adapter are built in
 * onCreate. Tapping a row passes its position and video to the listener and closes the dialog.
 * setLessonId moves the highlight, either before the dialog is built or while it is showing.
 */
package app.course.play;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvavel.jcpx.R;

import java.util.ArrayList;

public class VideoSelectDialog extends Dialog {

    private final ArrayList<LessonVideoInfo> videoList;
    private final Context context;
    private final OnVideoSelectListener listener;
    private VideoListAdapter adapter;
    /**
     * Kept so the adapter created in initView starts with this highlight; setLessonId updates it
     * too.
     */
    private int lessonId=0;

    public VideoSelectDialog(Context context, ArrayList<LessonVideoInfo> videoList, int lessonId, OnVideoSelectListener listener) {
        super(context, R.style.SetVideoDialog);
        this.context = context;
        this.listener = listener;
        this.videoList=videoList;
        this.lessonId=lessonId;
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_video_jc, null);
        setContentView(contentView);
        ListView lv_selelect_video = contentView.findViewById(R.id.lv_select_video);
        // The adapter is created only once and keeps the same list reference if the view is built
        // again.
        if(adapter==null) {
            adapter=new VideoListAdapter(context,videoList);
            adapter.setSelectedLessonId(lessonId);
        }
        lv_selelect_video.setAdapter(adapter);
        lv_selelect_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LessonVideoInfo selected = (LessonVideoInfo) adapter.getItem(position);
                // With no listener the tap does nothing and the dialog stays open.
                if (listener!=null&&selected!=null) {
                    listener.onVideoSelected(position, selected);
                    dismiss();
                }
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Example: on a screen 1080 pixels wide, (int)(1080 * 0.35) gives 378 pixels; the cast
        // truncates any fraction.
        attributes.width= (int) (d.widthPixels * 0.35); // 宽度设置为屏幕的0.35
        attributes.height= (int) (d.heightPixels * 1.00); // 高度设置为屏幕高度
        window.setAttributes(attributes);
        // END places the dialog on the right in left-to-right layouts and on the left in
        // right-to-left ones.
        window.setGravity(Gravity.END);
        //全屏属性
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    /**
     * Before onCreate the adapter is null, so only the field is stored and initView applies it;
     * once the adapter exists it is updated and redrawn right away.
     */
    public void setLessonId(int lessonId){
        this.lessonId=lessonId;
        if(adapter!=null){
            adapter.setSelectedLessonId(lessonId);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public interface OnVideoSelectListener {
        void onVideoSelected(int position, LessonVideoInfo video);
    }
}
