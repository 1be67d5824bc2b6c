/*
 * Shows a full-screen, transparent dialog of image ads with a countdown that closes it. The
 * constructor parses the ad JSON into two matching lists of links and image URLs. An empty,
 * unparsable or unusable payload calls dismissAd at once, which clears canShow so that a later
 * showAd does nothing. showAd calls show(), which runs onCreate to inflate the views and set up
 * the banner, and then starts the Handler countdown. Tapping the content label opens the link for
 * the selected page, and tapping the skip label or running out of time calls dismissAd, which
 * stops the timer and releases the banner.
 */
package com.norvavel.jcpx.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.home.BannerAdBean;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.util2.DebugLogger;
import login.LoginManager;
import com.youth.banner.listener.OnBannerListener;

/**
 * 描述:平台弹窗广告  banner
 */
public class SplashAdDialog extends Dialog {
    //私有变量
    private Context context;
    /**
     * The banner and both labels are assigned only in onCreate, so they stay null until show() has
     * created the dialog.
     */
    private Banner banner;
    private TextView skipText;          //跳过广告
    private TextView contentText;      //点击打开当前广告链接

    /**
     * Set by the banner's onPageSelected and reset to 0 by parseAdJson. It picks the entry in
     * linkList to open when the content label is tapped.
     */
    private int index = 0;                 //当前展示的广告index

    /**
     * Tick length of the countdown Handler, and also the divisor that turns the remaining
     * milliseconds into the seconds shown on the skip label.
     */
    private int intervalMillis = 1000;
    private int countdownMillis = 1000 * 5; //默认倒计时5s

    private String adJson;

