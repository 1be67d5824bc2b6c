/*
 * Shows a bottom sheet that shares a link, title and text to WeChat friends, WeChat moments or QQ,
 * or copies the link. onCreate reads the arguments from newInstance, and bindViews fills in a
 * fallback link and wires the buttons to onClick. A share button calls postShareTypeDelayed, which
 * after 100 ms sends a message carrying the type to the main-thread handler. The handler calls
 * shareToPlatform, which builds a ShareContent and hands it to ShareTypeManager with a listener
 * that closes the sheet. The link, text and poster-path fields are shared by all these steps, and
 * onDestroy clears pending handler messages.
 */
package com.norvavel.jcpx.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.norvavel.jcpx.R;
import com.libs.baselibs.dialog.BaseDialogFragment;

import java.util.HashMap;
import java.util.Map;

import ui.dialog.DialogFragmentCallback;
import app.imageloader.glide.CircleBorderTransformation;
import app.util2.AppUtils2;
import app.util2.ClipboardUtils;
import app.util2.DebugLogger;
import app.base.core.util.DelayUtils;
import app.util2.ToastUtils2;
import app.base.media.bitmap.BitmapUtils;
import app.util2.ImageSaveUtils;
import app.avatar.FileUtils;
import app.base.media.bitmap.QrCodeUtils;
import app.pay.config.PayConfig;
import app.login.settings.ServerUrls;
import app.login.user.UserPrefs;
import app.share.ShareContent;
import app.share.ShareTypeManager;

public class ShareBottomDialogFrag extends BaseDialogFragment<Integer> implements View.OnClickListener {
    /**
     * Argument keys: each newInstance parameter is stored under one of these and read back in
     * onCreate.
     */
    private static final String TITLE_KEY = "KEY_Share_Title";
    private static final String URL_KEY = "KEY_Share_Url";
    private static final String CONTENT_KEY = "KEY_Share_Content";
    private static final String COURSE_IMG_URL_KEY = "KEY_Share_CourseImg_Url";
    private static final String ICON_IMG_URL_KEY = "KEY_Share_Icon_Img_Url";
    /**
     * Starts empty, so a fragment from newEmptyInstance keeps empty strings and shareUrl later
     * falls back to the download address in bindViews.
     */
    private String shareUrl = "";
    private String shareTitle = "";
    private String shareContent = "";
    private String courseImgUrl = "";
    private String iconImgUrl = "";
    private DialogFragmentCallback callback;
    /**
     * Set to this in bindViews so the click code, the handler and the platform listener can
     * dismiss the sheet.
     */
    private DialogFragment dialogFragment;
    private LinearLayout invitationLayout;
    private TextView usernameView;
    private TextView titleView;
    private TextView appNameView;
    /**
     * Path of the captured poster image. Once set, a later poster request reuses it instead of
     * capturing again, and shareToPlatform deletes the file on every platform result.
     */
    private String posterPath = "";
    private String userName;

    public static ShareBottomDialogFrag newEmptyInstance() {
        // Passes no arguments, so onCreate skips its reads and every share field stays empty.
        return (ShareBottomDialogFrag) createFragment(ShareBottomDialogFrag.class, null);
    }

