/*
 * Draws a pre-play cover for a Polyv-hosted video with back, share, collect and start controls,
 * forwarding taps to a PreviewCallback set through setPolyvPlayerPreviewViewCallback. The cover
 * comes either from setBackImg, which loads an address or the default image through Glide, or from
 * playVideo, which stores a video id and runs CoverLoadTask to fetch that video's metadata off the
 * main thread and put its first image into the same view. setLiveStatus switches the center area
 * into a live entry and records the state that the start button reports back. Touches are consumed
 * so nothing underneath reacts.
 */
package com.norvavel.jcpx.widget;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easefun.polyvsdk.PolyvSDKUtil;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.util.PolyvDownloadDirUtil;
import com.easefun.polyvsdk.util.PolyvImageLoader;
import com.easefun.polyvsdk.vo.PolyvVideoVO;
import com.norvavel.jcpx.R;

import java.io.File;

public class JcPolyvPlayerPreviewView extends RelativeLayout {
    private static final String TAG = JcPolyvPlayerPreviewView.class.getSimpleName();
    private Context context = null;
    private LinearLayout centerLayout;
    private ImageView liveIcon;
    private ImageView previewImage;
    /**
     * Public so callers can read or change the last-studied label and the start button directly.
     */
    public TextView lastStudyItem;
    private ImageView startImage = null;
    private ImageView collectIcon;
    public TextView startButton = null;
    private PreviewCallback callback = null;
    /**
     * Video id from playVideo; empty by default, so startPlayback skips the cover lookup until one
     * is set.
     */
    private String vid = "";
    /**
     * Live state from setLiveStatus, passed to onStartClick when the start button is tapped; 0
     * until set.
     */
    private int state = 0;