    /**
     * Stays in step with imageUrlList, because parseAdJson adds to both lists or to neither, so
     * one position names one ad's link and its image.
     */
    private List<String> linkList = new ArrayList<>();
    private List<String> imageUrlList = new ArrayList<>();
    /**
     * Cleared by every dismissAd and never set back to true, so once dismissed this instance
     * cannot be shown again.
     */
    private boolean canShow = true;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace from 5000 with 1000 ticks: the first five messages lower the time to 4000,
            // 3000, 2000, 1000 and 0. The sixth message sees 0 and dismisses, so the dialog closes
            // about six seconds after startCountdown.
            if (countdownMillis <= 0) {
                dismissAd();
            } else {
                countdownMillis -= intervalMillis;
                handler.sendEmptyMessageDelayed(0, intervalMillis);
            }
            // Shows whole seconds left, 4 down to 0. The label is written on the dismissing tick
            // as well.
            if (skipText != null) {
                skipText.setText("跳过广告" + countdownMillis / intervalMillis);
            }
        }
    };

    /**
     * Parsing runs here, before onCreate, so a bad payload marks the dialog as not showable before
     * anyone calls showAd.
     */
    public SplashAdDialog(Context context, String adJson) {
        super(context);
        this.context = context;
        this.adJson = adJson;
        parseAdJson(adJson);
    }

    private Context getAdContext() {
        return this.context;
    }

    private void setupBanner() {
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAd();
            }
        });
        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // index follows page selection, so the link opened belongs to the page that was
                // last selected when the tap happened.
                openAdUrl(linkList.get(index));
            }
        });

        // With more than one ad, setDelayTime gets 2000 (two ticks). With a single ad it gets the full
        // countdown, 5000.
        if (linkList.size() > 1) {
            banner.setBannerStyle(1);
            banner.setDelayTime(intervalMillis * 2);
        } else {
            banner.setBannerStyle(0);
            banner.setDelayTime(countdownMillis);
        }
        banner.setViewPagerIsScroll(true);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(6);
        banner.setOffscreenPageLimit(3);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                if (context == null) return;
                // The path is one of the strings from imageUrlList. An empty one loads the bundled
                // splashx_bg drawable instead, and the same drawable shows while loading and on
                // error.
                Glide.with(context).load(TextUtils.isEmpty((String) path) ? R.drawable.splashx_bg : (String) path)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.splashx_bg).error(R.drawable.splashx_bg))
                        .into(imageView);
            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
        // start() runs last, after the loader, listeners and timing have been set.
        banner.setImages(imageUrlList).start();
    }

    private void parseAdJson(String adJson) {
        index = 0;
        DebugLogger.info("-----splash:", "===广告===" + adJson);
        // A null or empty string stops here. At this point dismissAd only clears canShow and the
        // Handler queue, because the dialog is not showing and banner is still null.
        if (TextUtils.isEmpty(adJson)) {
            DebugLogger.info("-----splash:", "===广告==null=");
            dismissAd();
            return;
        }
        BannerAdBean adBean;
        try {
            // Any Gson failure is caught below and handled like an empty payload.
            adBean = new Gson().fromJson(adJson, BannerAdBean.class);
        } catch (Exception e) {
            DebugLogger.info("-----splash:", "===广告==解析异常=");
            dismissAd();
            return;
        }
        // Only errcode 0 with a non-empty data list is accepted, and every other case dismisses.
        if (adBean != null && adBean.getErrcode() == 0) {
            if (adBean.getData() != null && adBean.getData().size() != 0) {
                linkList.clear();
                imageUrlList.clear();
                for (int i = 0; i < adBean.getData().size(); i++) {
                    // Entries that lack either an image or a link are dropped. For example, three
                    // entries where one has no image give two ads.
                    if (!TextUtils.isEmpty(adBean.getData().get(i).getImglink()) &&
                            !TextUtils.isEmpty(adBean.getData().get(i).getLink())) {
                        linkList.add(adBean.getData().get(i).getLink());
                        imageUrlList.add(adBean.getData().get(i).getImglink());
                    }
                }

                // If every entry was dropped, the lists are empty and the dialog is dismissed.
                if (linkList == null || linkList.size() == 0) {
                    dismissAd();
                } else {
                    DebugLogger.info("-----splash:", "===广告-------==地址=" + linkList.get(0));
                }
            } else {
                DebugLogger.info("-----splash:", "===广告==数组空=");
                dismissAd();
            }
        } else {
            DebugLogger.info("-----splash:", "===广告==数组空=");
            dismissAd();
        }
    }

    private void openAdUrl(String link) {
        try {
            // The raw link goes through LoginManager.buildH5Url first. An empty result starts
            // nothing and leaves the dialog open.
            String newUrl = LoginManager.buildH5Url(getAdContext(), link);
            if (!TextUtils.isEmpty(newUrl)) {
                Intent intent = new Intent();
                intent.setClass(getAdContext(), WebViewPublicActivity.class);
                // The stored context may not be an Activity, and starting an activity from such a
                // context needs FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(WebViewPublicActivity.WEB_URL, newUrl);
                getAdContext().startActivity(intent);
                // Dismissal follows only a launch that succeeded. An exception is logged and the
                // dialog stays open.
                dismissAd();
            }
        } catch (Exception e) {
            DebugLogger.info("-----splash:", "===广告-------==3344=" + e.getMessage());
        }
    }

    public void dismissAd() {
        canShow = false;
        DebugLogger.info("-----splash:", "===广告==dismissDialog-" + canShow);
        // The isShowing check lets this run from the constructor, or again after the dialog has
        // closed.
        if (isShowing()) {
            dismiss();
        }

        if (handler != null) {
            // A null token removes every pending message, which stops the countdown.
            handler.removeCallbacksAndMessages(null);
        }
        if (banner != null) {
            banner.releaseBanner();
        }
    }

    public void showAd() {
        DebugLogger.info("-----splash:", "===广告==showDialog-" + canShow);
        if (canShow) {
            show();
            // Must follow show(), because show triggers onCreate, which assigns skipText and
            // contentText.
            startCountdown();
        }
    }

    public void startCountdown() {
        if (handler != null) {
            skipText.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(0, intervalMillis);
        } else {
            dismissAd();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, otherwise Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_splash, null);
        DebugLogger.info("-----splash:", "===广告==创建=");
        setContentView(view);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setDimAmount(0.f);
        int sdkInt = Build.VERSION.SDK_INT;
        // From API 21 the layout extends under transparent status and navigation bars. API 19 and
        // 20 use a fullscreen flag, and older versions ask for translucent bars.
        if (sdkInt >= 21) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (sdkInt >= 19 && sdkInt < 21) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCancelable(true);

        banner = view.findViewById(R.id.splash_cardbanner);
        skipText = view.findViewById(R.id.tv_splash_time_cancle);
        contentText = view.findViewById(R.id.tv_splash_showcontent);
        skipText.setVisibility(View.INVISIBLE);
        contentText.setVisibility(View.INVISIBLE);

        // Before the first tick the label reads 5 (5000 / 1000).
        skipText.setText("跳过广告" + countdownMillis / intervalMillis);
        // setupBanner uses the views found above, so it runs last.
        setupBanner();
    }

}
