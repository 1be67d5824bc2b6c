/*
 * Shows the signed-in user's profile and membership panel and sends each tap to the screen or web
 * page behind it. Rendering is split in two: updateUserViews draws only from values cached in
 * UserPrefs. loadUserData also asks the presenter for fresh user info and a VIP activity check,
 * whose answers come back in returnUserInfoAll and returnVipActivity. Refreshes are started by the
 * fragment becoming visible, onResume, and EventBus messages. bindViews must run before
 * initListener, because every listener is attached to a field that bindViews assigns.
 */
package com.norvavel.jcpx.ui.my.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.jc.libs_login.bean.UserinfoLoginBean;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseMvpLazyJCFragment;
import com.norvavel.jcpx.dialog.SeeBigImgDialogFrag;
import com.norvavel.jcpx.mvp.presenter.my.FragMyPresenter;
import com.norvavel.jcpx.ui.my.activity.AppTestActivity;
import com.norvavel.jcpx.ui.my.activity.MyCertificateActivity;
import com.norvavel.jcpx.ui.my.activity.MyCouponListActivity;
import com.norvavel.jcpx.ui.my.activity.MyOrderListActivity;
import com.norvavel.jcpx.ui.my.activity.MySettingActivity;
import com.norvavel.jcpx.ui.my.activity.PurchasedCourseActivity;
import com.norvavel.jcpx.ui.my.activity.UserInfoActivity;
import com.norvavel.jcpx.widget.FloatingDraft.DragLinearLayout;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.norvavel.libs_bean.my.VipActivityBean;
import com.libs.baselibs.utils.TitleBarHelper;

import app.util2.AppUtils2;
import app.manager.log.LogUtils;
import app.imageloader.glide.CircleBorderTransformation;
import login.LoginManager;
import app.login.settings.LoginAppConfig;
import app.message.MessageHolder;
import app.login.membership.LoginManager3;
import app.login.user.UserPrefs;
import app.config2.AppConfig;
import app.profile.AvatarUploader;
import app.config.constants.AppConstants;
import app.event.EventMessage;
import app.my.api.UserInfoContract;
import app.util.policy.AppPolicyManager;

import java.io.File;
import java.util.LinkedHashMap;