    public JcPolyvPlayerPreviewView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public JcPolyvPlayerPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public JcPolyvPlayerPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * getCollectState is consulted only in initViews, where callback is always still null.
     */
    public interface PreviewCallback{
        void onStartClick(int state);
        void onCollectClick();
        void onBackClick();
        void onShareClick();
        int getCollectState();
    }
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.polyv_player_first_start_view_jc, this);
        startImage = (ImageView) findViewById(R.id.first_start_image);
        startImage.setVisibility(VISIBLE);
        liveIcon = findViewById(R.id.iv_islive);
        startButton = (TextView) findViewById(R.id.first_start_btn);

        centerLayout = findViewById(R.id.lly_course_first_center);
        // The center area starts hidden and is shown only by setLiveStatus with a state above 0.
        centerLayout.setVisibility(GONE);

        lastStudyItem = findViewById(R.id.tv_last_studyItem);

        findViewById(R.id.ll_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(JcPolyvPlayerPreviewView.this.callback!=null){
                    JcPolyvPlayerPreviewView.this.callback.onBackClick();
                }
            }
        });
        findViewById(R.id.ll_share_top).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(JcPolyvPlayerPreviewView.this.callback!=null){
                    JcPolyvPlayerPreviewView.this.callback.onShareClick();
                }
            }
        });
        findViewById(R.id.ll_collect).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(JcPolyvPlayerPreviewView.this.callback!=null){
                    JcPolyvPlayerPreviewView.this.callback.onCollectClick();
                }
            }
        });
        // collectIcon must be assigned before setCollectState runs, since that method dereferences
        // it without a null check; callback is still null during construction, so the icon always
        // starts in its state-0 form.
        collectIcon = findViewById(R.id.iv_collect);
        if(callback!=null){
            setCollectState(callback.getCollectState());
        }else{
            setCollectState(0);
        }

        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(JcPolyvPlayerPreviewView.this.callback!=null){
                    // state is read when the tap happens, so it reflects the latest setLiveStatus
                    // call.
                    JcPolyvPlayerPreviewView.this.callback.onStartClick(state);
                }
            }
        });
    }

    public void hidePlayer(){
        setVisibility(GONE);
    }

    /**
     * The cover task runs asynchronously, so the view becomes visible immediately and the cover
     * changes only once the task finishes; an empty vid skips the task and keeps the current
     * cover.
     */
    public void startPlayback() {
        if (!TextUtils.isEmpty(vid)) {
            new CoverLoadTask(vid).execute();
        }
        setVisibility(VISIBLE);
    }
    /**
     * Also forces the root and cover image visible. A state above 0 shows the center area; state 1
     * adds the live icon and a fixed default label when text is empty, while other states hide the
     * icon and show text or nothing.
     */
    public void setLiveStatus(int state, String text) {
        this.state = state;
        setVisibility(VISIBLE);
        startImage.setVisibility(VISIBLE);
        centerLayout.setVisibility(state > 0 ? VISIBLE : GONE);

        if(1==state){
            liveIcon.setVisibility(VISIBLE);
            Glide.with(context).load(R.drawable.ic_islive).into(liveIcon);
            startButton.setText(TextUtils.isEmpty(text)?"进入直播":text);
        }else{
            liveIcon.setVisibility(GONE);
            startButton.setText(TextUtils.isEmpty(text)?"":text);
        }
    }

    public void playVideo(final String vid) {
        this.vid = vid;
        startPlayback();
    }

    // Always consume touch events.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Both branches make the root and cover visible. A pic containing "http" anywhere is loaded as
     * given, otherwise it is prefixed with the fixed static host; a null or empty pic loads the
     * default course image.
     */
    public void setBackImg(String pic) {
        if(!TextUtils.isEmpty(pic)){
            setVisibility(VISIBLE);
            startImage.setVisibility(VISIBLE);
            if (startImage != null && !TextUtils.isEmpty(pic)) {
                if (pic.contains("http")) {
                    Glide.with(context).load(pic).into(startImage);
                } else {
                    Glide.with(context).load("http://static.example/" + pic).into(startImage);
                }
            }
        }else{
            setVisibility(VISIBLE);
            startImage.setVisibility(VISIBLE);
            if (startImage != null) {
                Glide.with(context).load(R.drawable.default_course_bg).into(startImage);
            }
        }
    }

    /**
     * Only 1 picks the first icon; every other value picks the second.
     */
    public void setCollectState(int state) {
        if (1 == state) {
            collectIcon.setImageResource(R.drawable.live_shoucang);
        } else {
            collectIcon.setImageResource(R.drawable.live_un_shoucang);
        }
    }
    /**
     * Null or empty input leaves any earlier label showing.
     */
    public void setLastPlayItem(String item){
        if(!TextUtils.isEmpty(item)) {
            lastStudyItem.setVisibility(VISIBLE);
            lastStudyItem.setText(item);
        }
    }

    public void setPolyvPlayerPreviewViewCallback(PreviewCallback listener) {
        this.callback = listener;
    }

    /**
     * Inner class so that onPostExecute, which runs on the main thread, can reach startImage and
     * the view's context.
     */
    public class CoverLoadTask extends AsyncTask<String, Void, PolyvVideoVO> {

        private final String vid;

        public CoverLoadTask(String vid) {
            this.vid = vid;
        }

        @Override
        public PolyvVideoVO doInBackground(String... params) {
            Video v;
            try {
                v = PolyvSDKUtil.loadVideoJSON2Video(vid);
            } catch (final Exception e1) {
                e1.printStackTrace();
                v = null;
            }

            return v;
        }

        @Override
        public void onPostExecute(PolyvVideoVO v) {
            super.onPostExecute(v);
            if (v == null) {
                return;
            }
            if (TextUtils.isEmpty(v.getFirstImage())) {
                return;
            }
            // The file name keeps its leading slash: for ".../abc/cover.jpg", lastIndexOf returns
            // the slash position and substring yields "/cover.jpg"; with no slash, index stays 0
            // and the whole string is used.
            int index = 0;
            if (v.getFirstImage().contains("/")) {
                index = v.getFirstImage().lastIndexOf("/");
            }
            String fileName = v.getFirstImage().substring(index);
            // Use a locally stored cover if present, otherwise load it remotely.
            File fileFromExtraResourceDir = PolyvDownloadDirUtil.getFileFromExtraResourceDir(vid, fileName);
            // The local lookup uses that slash-prefixed name, and a found file is shown by parsing
            // its absolute path as a Uri; the remote load shows a loading placeholder meanwhile.
            if (fileFromExtraResourceDir != null) {
                startImage.setImageURI(Uri.parse(fileFromExtraResourceDir.getAbsolutePath()));
            } else {
                PolyvImageLoader.getInstance().loadImageOrigin(getContext(), v.getFirstImage(), startImage, R.drawable.polyv_loading);
            }
        }

    }
}
