/*
 * Presents a full-surface overlay shown before playback: a cover image, a title bar with back,
 * share and collect controls, and three panels for a live entry, a login prompt and a VIP purchase
 * prompt. Construction inflates the layout, caches each subview, hides the tools row, the three
 * panels and the title, then wires each tappable control to forward to a PlaybackController
 * supplied later through setOnClickPreviewListener. Each set...Visibility method for a panel or
 * the cover, when asked to show it, first makes the whole view visible and hides the other panels,
 * the cover and the tools row, so only the requested one remains shown. Touches are consumed so
 * nothing underneath reacts while the overlay is up.
 */
package com.norvavel.jcpx.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norvavel.jcpx.R;

import app.player.callback.PlaybackController;

public class JcPlayerPreviewView extends RelativeLayout {
    private static final String TAG = JcPlayerPreviewView.class.getSimpleName();
    private Context context = null;
    /**
     * Receives every forwarded click; it stays null until setOnClickPreviewListener is called, and
     * each handler checks it, so taps before then are ignored.
     */
    private PlaybackController listener = null;

    private RelativeLayout titleBar;
    private ImageView backButton;
    private TextView titleText;
    private LinearLayout titleToolsLayout;
    private FrameLayout collectLayout;
    private ImageView collectIcon;
    private FrameLayout shareLayout;
    private ImageView shareIcon;

    private LinearLayout centerLiveLayout;
    private TextView lastSeeText;
    private LinearLayout liveLayout;
    private ImageView liveIcon;
    private TextView liveBtnText;
    private LinearLayout loginLayout;
    private TextView outloginTitle;
    private TextView outloginGoText;
    private RelativeLayout buyVipLayout;
    private TextView govipTitle;
    private ImageView govipTipIcon;
    private TextView govipJumpText;

    private ImageView previewImage;
    /**
     * Last cover address that was loaded, stored untrimmed; set back to null when an empty address
     * is passed.
     */
    private String previewBackgroundUrl;

    /**
     * Live state from the last setLiveStatus call, handed back to the listener when the live
     * button is tapped; 0 until then.
     */
    private int liveState=0;

