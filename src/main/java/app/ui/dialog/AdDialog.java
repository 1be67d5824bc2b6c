/*
 * Shows a full-width advertisement popup whose image is loaded with Glide and whose taps decide
 * what happens next. The constructor stores the title, image address, link and preference key,
 * then initView inflates the layout, finds the views and calls bindAd, which loads the image and
 * wires every click handler. Tapping the image opens the link in an in-app web page through
 * openWebPage. Tapping the surrounding layouts only dismisses. The close button, and every
 * openWebPage call, write true under spTag in UserPrefs. Callers show it through showAd, which
 * styles the window first.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.norvavel.jcpx.R;

import login.LoginManager;
import app.login.user.UserPrefs;
import app.util2.DebugLogger;

public class AdDialog extends Dialog {

    private ImageView adImage, closeButton;
    private Context storedContext;
    /**
     * spTag is the UserPrefs key that is set to true once the user closes the ad or taps its
     * image.
     */
    private String imageUrl, adUrl, title, uid, spTag;
    private LinearLayout rootLayout, imageLayout;

    /**
     * The fields are assigned before initView because initView passes them on to bindAd.
     */
    public AdDialog(Context con, String adtitle, String adImgUrlString, String adUrlString, String uid, String spTag) {
        super(con);
        storedContext = con;
        this.imageUrl = adImgUrlString;//uri
        this.adUrl = adUrlString;//link
        this.title = adtitle;//title
        this.uid = uid;
        this.spTag = spTag;
        initView(con);
    }

    private Context getStoredContext() {
        return storedContext;
    }

    private void initView(Context context) {
        storedContext = context;
        View view = View.inflate(storedContext, R.layout.dialog_training_ad, null);
        adImage = (ImageView) view.findViewById(R.id.iv_dialog_ad);
        closeButton = (ImageView) view.findViewById(R.id.iv_dialog_ad_close);
        rootLayout = (LinearLayout) view.findViewById(R.id.rl_dialog_ad_root);
        imageLayout = (LinearLayout) view.findViewById(R.id.rl_dialog_ad_img);
        // bindAd runs only after the views are found, because it sets listeners on all four of
        // them; setContentView then attaches the inflated tree.
        bindAd(title, imageUrl, adUrl, uid, spTag);//绑定数据
        setContentView(view);
    }

    /**
     * Centers the dialog at full screen width and content height over a transparent background,
     * and lets a back press or an outside tap cancel it; setLayout(-1, -2) repeats MATCH_PARENT
     * and WRAP_CONTENT.
     */
    public void applyWindowStyle() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialog_bottomMenuAnimStyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(-1, -2);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        window.setAttributes(lp);
    }


    /**
     * Can be called again to rebind: it overwrites the stored values, reloads the image and
     * replaces each click listener.
     */
    public void bindAd(String adtitle, String adImgUrlString, String adUrlString, String uid, String spTag) {
        this.imageUrl = adImgUrlString;
        this.adUrl = adUrlString;//link
        this.title = adtitle;
        this.uid = uid;
        this.spTag = spTag;
        if (adImage != null) {
            // An empty or null image address loads the bundled empty placeholder instead. A failed
            // load shows the course background as the error drawable. DiskCacheStrategy.ALL keeps
            // both source and decoded data on disk.
            Glide.with(getStoredContext())
                    .load(TextUtils.isEmpty(imageUrl) ? R.drawable.default_img_empty_big : imageUrl)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.default_course_bg)).listener(new RequestListener<Drawable>() {
                // Returning false from both callbacks lets Glide go on to put the image or the
                // error drawable into the target itself.
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(adImage);//将图片加载到imageview
        }

        // The handlers read the fields, not the parameters, so they follow whatever the latest
        // bindAd call stored.
        adImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openWebPage(title, adUrl);
            }
        });
        // Taps on the image area around the picture and on the root layout dismiss without writing
        // spTag, leaving the flag unset.
        imageLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        rootLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //点击不再弹广告
                UserPrefs.getInstance(getStoredContext()).saveBoolean(spTag, true);
                dismiss();
            }
        });
    }

    /**
     * 打开网页
     *
     * @param title   链接标题
     * @param adurl   链接地址
     */
    private void openWebPage(String title, String adurl) {
        try {
            // An empty link opens nothing, yet the finally block still marks spTag.
            if (TextUtils.isEmpty(adurl)) {
                return;
            }
            Intent intent = new Intent(getStoredContext(), WebViewPublicActivity.class);
            String url = adurl;
            // Appends "?" when there is no '?' after position 0, nothing when the url already ends
            // with that '?', and "&" otherwise. For example, "a/b" becomes "a/b?training_camp_source=1" and
            // "a/b?x=1" becomes "a/b?x=1&training_camp_source=1".
            if (url.lastIndexOf("?") <= 0) {
                url += "?";//后面为空
            } else if (!url.endsWith("?")) {
                url += "&";
            }
            url = url + "training_camp_source=1";
            intent.putExtra(WebViewPublicActivity.WEB_TITLE, title);
            // buildH5Url receives the url with the source parameter already appended.
            intent.putExtra(WebViewPublicActivity.WEB_URL, LoginManager.buildH5Url(getStoredContext(), url));
            getStoredContext().startActivity(intent);
            dismiss();
        } catch (Exception ex) {
            // Any failure while building or starting the intent is only logged, and the dialog
            // then stays open.
            DebugLogger.info("-----splash:", "===广告-------==3344=" + ex.getMessage());
        } finally {
            // Runs on every path, including the early return and a caught exception, so one tap on
            // the image always marks the ad under spTag.
            UserPrefs.getInstance(getStoredContext()).saveBoolean(spTag, true);
        }
    }

    /**
     * Does nothing while already visible; otherwise the window style is applied right before show.
     */
    public void showAd() {
        if (isShowing()) return;
        applyWindowStyle();
        show();
    }

}