    /**
     * Any value may be null. Later checks use TextUtils.isEmpty, which treats null like empty, so
     * missing values pick up the defaults in bindViews and shareToPlatform.
     */
    public static ShareBottomDialogFrag newInstance(String shareTitle, String shareUrl, String shareContent, String iconImgUrl, String CourseImgUrl) {
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, shareTitle);
        args.putString(URL_KEY, shareUrl);
        args.putString(CONTENT_KEY, shareContent);
        args.putString(ICON_IMG_URL_KEY, iconImgUrl);
        args.putString(COURSE_IMG_URL_KEY, CourseImgUrl);
        return (ShareBottomDialogFrag) createFragment(ShareBottomDialogFrag.class, args);
    }

    @Override
    public int getDialogStyle() {
        return R.style.DownToTop_DialogStyle;
    }

    /**
     * Returns this so it can be chained after newInstance. The callback is only called by the
     * cancel button, with a null result, just before the sheet closes.
     */
    public ShareBottomDialogFrag setListener(DialogFragmentCallback listener) {
        callback = listener;
        return this;
    }

    @Override
    public Object getLayout2() {
        return R.layout.dialog_share;
    }

    @Override
    public void bindViews(final Dialog dialog, View view) {
        dialogFragment = this;
        setFullWidthWrapHeight();
        setGravity(Gravity.BOTTOM);

        // An empty or null link falls back to the app download address. If that is empty too, the
        // sheet is dismissed and a toast shown, but the remaining views are still bound below.
        shareUrl = TextUtils.isEmpty(shareUrl) ? ServerUrls.appDownloadUrl : shareUrl;
        if (TextUtils.isEmpty(shareUrl)) {
            dialogFragment.dismiss();
            ToastUtils2.getInstance().showToast(getActivity(), "分享链接失效，请重新打开APP重试！");
        }

        // The poster view is hidden here. The handler later uses its visibility to choose between
        // sharing a poster image and sharing a plain link.
        invitationLayout = (LinearLayout) dialog.findViewById(R.id.ll_invitation_png);
        invitationLayout.setVisibility(View.GONE);
        // Fills the poster view with the stored user name (or a placeholder name), app name,
        // description, a QR code of shareUrl, a round white-bordered avatar and the course image.
        // Each image shows a fallback drawable while loading or on failure.
        if (invitationLayout != null && invitationLayout.getVisibility() == View.VISIBLE) {

            ImageView iv_invitation_user = (ImageView) dialog.findViewById(R.id.iv_invitation_user);
            ImageView iv_share_code = (ImageView) dialog.findViewById(R.id.iv_share_code);
            ImageView ivCourseBg = (ImageView) dialog.findViewById(R.id.iv_dialog_bottom_course_bg);
            usernameView = (TextView) dialog.findViewById(R.id.tv_invitation_username);
            titleView = (TextView) dialog.findViewById(R.id.tv_share_dialog_title);
            appNameView = (TextView) dialog.findViewById(R.id.tv_share_dialog_appname);
            appNameView.setText(AppUtils2.getAppName(getActivity()));

            String username = UserPrefs.getInstance(getActivity()).readString("user_select_name");
            String icon = UserPrefs.getInstance(getActivity()).readString(UserPrefs.userIcon);

            username = TextUtils.isEmpty(username) ? "示例学员" : username;
            userName = username;
            usernameView.setText(username);

            TextView tvBottomGoShare = (TextView) dialog.findViewById(R.id.tv_bottom_share_description);
            String description = UserPrefs.getInstance(getActivity()).readString("COURSE_Description");
            tvBottomGoShare.setText(TextUtils.isEmpty(description) ? "" : description);

            QrCodeUtils.showQrCode(shareUrl, iv_share_code);

            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_user_img_stroke)
                    .error(R.drawable.ic_user_img_stroke)
                    .transform(new CircleBorderTransformation(4.0F, Color.parseColor("#ffffff")));

            Glide.with(getActivity())
                    .load(icon)
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(iv_invitation_user);

            Glide.with(getActivity())
                    .load(courseImgUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.default_course_bg)
                            .error(R.drawable.default_course_bg))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivCourseBg);
        }
        TextView share_dialog_wechart = (TextView) dialog.findViewById(R.id.tv_share_dialog_wechart);
        TextView tv_share_bottom_cancle = (TextView) dialog.findViewById(R.id.tv_share_bottom_cancle);
        TextView share_dialog_wechart_pyq = (TextView) dialog.findViewById(R.id.tv_share_dialog_wechart_pyq);
        TextView share_dialog_weibo = (TextView) dialog.findViewById(R.id.tv_share_dialog_weibo);
        TextView share_dialog_qq = (TextView) dialog.findViewById(R.id.tv_share_dialog_qq);
        TextView share_dialog_copy_url = (TextView) dialog.findViewById(R.id.tv_share_dialog_copy_url);
        TextView tv_create_haibao = (TextView) dialog.findViewById(R.id.tv_create_haibao);

        tv_create_haibao.setVisibility(View.GONE);
        // WeChat entries are shown only when a WeChat id is configured
        share_dialog_wechart.setVisibility(!TextUtils.isEmpty(PayConfig.WX_APP_ID) && !"0".equals(PayConfig.WX_APP_ID) ? View.VISIBLE : View.GONE);
        share_dialog_wechart_pyq.setVisibility(!TextUtils.isEmpty(PayConfig.WX_APP_ID) && !"0".equals(PayConfig.WX_APP_ID) ? View.VISIBLE : View.GONE);

        share_dialog_wechart.setOnClickListener(this);
        tv_create_haibao.setOnClickListener(this);
        share_dialog_wechart_pyq.setOnClickListener(this);
        share_dialog_weibo.setOnClickListener(this);
        share_dialog_qq.setOnClickListener(this);
        share_dialog_copy_url.setOnClickListener(this);
        tv_share_bottom_cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The share buttons pass types 1, 2 and 3, and each reaches shareToPlatform only through
        // the delayed handler message. Cancel and copy act at once.
        switch (v.getId()) {
            case R.id.tv_share_dialog_wechart:
                postShareTypeDelayed(1, invitationLayout);
                break;
            case R.id.tv_share_bottom_cancle:
                if (callback != null)
                    callback.onFragmentConfirm(dialogFragment, null);
                dialogFragment.dismiss();
                break;
            case R.id.tv_share_dialog_wechart_pyq:
                postShareTypeDelayed(2, invitationLayout);
                break;
            case R.id.tv_share_dialog_qq:
                postShareTypeDelayed(3, invitationLayout);
                break;
            case R.id.tv_share_dialog_copy_url:
                // Copies the resolved shareUrl, which after bindViews may be the download-address
                // fallback.
                ClipboardUtils.copyToClipboard(getActivity(), shareUrl);
                ToastUtils2.getInstance().showToast(getActivity(), getActivity().getString(R.string.jc_copy_successful));
                dialogFragment.dismiss();
                break;
            case R.id.tv_create_haibao:
                // Making the poster view visible first sends the handler's type-5 message into the
                // capture branch instead of the plain-share branch.
                if (invitationLayout != null) {
                    invitationLayout.setVisibility(View.VISIBLE);
                    postShareTypeDelayed(5, invitationLayout);
                } else {
                    ToastUtils2.getInstance().showToast(getActivity(), "生成海报失败！");
                }
                break;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before bindViews, so the fallback link check there sees the argument value.
        if (getArguments() != null) {
            shareTitle = getArguments().getString(TITLE_KEY);
            shareUrl = getArguments().getString(URL_KEY);
            shareContent = getArguments().getString(CONTENT_KEY);
            courseImgUrl = getArguments().getString(COURSE_IMG_URL_KEY);
            iconImgUrl = getArguments().getString(ICON_IMG_URL_KEY);
        }
    }

    /**
     * Share types: 1 WeChat friends, 2 WeChat moments, 3 QQ, 4 (no platform), 5 create poster.
     */
    @SuppressLint("CheckResult")
    private void postShareTypeDelayed(final int shareType, View invitationLayout) {
        // Any type outside 1 to 5 is dropped without a message being sent.
        if (shareType == 1 ||
                shareType == 2 ||
                shareType == 3 ||
                shareType == 4 ||
                shareType == 5
        ) {
            // After 100 ms the type is sent as arg1 of a message whose what is 1; the handler does
            // not read what. For example, the QQ button gives type 3, so arg1 is 3.
            DelayUtils.postDelayed(100L, new DelayUtils.DelayCallback() {
                @Override
                public void run() {
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.arg1 = shareType;
                    handler.sendMessage(message);
                }
            });
        }
    }

    /**
     * Bound to the main looper, so the share and view work runs on the UI thread whichever thread
     * the delay callback runs on.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Returns without sharing when the fragment has no activity, as when the message
            // arrives after the fragment is detached.
            if (getActivity() == null) {
                return;
            }
            if (invitationLayout.getVisibility() == View.VISIBLE) {
                // 5 means "create poster", everything else shares the poster
                if (msg.arg1 != 5) {
                    try {
                        // Shares the saved poster both as a decoded bitmap and as a path. A thrown
                        // error is printed, and nothing on this path dismisses the sheet.
                        shareToPlatform(msg.arg1, BitmapUtils.decodeFile(posterPath), posterPath);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    // Captures the poster view to a file only on the first request, then keeps
                    // that path for later shares.
                    posterPath = TextUtils.isEmpty(posterPath) ? ImageSaveUtils.captureView(getActivity(), invitationLayout) : posterPath;
                    if (!TextUtils.isEmpty("" + posterPath)) {

                        ToastUtils2.getInstance().showToastWithDuration(getActivity(), "生成海报成功，赶紧去分享吧！", Toast.LENGTH_LONG);
                    } else {
                        ToastUtils2.getInstance().showToast(getActivity(), "生成海报失败！");
                    }
                }
            } else {
                // Plain link share with no image. For example, arg1 3 maps to QQ, and an empty
                // path with a null bitmap makes shareToPlatform use share type 4.
                shareToPlatform(msg.arg1, null, "");
                dialogFragment.dismiss();
            }
        }
    };

    private void shareToPlatform(int msgType, Bitmap shareImgBitmap, String imagePath) {
        String platFormName = "";
        // Maps 1 to WeChat friends, 2 to WeChat moments and 3 to QQ. Types 4 and 5, and any other
        // value, return here without sharing or dismissing.
        switch (msgType) {
            case 1:
                platFormName = Wechat.NAME;
                break;
            case 2:
                platFormName = WechatMoments.NAME;
                break;
            case 3:
                platFormName = QQ.NAME;
                break;
            default:
                return;
        }

        // The defaults are written back into the fields, so later shares from the same sheet reuse
        // them.
        shareTitle = TextUtils.isEmpty(shareTitle) ? "邀请有礼, 我在《" + getActivity().getResources().getString(R.string.JC_app_name) + "》学习课程快来参加吧" : shareTitle;
        shareContent = TextUtils.isEmpty(shareContent) ? "一款工控人的学习平台" : shareContent;
        String share_site = getActivity().getResources().getString(R.string.JC_app_name);
        // This local shadows the shareContent field: this.shareContent is the text, and the
        // unqualified name is the object being built.
        ShareContent shareContent = new ShareContent();
        shareContent.setText(this.shareContent);
        shareContent.setTitle(shareTitle);
        shareContent.setSite(share_site);

        shareContent.setImageBitmap(shareImgBitmap);

        // The same link fills url, titleUrl and siteUrl. It is normally non-empty because
        // bindViews applied the fallback.
        if (!TextUtils.isEmpty(this.shareUrl)) {
            shareContent.setUrl(this.shareUrl);
            shareContent.setTitleUrl(this.shareUrl);
            shareContent.setSiteUrl(this.shareUrl);
        }

        if (!TextUtils.isEmpty(imagePath)) {
            shareContent.setImagePath(imagePath);
        }
        // The icon URL is set on its own, whether or not a bitmap or path is present.
        if (!TextUtils.isEmpty(iconImgUrl)) {
            shareContent.setImageUrl(iconImgUrl);
        }
        // Every outcome deletes the poster file at imagePath and closes the sheet. Only completion
        // records a share statistic with the platform and userName. userName is assigned only
        // while the poster view is built.
        // The platform answers after the sheet has closed, when getActivity() is null.
        final Context appContext = getActivity().getApplicationContext();
        ShareTypeManager shareTypeManager = new ShareTypeManager(getActivity(), platFormName, shareContent, new PlatformActionListener() {
            @Override
            public void onComplete(final Platform platform, int arg1, HashMap<String, Object> arg2) {
                FileUtils.deleteFile(imagePath);
                Map<String, String> params = new HashMap<>();
                if (Wechat.NAME.equals(platform.getName())) {
                    params.put("分享方式", "微信好友");
                }
                if (WechatMoments.NAME.equals(platform.getName())) {
                    params.put("分享方式", "微信朋友圈");
                }
                if (QQ.NAME.equals(platform.getName())) {
                    params.put("分享方式", "QQ好友");
                }
                params.put("分享用户名", userName);
                StatService.onEvent(appContext,
                        "share", "分享事件", 1, params);
                FileUtils.deleteFile(imagePath);
                dialogFragment.dismiss();
            }

            @Override
            public void onError(final Platform platform, int arg1, Throwable arg2) {
                arg2.printStackTrace();
                FileUtils.deleteFile(imagePath);
                dialogFragment.dismiss();
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                // Errors while deleting the file or dismissing are logged rather than thrown back
                // into the share library's callback.
                try {
                    FileUtils.deleteFile(imagePath);
                    dialogFragment.dismiss();
                } catch (Throwable e) {
                    DebugLogger.info("--QQQ", " ShareTypeManager  onCancel===> " + e);
                }
            }
        });
        // 4 without any image, 2 when an image path or bitmap is present
        if (TextUtils.isEmpty(imagePath) && shareImgBitmap == null) {
            shareTypeManager.shareByType(4, getActivity());
        } else {
            shareTypeManager.shareByType(2, getActivity());
        }
        // Closes the sheet right after the share is started; the listener's later dismiss calls
        // act on the same fragment.
        dialogFragment.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops messages still queued, so no queued share starts after destruction. A delayed
        // callback that sends its message later stops at the getActivity() check once the fragment
        // is detached.
        handler.removeCallbacksAndMessages(null);
    }
}
