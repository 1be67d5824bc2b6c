// Stand-in for the Polyv VOD SDK's PPT error panel: shown when a PPT video has no slides; the stand-in cannot
// fetch slides again, so a retry tap reports a failure through the listener.
package com.easefun.polyvsdk.ppt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.easefun.polyvsdk.player.PolyvHintLayout;
import com.easefun.polyvsdk.po.ppt.PolyvPptInfo;
import com.easefun.polyvsdk.video.PolyvVideoView;

public class PolyvPPTErrorLayout extends PolyvHintLayout {

    public interface OnPPTRegainSuccessListener {
        void onFail(String vid, String msg, int errorCode);

        void onProgress(int progress);

        void onSuccess(String vid, PolyvPptInfo pptInfo);
    }

    private OnPPTRegainSuccessListener listener;
    private String vid;

    public PolyvPPTErrorLayout(Context context) {
        this(context, null);
    }

    public PolyvPPTErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvPPTErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        hintView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFail(vid, "无法获取课件", -1);
                }
            }
        });
    }

    public void setOnPPTRegainSuccessListener(OnPPTRegainSuccessListener listener) {
        this.listener = listener;
    }

    public void acceptPPTCallback(PolyvVideoView videoView, String vid, boolean isPPTVideo, PolyvPptInfo pptInfo) {
        this.vid = vid;
        if (isPPTVideo && pptInfo == null) {
            showHint("课件加载失败，点击重试", false);
        } else {
            setVisibility(GONE);
        }
    }
}