import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseMvpLazyJCFragment<FragMyPresenter>
        implements UserInfoContract.View2, View.OnClickListener {
    /**
     * View references assigned in bindViews; they stay null until then, so nothing that touches
     * them may run earlier.
     */
    private LinearLayout feedbackLayout, dgLayout,
            orderListLayout, orderNoLayout, orderSuccessLayout,
            orderFailLayout, invitationLayout, vipLayout;
    private FrameLayout vipShowFrame, settingFrame;
    private ImageButton rightBarButton;
    private ConstraintLayout userInfoLayout;
    /**
     * Filled only by a successful returnUserInfoAll, and passed to UserInfoActivity when it is
     * non-null.
     */
    private UserinfoLoginBean userInfo;
    private ImageView userInfo_userImage, iv_my_user_grend, iv_my_vip_hg;
    private TextView userNameText, tv_my_user_grend, vipGoText, kefuText,
            my_vip_name, my_vip_depict, vipCheckBgText;
    private DragLinearLayout kefuLayout;
    private LinearLayout vipCheckBgLayout, payCourseLayout,
            certificateLayout, couponLayout, addressLayout;
    //头像地址
    private String avatarUrl = "";
    /**
     * Last response from the VIP activity check, stored even when it is null or carries an error
     * code; the banner click reads its activity URL.
     */
    private VipActivityBean vipActivity;
    /**
     * True only while returnVipActivity has made the banner visible; the banner click handler does
     * nothing while it is false.
     */
    private boolean vipActivityShown = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initParams() {
    }

    @Override
    public void configTitleBar(TitleBarHelper.Builder mBar) {
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Every view used here is looked up in bindViews, so that must already have run or these calls
     * throw NullPointerException; onClick below handles all of these views except the banner and
     * the avatar long press.
     */
    @Override
    public void initListener() {
        feedbackLayout.setOnClickListener(this);
        dgLayout.setOnClickListener(this);
        rightBarButton.setOnClickListener(this);
        userNameText.setOnClickListener(this);
        orderListLayout.setOnClickListener(this);
        orderNoLayout.setOnClickListener(this);
        orderSuccessLayout.setOnClickListener(this);
        orderFailLayout.setOnClickListener(this);
        invitationLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        userInfo_userImage.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        vipShowFrame.setOnClickListener(this);
        settingFrame.setOnClickListener(this);
        kefuText.setOnClickListener(this);
        payCourseLayout.setOnClickListener(this);
        certificateLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        // The VIP activity banner has its own listener. It ignores taps when the user is not
        // logged in or no activity is shown, and otherwise opens the activity URL with the
        // banner's own text as the page title.
        vipCheckBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isLogin()) {
                    return;
                }
                if (vipActivityShown && null != vipActivity) {
                    Intent dgIntent = new Intent(getActivity(), WebViewX5JCActivity.class);
                    dgIntent.putExtra(WebViewX5JCActivity.WEB_TITLE, vipCheckBgText.getText().toString().trim());
                    dgIntent.putExtra(WebViewX5JCActivity.WEB_URL,
                            LoginManager.buildH5Url(getActivity(), vipActivity.getData().getActivityUrl()));
                    startActivity(dgIntent);
                }
            }
        });

        // The avatar long press opens AppTestActivity only while AppPolicyManager.isFlagOff() is
        // true. It returns false, so the long press is not consumed and Android also delivers the
        // normal click, which opens the avatar menu in onClick.
        userInfo_userImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (AppPolicyManager.isFlagOff()) {
                    Intent intent = new Intent(getActivity(), AppTestActivity.class);
                    startActivity(intent);
                }
                return false;
            }
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * Only looks up views and sets the start state; no listeners are set and no data is read here.
     */
    @Override
    public void bindViews(View view) {

        feedbackLayout = view.findViewById(R.id.lly_my_feedback);
        dgLayout = view.findViewById(R.id.lly_my_dg);
        rightBarButton = view.findViewById(R.id.bar_iv_right);
        userNameText = (TextView) view.findViewById(R.id.tv_frag_my_username);
        userInfoLayout = (ConstraintLayout) view.findViewById(R.id.ll_my_userinfo);
        orderListLayout = (LinearLayout) view.findViewById(R.id.ll_my_orderlist);
        orderNoLayout = (LinearLayout) view.findViewById(R.id.lly_my_order_no);
        orderSuccessLayout = (LinearLayout) view.findViewById(R.id.lly_my_order_success);
        orderFailLayout = (LinearLayout) view.findViewById(R.id.lly_my_order_fail);
        invitationLayout = (LinearLayout) view.findViewById(R.id.ll_frag_my_invitation);
        userInfo_userImage = (ImageView) view.findViewById(R.id.tv_my_user_img);
        tv_my_user_grend = (TextView) view.findViewById(R.id.tv_my_user_grend);
        vipLayout = (LinearLayout) view.findViewById(R.id.lly_my_vip);
        vipShowFrame = (FrameLayout) view.findViewById(R.id.fl_my_vip_show);
        kefuText = (TextView) view.findViewById(R.id.tv_my_kefu);
        my_vip_name = (TextView) view.findViewById(R.id.tv_my_vip_name);
        vipGoText = (TextView) view.findViewById(R.id.tv_vip_go);
        my_vip_depict = (TextView) view.findViewById(R.id.tv_my_vip_depict);
        settingFrame = (FrameLayout) view.findViewById(R.id.fl_my_setting);
        iv_my_user_grend = (ImageView) view.findViewById(R.id.iv_my_user_grend);
        iv_my_vip_hg = (ImageView) view.findViewById(R.id.iv_my_vip_hg);
        kefuLayout = (DragLinearLayout) view.findViewById(R.id.dlly_my_kefu);
        vipCheckBgLayout = view.findViewById(R.id.lly_vip_checkbg);
        vipCheckBgText = view.findViewById(R.id.tv_vip_checkbg);
        payCourseLayout = view.findViewById(R.id.lly_my_paycourse);
        certificateLayout = view.findViewById(R.id.lly_my_certifiacte);
        couponLayout = view.findViewById(R.id.lly_my_coupon);
        addressLayout = view.findViewById(R.id.lly_my_address);
        // Both VIP areas start hidden. updateUserViews later shows vipLayout for a logged-in user,
        // and returnVipActivity shows the banner.
        vipLayout.setVisibility(View.GONE);
        vipCheckBgLayout.setVisibility(View.GONE);
    }

    /**
     * The loading indicator is used only while AppConstants.isFirstLaunch is true.
     */
    @Override
    public boolean useLoading() {
        return AppConstants.isFirstLaunch;
    }

    @Override
    public FragMyPresenter createPresenter() {
        return new FragMyPresenter();
    }

    /**
     * 获取用户数据
     */
    public void loadUserData() {
        // Draws the cached state first so the screen updates at once, then, only when a uid
        // exists, sends two presenter requests whose results arrive in returnUserInfoAll and
        // returnVipActivity.
        updateUserViews();
        if (!TextUtils.isEmpty(getUid())) {
            LinkedHashMap<String, Object> paramUserInfo = new LinkedHashMap<>();
            paramUserInfo.put("uid", getUid());
            LogUtils.info("-----login==", "授权登录，更新信息--请求");
            presenter.loadUserInfoAll(paramUserInfo);
            LinkedHashMap<String, Object> paramIsShow = new LinkedHashMap<>();
            paramIsShow.put("uid", getUid());
            // type_id is a fixed value sent with every VIP activity check.
            paramIsShow.put("type_id", 684756);
            presenter.checkVipActivity(paramIsShow);
        } else {
            // Logged-out path with no network call: the name shows the not-logged-in string and
            // the grade label is cleared.
            userNameText.setText(getResources().getString(R.string.my_not_login));
            tv_my_user_grend.setText("");
        }

    }

    /**
     * Redraws the panel from UserPrefs and isVipUser() only, with no network request. It is called
     * from onResume, loadUserData, returnUserInfoAll and the refresh event, so it must stay cheap
     * and must not change anything it reads.
     */
    private void updateUserViews() {
        AppConfig.downloadDir = AppConstants.DOWNLOAD_DIR;
        // Visibility set by login state here is partly overwritten by the VIP branch below, which
        // decides the grade icon again.
        if (!TextUtils.isEmpty(getUid())) {

            iv_my_user_grend.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.VISIBLE);
        } else {
            iv_my_user_grend.setVisibility(View.GONE);
            vipLayout.setVisibility(View.GONE);
        }
        String nickname = UserPrefs.getInstance(appContext).readString("jc_user_name");
        avatarUrl = UserPrefs.getInstance(appContext).readString(UserPrefs.userIcon);
        // An empty nickname shows the not-logged-in text at size 20; a present one shows the
        // nickname at size 16.
        userNameText.setText(TextUtils.isEmpty(nickname) ? getResources().getString(R.string.my_not_login) : nickname);
        userNameText.setTextSize(TextUtils.isEmpty(nickname) ? 20 : 16);
        // The default icon loads whenever the avatar URL or the uid is empty, so a logged-out user
        // never sees a cached avatar. The loaded image is cropped to a circle with a white border
        // of width 4, and it cross-fades in.
        Glide.with(appContext)
                .load(TextUtils.isEmpty(avatarUrl) || TextUtils.isEmpty(getUid()) ? R.drawable.ic_user_img_stroke : avatarUrl)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_user_img_stroke)
                        .error(R.drawable.ic_user_img_stroke)
                        .transform(new CircleBorderTransformation(4, Color.parseColor("#ffffff"))))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(userInfo_userImage);
        String gradename = UserPrefs.getInstance(appContext).readString("Membership_Grade");

        String vipExpiretime = UserPrefs.getInstance(appContext).readDecryptedString("jc_VipExpiretime");
        // The buffer starts as the grade name alone, and the VIP name and description are set from
        // it before any expiry text is added. So only the grade label at the end gets the expiry.
        // For example, grade "Gold" gives "GoldVIP" as the name.
        StringBuffer sb_VipExpiretime = new StringBuffer();
        sb_VipExpiretime.append(gradename);
        my_vip_name.setText(sb_VipExpiretime.toString().trim() + "VIP");
        my_vip_depict.setText("已拥有" + sb_VipExpiretime.toString().trim() + "专属特权和福利");
        // The expiry is appended after a carriage return and 至： only when it starts with "2"; an
        // empty or other value leaves the label as just the grade name.
        if (!TextUtils.isEmpty(vipExpiretime) && vipExpiretime.startsWith("2")) {
            sb_VipExpiretime.append("\r至：" + vipExpiretime.trim());
        }

        // The VIP branch switches the panel to the member backgrounds, hides the crown image, and
        // picks a grade icon from the cached vip_type.
        if (isVipUser()) {
            vipLayout.setBackground(getResources().getDrawable(R.drawable.ic_my_vip_bg2));
            vipShowFrame.setBackground(getResources().getDrawable(R.drawable.shape_my_vip_btn2));
            iv_my_vip_hg.setVisibility(View.GONE);
            vipGoText.setText("会员中心");
            // A missing vip_type reads as 0. That matches no case, so it falls to the last else,
            // which hides the icon with INVISIBLE and keeps its layout space.
            int vip_type = UserPrefs.getInstance(appContext).readInt("user_vip_type", 0);
            iv_my_user_grend.setVisibility(View.VISIBLE);
            if (vip_type == 30) {
                iv_my_user_grend.setBackground(appContext.getResources().getDrawable(R.drawable.ic_vip_jinzuan));
            } else if (vip_type == 29) {
                iv_my_user_grend.setBackground(appContext.getResources().getDrawable(R.drawable.ic_vip_baijin));
            } else if (vip_type == 27) {
                iv_my_user_grend.setBackground(appContext.getResources().getDrawable(R.drawable.ic_vip_huangjin));
            } else if (vip_type == 13) {
                iv_my_user_grend.setBackground(appContext.getResources().getDrawable(R.drawable.ic_vip_xl_dg));
            } else if (vip_type == 12) {
                iv_my_user_grend.setBackground(appContext.getResources().getDrawable(R.drawable.ic_vip_xl_sl));
            } else if (vip_type == 11) {
                iv_my_user_grend.setBackground(appContext.getResources().getDrawable(R.drawable.ic_vip_xl_xmz));
            } else if (vip_type == 14) {
                iv_my_user_grend.setBackground(appContext.getResources().getDrawable(R.drawable.ic_vip_xl_oml));
            } else if (vip_type == 16) {
                iv_my_user_grend.setBackground(appContext.getResources().getDrawable(R.drawable.ic_vip_xl_jqsj));
            } else if (vip_type == 15) {
                iv_my_user_grend.setBackground(appContext.getResources().getDrawable(R.drawable.ic_vip_xl_jqr));
            } else {//都判断不出，默认隐藏
                iv_my_user_grend.setVisibility(View.INVISIBLE);
            }

        } else {
            vipLayout.setBackground(getResources().getDrawable(R.drawable.ic_my_vip_bg1));
            vipShowFrame.setBackground(getResources().getDrawable(R.drawable.shape_my_vip_btn));
            my_vip_depict.setText("尊享各种特权和福利，全站海量视频畅学");
            iv_my_vip_hg.setVisibility(View.VISIBLE);
            vipGoText.setText("立即升级");
            iv_my_user_grend.setVisibility(View.GONE);
        }
        // Sets the grade label last, so it carries the expiry appended above when there is one.
        tv_my_user_grend.setText(sb_VipExpiretime.toString().trim());//显示用户等级
    }


    /**
     * Passes results on to AvatarUploader, because the picker it starts via showFromFragment(…,
     * this, …) returns its result to this fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AvatarUploader.getInstance(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends each tap by view id. Most entries return at once when isLogin() is false. Settings,
     * the invitation page and the service chat open without that check.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        // Defaults to 1. The inner switch changes it by the tapped id: lly_my_order_success gives
        // 2, lly_my_order_fail gives 1, lly_my_order_no gives 0 and ll_my_orderlist gives 3. The
        // value goes to MyOrderListActivity as KEY_ORDER_STATE.
        int state = 1;
        String url;
        switch (v.getId()) {
            case R.id.lly_my_order_success:
            case R.id.lly_my_order_fail:
            case R.id.lly_my_order_no:
            case R.id.ll_my_orderlist:
                if (!isLogin()) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.lly_my_order_success:
                        state = 2;
                        break;
                    case R.id.lly_my_order_fail:
                        state = 1;
                        break;
                    case R.id.lly_my_order_no:
                        state = 0;
                        break;
                    case R.id.ll_my_orderlist:
                        state = 3;
                        break;
                }
                intent = new Intent(appContext, MyOrderListActivity.class);
                intent.putExtra(MyOrderListActivity.KEY_ORDER_STATE, state);
                startActivity(intent);
                break;
            case R.id.tv_frag_my_username:
            case R.id.ll_my_userinfo:
                if (!isLogin()) {
                    return;
                }
                intent = new Intent(appContext, UserInfoActivity.class);
                // userInfo is still null until a successful returnUserInfoAll; in that case the
                // extra is left off.
                if (userInfo != null) {
                    intent.putExtra("key_userinfo", userInfo);
                }
                startActivity(intent);
                break;
            case R.id.lly_my_certifiacte:
                if (!isLogin()) {
                    return;
                }
                startActivity(new Intent(appContext, MyCertificateActivity.class));
                break;
            case R.id.lly_my_coupon:
                if (!isLogin()) {
                    return;
                }
                startActivity(new Intent(appContext, MyCouponListActivity.class));
                break;
            case R.id.lly_my_address:
                if (!isLogin()) {
                    return;
                }
                // Each web entry passes its URL through LoginManager.buildH5Url before giving it
                // to WebViewX5JCActivity, as this one does.
                url = "https://m.training.example/order/addressManagement.aspx?back=0";
                intent = new Intent(getActivity(), WebViewX5JCActivity.class);
                intent.putExtra(WebViewX5JCActivity.WEB_TITLE, "地址管理");
                intent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), url));
                startActivity(intent);
                break;
            case R.id.lly_my_paycourse:
                if (!isLogin()) {
                    return;
                }
                startActivity(new Intent(appContext, PurchasedCourseActivity.class));

                break;
            case R.id.lly_my_feedback:
                if (!isLogin()) {
                    return;
                }
                intent = new Intent(getActivity(), WebViewX5JCActivity.class);
                intent.putExtra(WebViewX5JCActivity.WEB_TITLE, getResources().getString(R.string.title_act_feedback));
                intent.putExtra(WebViewX5JCActivity.WEB_URL,
                        LoginManager.buildH5Url(getActivity(), "https://m.training.example/user/feedback"));
                startActivity(intent);
                break;
            case R.id.ll_frag_my_invitation:
                // The invitation page needs no login; its URL carries the app version name and
                // from=android, and the image-open listener is turned off for it.
                url = "https://m.training.example/zhuanxuefei/?ver=" + AppUtils2.getVersionName(getActivity()) + "&from=android";
                intent = new Intent(getActivity(), WebViewX5JCActivity.class);
                intent.putExtra(WebViewX5JCActivity.WEB_TITLE, "分享有礼");
                intent.putExtra(WebViewX5JCActivity.WEB_IMG_OPEN_LISTENER, false);
                intent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), url));
                startActivity(intent);
                break;
            case R.id.lly_my_dg:
                if (!isLogin()) {
                    return;
                }
                // The from parameter is the app tag followed by the channel name saved in
                // UserPrefs.
                String tag = LoginAppConfig.appTag + UserPrefs.getInstance(getActivity()).readString(UserPrefs.channelName);

                intent = new Intent(getActivity(), WebViewX5JCActivity.class);
                intent.putExtra(WebViewX5JCActivity.WEB_TITLE, "电工商城");
                intent.putExtra(WebViewX5JCActivity.WEB_URL,
                        LoginManager.buildH5Url(getActivity(), "https://shop.training.example?from=" + tag));
                startActivity(intent);
                break;
            // Settings opens from either the title bar button or the settings row, whatever the
            // login state.
            case R.id.bar_iv_right:
            case R.id.fl_my_setting:
                startActivity(new Intent(appContext, MySettingActivity.class));
                break;
            case R.id.fl_my_vip_show:
            case R.id.lly_my_vip://vip
                if (!isLogin()) {
                    return;
                }
                // Records an analytics event each time the member page is opened, before the page
                // starts.
                StatService.onEvent(getActivity().getApplicationContext(), "MemberDetails", "进入会员详情页面", 1);
                url = "https://m.training.example/vip";
                intent = new Intent(getActivity(), WebViewX5JCActivity.class);
                intent.putExtra(WebViewX5JCActivity.WEB_TITLE, "会员中心");
                intent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), url));
                startActivity(intent);
                break;
            case R.id.tv_my_kefu://我的客服
                // The chat page opens only when the label contains the str_my_kefu1 string;
                // otherwise the tap does nothing.
                if (kefuText.getText().toString().trim().contains(getResources().getString(R.string.str_my_kefu1))) {
                    intent = new Intent(getActivity(), WebViewX5JCActivity.class);
                    intent.putExtra(WebViewX5JCActivity.WEB_TITLE, kefuText.getText().toString());
                    intent.putExtra(WebViewX5JCActivity.WEB_URL,
                            LoginManager.buildH5Url(getActivity(),
                                    "https://p.qiao.baidu.com/cps/chat?siteId=YOUR_SITE_ID&userId=YOUR_USER_ID&cp=vip&cr=VIP&cw=VIP"));
                    startActivity(intent);
                }
                break;
            case R.id.tv_my_user_img:
                if (!isLogin()) {
                    return;
                }

                // onFileReady uploads the chosen file with the uid and extra.toString(), so extra
                // must not be null there. The upload result lands in returnUploadResult, which
                // reloads everything. onUploaded does nothing.
                AvatarUploader.getInstance(getActivity()).showFromFragment(false, this, new AvatarUploader.UploadCallback() {
                    @Override
                    public void onUploaded(File file, Object extra) {
                    }

                    @Override
                    public void onFileReady(File file, Object extra) {
                        presenter.uploadFile(file, getUid(), extra.toString());
                    }

                    @Override
                    public void onDelete() {

                        // Shows the current avatarUrl full size in a dialog tagged "seeImg".
                        SeeBigImgDialogFrag.newInstance(avatarUrl)
                                .show(getChildFragmentManager(), "seeImg");
                    }
                });

                break;
            default:
                break;
        }
    }


    /**
     * 刷新用户信息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusRefreshUserInfo(MessageHolder message) {
        // Messages "0" and "1" trigger a full reload with network requests. "2" and "3" below only
        // redraw from the cache.
        if (message != null && ("0".equals(message.getMessage()) || "1".equals(message.getMessage()))) {
            LogUtils.info("-----login==", "授权登录，更新信息");
            loadUserData();
        }
        if ((message != null && "3".equals(message.getMessage())) || "2".equals(message.getMessage())) {
            updateUserViews();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThreadMsg(EventMessage eventMessage) {
        // Event type 7 triggers a full reload, the same as the refresh messages "0" and "1".
        if (7 == eventMessage.getEventType()) {
            loadUserData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the cache only, so changes saved by another screen appear when the user
        // returns, without a network call.
        updateUserViews();
    }

    @Override
    public void onUserVisibilityChanged(boolean visible) {
        // On becoming visible the fragment sets the status bar to the blue color with dark icons,
        // reloads everything and records a page-view event. Each time it is shown this sends new
        // requests.
        if (visible) {
            ImmersionBar.with(getActivity())
                    .statusBarColor(R.color.color_blue_2)
                    .statusBarDarkFont(true)
                    .init();

            loadUserData();
            StatService.onEvent(getActivity(), "myPage", "进入我的界面", 1);
        }
    }

    @Override
    public void returnUserInfoAll(UserinfoLoginBean emodel) {
        LogUtils.info("-----login==", "授权登录，更新信息--成功");
        // Only error code 0 is accepted; on any other code the fragment keeps its old userInfo and
        // view. The save runs before updateUserViews because that method reads from UserPrefs, not
        // from emodel.
        if (emodel.getErrcode() == 0 || "0".equals(emodel.getErrcode() + "")) {
            userInfo = emodel;
            //保存用户信息
            LogUtils.info("-----login==", "授权登录，更新信息--刷新");
            LoginManager3.getInstance().saveUserInfo("", emodel, getActivity().getApplicationContext());
            updateUserViews();
        }

    }

    @Override
    public void returnUploadResult(DoSuccessBean emodel) {
        // The upload response itself is not checked; any result leads to a full reload, which
        // shows the new avatar once it is stored.
        loadUserData();
    }

    @Override
    public void returnClearUserRedisCache(DoSuccessBean emodel) {
        // The server message is shown whatever the outcome; only on error code 0 is the user info
        // requested again, and its answer goes to returnUserInfoAll.
        showDefaultMsg(emodel.getErrmsg());
        if (emodel.getErrcode() == 0) {
            LinkedHashMap<String, Object> paramUserInfo = new LinkedHashMap<>();
            paramUserInfo.put("uid", getUid());
            presenter.loadUserInfoAll(paramUserInfo);
        }
    }

    @Override
    public void returnVipActivity(VipActivityBean emodel) {
        // The response is stored before any checks. The banner is made visible only when the error
        // code is 0, data exists, the activity URL is non-empty and isActivity is 0. On a
        // missing-data or error response only the flag is cleared and the banner's visibility is
        // left as it was, but the flag alone already stops its click.
        vipActivity = emodel;
        if (null != emodel && emodel.getErrcode() == 0) {
            if (null != emodel.getData()) {
                if (!TextUtils.isEmpty(emodel.getData().getActivityUrl()) && emodel.getData().getIsActivity() == 0) {
                    //正常显示
                    vipCheckBgLayout.setVisibility(View.VISIBLE);
                    vipActivityShown = true;
                } else {
                    //隐藏
                    vipCheckBgLayout.setVisibility(View.GONE);
                    vipActivityShown = false;
                }
            } else {
                vipActivityShown = false;
            }
        } else {
            vipActivityShown = false;
        }
    }
}