    public JcPlayerPreviewView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public JcPlayerPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public JcPlayerPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_player_preview_view_jc, this);

        previewImage = (ImageView) findViewById(R.id.iv_course_preview_start_image);

        titleBar = (RelativeLayout) findViewById(R.id.rl_course_preview_titlebar);
        backButton = (ImageView) findViewById(R.id.ll_course_preview_back);
        titleText = (TextView) findViewById(R.id.tv_course_preview_title);
        titleToolsLayout = (LinearLayout) findViewById(R.id.fl_course_preview_tools_top);
        collectLayout = (FrameLayout) findViewById(R.id.ll_course_preview_collect);
        collectIcon = (ImageView) findViewById(R.id.iv_course_preview_collect);
        shareLayout = (FrameLayout) findViewById(R.id.fl_course_preview_share_top);
        shareIcon = (ImageView) findViewById(R.id.iv_course_preview_share_top);

        centerLiveLayout = findViewById(R.id.lly_course_preview_center_live);

        lastSeeText = findViewById(R.id.tv_course_preview_lastsee);
        liveLayout = findViewById(R.id.lly_course_preview_live);
        liveIcon = findViewById(R.id.iv_course_preview_islive);
        liveBtnText = findViewById(R.id.tv_course_preview_live_btn);

        loginLayout = findViewById(R.id.lly_course_preview_outlogin);
        outloginTitle = findViewById(R.id.tv_course_preview_outlogin_title);
        outloginGoText = findViewById(R.id.tv_course_preview_outlogin_go);

        buyVipLayout = findViewById(R.id.lly_course_preview_govip);
        govipTitle = findViewById(R.id.tv_course_preview_govip_title);
        govipTipIcon = findViewById(R.id.iv_course_preview_govip_tip);
        govipJumpText = findViewById(R.id.tv_course_preview_govip_jump);

        // These calls all pass GONE, which never enters the cascading VISIBLE branch, so the root
        // view and the cover image keep their layout defaults here.
        setTitleToolsVisibility(GONE);
        setLiveVisibility(GONE);
        setLoginVisibility(GONE);
        setBuyVipVisibility(GONE);
        titleText.setVisibility(GONE);

        bindListeners();
    }

    private void bindListeners() {
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onBackClick();
            }
        });
        shareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onShareClick();
                }
            }
        });
        collectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCollectClick();
                }
            }
        });
        // This runs from the constructor, before setOnClickPreviewListener can have been called,
        // so listener is null here and the collect icon always starts in its state-0 form; callers
        // update it later with setCollectState.
        if(listener!=null){
            setCollectState(listener.getCollectState());
        }else{
            setCollectState(0);
        }
        // liveState is read when the tap happens, not when the listener is bound, so later
        // setLiveStatus calls change what onCenterClick receives.
        liveLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCenterClick(liveState);
                }
            }
        });
        outloginGoText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLoginClick();
                }
            }
        });
        govipJumpText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBuyVipClick();
                }
            }
        });
    }

    /**
     * Only the root visibility changes; the panel and cover visibilities are kept, so showPreview
     * brings back the same arrangement.
     */
    public void hidePreview() {
        setViewVisibility(GONE);
    }

    /**
     * Unlike setLiveVisibility, this leaves the login, VIP and cover views as they are and always
     * makes the root visible. Any state above 0 shows the live panel; 0 or a negative value hides
     * it but is still stored for the live click.
     */
    public void setLiveStatus(int state, String text) {
        liveState = state;
        if(centerLiveLayout!=null) {
            setVisibility(VISIBLE);
            centerLiveLayout.setVisibility(state > 0 ? VISIBLE : GONE);

            // Example: setLiveStatus(1, null) shows the live icon loaded through Glide with a
            // fixed default label, while setLiveStatus(2, "Replay") hides the icon and shows
            // "Replay"; with any state other than 1, empty text gives an empty label.
            if(1==state){
                liveIcon.setVisibility(VISIBLE);
                Glide.with(context).load(R.drawable.ic_islive).into(liveIcon);
                liveBtnText.setText(TextUtils.isEmpty(text)?"进入直播":text);
            }else{
                liveIcon.setVisibility(GONE);
                liveBtnText.setText(TextUtils.isEmpty(text)?"":text);
            }
        }
    }

    public void showPreview() {
        setViewVisibility(VISIBLE);
    }

    /**
     * These getters hand out the panels themselves, so changes made through them bypass the
     * exclusive-visibility logic below.
     */
    public View getBuyVipLayoutView(){
        return buyVipLayout;
    }
    public View getLiveLayoutView(){
        return centerLiveLayout;
    }
    public View getLoginLayoutView(){
        return loginLayout;
    }

    /**
     * Never returns null, so setPreviewBackground can trim and compare the result without its own
     * null check.
     */
    public String getPreviewBackgroundUrl() {
        return TextUtils.isEmpty(previewBackgroundUrl) ? "" : previewBackgroundUrl;
    }

    // Always consume touch events.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super still runs so the layout's own touch handling happens, but its result is ignored
        // and true is returned regardless.
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Hiding touches only the VIP panel. The calls in the showing branch all pass GONE, so they
     * never re-enter a VISIBLE branch and the cascade stops after one level instead of recursing
     * between the panel methods.
     */
    public void setBuyVipVisibility(int visibility) {
        if (visibility==VISIBLE) {
            setViewVisibility(VISIBLE);
            setLiveVisibility(GONE);
            setLoginVisibility(GONE);
            setTitleToolsVisibility(GONE);
            setPreviewImgVisibility(GONE);
        }
        if (buyVipLayout != null) {
            buyVipLayout.setVisibility(visibility);
        }
    }

    /**
     * Only 1 selects the first icon; every other value, including 0 and negatives, selects the
     * second.
     */
    public void setCollectState(int state) {
        if (collectIcon == null)
            return;
        if (1 == state) {
            collectIcon.setImageResource(R.drawable.live_shoucang);
        } else {
            collectIcon.setImageResource(R.drawable.live_un_shoucang);
        }
    }
    /**
     * A null or empty title leaves the label untouched, so a title shown earlier stays visible.
     */
    public void setLastPlayerItem(String title){
        if(!TextUtils.isEmpty(title)){
            lastSeeText.setVisibility(VISIBLE);
            lastSeeText.setText(title);
        }
    }

    /**
     * Same exclusive pattern as setBuyVipVisibility, applied to the live panel; liveState is not
     * changed here.
     */
    public void setLiveVisibility(int visibility) {
        if (visibility==VISIBLE) {
            setViewVisibility(VISIBLE);
            setLoginVisibility(GONE);
            setBuyVipVisibility(GONE);
            setTitleToolsVisibility(GONE);
            setPreviewImgVisibility(GONE);
        }
        if (centerLiveLayout != null) {
            centerLiveLayout.setVisibility(visibility);
        }
    }

    public void setLoginVisibility(int visibility) {
        if (visibility==VISIBLE) {
            setViewVisibility(VISIBLE);
            setLiveVisibility(GONE);
            setBuyVipVisibility(GONE);
            setTitleToolsVisibility(GONE);
            setPreviewImgVisibility(GONE);
        }
        if (loginLayout != null) {
            loginLayout.setVisibility(visibility);
        }
    }

    public void setOnClickPreviewListener(PlaybackController listener) {
        this.listener = listener;
    }

    /**
     * Nothing happens until the cover view exists. A non-empty url first shows the cover, which
     * hides every panel and the tools row even when the address is unchanged, and then reloads
     * only if its trimmed form differs from the trimmed stored one, so repeated calls with the
     * same address don't restart the load.
     */
    public void setPreviewBackground(String url) {
        if (previewImage == null)
            return;
        if (!TextUtils.isEmpty(url)) {
            setPreviewImgVisibility(VISIBLE);
            if (!getPreviewBackgroundUrl().trim().equals(url.trim())) {
                previewBackgroundUrl = url;
                // Any address containing "http" anywhere is loaded as given; anything else is
                // treated as a relative path and prefixed with the fixed static host, so
                // "img/a.png" becomes that host followed by "img/a.png". Both paths use full disk
                // caching and the default course image as placeholder and error image.
                if (url.contains("http")) {
                    Glide.with(context).load(url).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.default_course_bg)
                            .error(R.drawable.default_course_bg)).into(previewImage);
                } else {
                    Glide.with(context).load("http://static.example/"+url).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.default_course_bg)
                            .error(R.drawable.default_course_bg)).into(previewImage);
                }
            }
        } else {
            // Clearing the stored address makes the next non-empty url always differ from it and
            // reload; this branch loads the default image without changing any visibility.
            previewBackgroundUrl = null;
            Glide.with(context).load(R.drawable.default_course_bg).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_course_bg)
                    .error(R.drawable.default_course_bg)).into(previewImage);
        }

    }

    /**
     * Showing the cover hides all three panels and the tools row; hiding it touches only the
     * image.
     */
    public void setPreviewImgVisibility(int visibility) {
        if (visibility==VISIBLE) {
            setViewVisibility(VISIBLE);
            setLiveVisibility(GONE);
            setLoginVisibility(GONE);
            setBuyVipVisibility(GONE);
            setTitleToolsVisibility(GONE);
        }
        if (previewImage != null) {
            previewImage.setVisibility(visibility);
        }
    }

    /**
     * No cascade here: the tools row is toggled on its own.
     */
    public void setTitleToolsVisibility(int visibility) {
        if (titleToolsLayout != null) {
            titleToolsLayout.setVisibility(visibility);
        }
    }

    public void setViewVisibility(int visibility) {
        setVisibility(visibility);
    }
}
