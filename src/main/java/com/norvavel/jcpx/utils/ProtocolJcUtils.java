/*
 * Shows the user-agreement and privacy consent dialog and reports the user's choice through
 * ProtocolDialogCallback. protocolUiType 0 selects a compact centered dialog. Any other value
 * selects a full-screen dialog that also lists permission explanations, using PermissionItem rows
 * in protocolPermissionAdapter. Both variants build the statement text from a string template with
 * clickable Topic links that open WebViewPublicActivity. updateProtocolUrls writes server-supplied
 * URLs into static ServerUrls and UrlConstants fields and rebuilds the matching Topics, so dialogs
 * built after it link to the new addresses. All state is static and shared by every call.
 */
package com.norvavel.jcpx.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.norvavel.jcpx.R;
import com.norvavel.libs_download.version.UpdateAppBean;

import java.util.ArrayList;
import java.util.List;

import app.login.settings.LoginAppConfig;
import app.login.settings.ServerUrls;
import app.net.UrlConstants;
import app.text.AgreementSpanHelper;
import app.text.Topic;

public class ProtocolJcUtils {


    /**
     * These Topics take the URL values present at class initialisation. updateProtocolUrls
     * rebuilds userAgreement and privacyPolicy when it reassigns their UrlConstants fields.
     */
    private static Topic userAgreement = new Topic(1, "《用户条款》", UrlConstants.serviceUrl);
    private static Topic privacyPolicy = new Topic(2, "《隐私政策》", UrlConstants.privacyPolicyUrl);
    /**
     * These MobTech topics keep fixed URLs. updateProtocolUrls never replaces them.
     */
    private static Topic mobTechSite = new Topic(3, "MobTech官网", "http://www.mob.com");
    private static Topic privacyTerms = new Topic(4, "隐私政策条款", "http://www.mob.com/about/policy");
    private static Topic getuiPrivacy = new Topic(5, "《个推用户隐私政策》", "https://docs.getui.com/privacy");
    private static Topic jiguangPrivacy = new Topic(5, "《极光用户隐私政策》", "https://www.jiguang.cn/license/privacy");

    /**
     * Centers the dialog and sets its width to 78% of the screen width, truncated. For example, a
     * 1080 px wide screen gives (int) 842.4 = 842. The transparent window background lets the
     * layout's own background show. isCanCancelable controls both outside-touch and back-key
     * cancelling, and setAttributes comes last so the edited params take effect.
     */
    private static void applyDialogLayout(Dialog myDialog, boolean isCanCancelable) {
        Window window = myDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = (int) (0.78 * myDialog.getContext().getResources().getDisplayMetrics().widthPixels);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        myDialog.setCanceledOnTouchOutside(isCanCancelable);
        myDialog.setCancelable(isCanCancelable);
        window.setAttributes(lp);
    }

    /**
     * onRefuse fires from the decline button and onAgree from the accept button. onDismiss fires
     * on every dismissal, so it also follows any button that dismisses. Each callback receives the
     * protocolUiType the dialog was opened with.
     */
    public interface ProtocolDialogCallback {
        void onRefuse(int protocolUiType);

        void onAgree(int protocolUiType);

        void onDismiss(int protocolUiType);
    }

    /**
     * 0 selects the simple dialog and every other value the full one. The value is also passed
     * back unchanged in each callback.
     */
    public static void showProtocolDialog(Context mContext, int protocolUiType, final ProtocolDialogCallback cofingInterface) {
        if (protocolUiType == 0) {//精简
            showSimpleProtocolDialog(mContext, protocolUiType, cofingInterface);
        } else {//详细
            showFullProtocolDialog(mContext, protocolUiType, cofingInterface);
        }
    }

    /**
     * Full-screen variant that cannot be cancelled. Accept reports onAgree and dismisses. Decline
     * reports only onRefuse and does not dismiss, so the dialog stays open unless the callback
     * closes it.
     */
    public static void showFullProtocolDialog(final Context context, final int protocolUiType, final ProtocolDialogCallback cofingInterface) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.FragDialog_Common);

        LayoutInflater inflaterDl = LayoutInflater.from(context);
        View dialogView = inflaterDl.inflate(R.layout.dialog_protocol_act, null);

        NestedScrollView mNestedSV = (NestedScrollView) dialogView.findViewById(R.id.slv_dialog_protocol);
        // Starts the scroll view at the top.
        mNestedSV.fullScroll(NestedScrollView.FOCUS_UP);

        TextView tvOk = (TextView) dialogView.findViewById(R.id.btn_protocol_ok);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_protocol_title);
        TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_protocol_content);
        TextView tvCancle = (TextView) dialogView.findViewById(R.id.tv_protocol_no);

        RecyclerView mRecyclerView = (RecyclerView) dialogView.findViewById(R.id.rv_dialog_protocol);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Five fixed permission rows, shown in this order.
        List<PermissionItem> mPermissionItems = new ArrayList<>();
        mPermissionItems.add(new PermissionItem(R.drawable.ic_permissions_phone, "手机/电话权限", "为了保证账号安全，以及正常使用一键登录功能，需要获取您的设备信息，运营商网络和手机号"));
        mPermissionItems.add(new PermissionItem(R.drawable.ic_permissions_camera, "相机权限", "为了保证上传头像以及，上传图片功能的正常使用"));
        mPermissionItems.add(new PermissionItem(R.drawable.ic_permissions_file, "储存权限", "实现图片、视频的缓存下载、截图保存、APP版本升级，以及文件存储等，帮你降低流量消耗以及更便捷的体验"));
        mPermissionItems.add(new PermissionItem(R.drawable.ic_permissions_location, "位置权限", "获取大致位置信息，保证账户安全以及收货地址便捷输入"));
        mPermissionItems.add(new PermissionItem(R.drawable.ic_permissions_mkf, "麦克风权限", "为了保证语音及其他功能的正常使用"));

        protocolPermissionAdapter itemAdapter = new protocolPermissionAdapter(mPermissionItems, context);

        mRecyclerView.setAdapter(itemAdapter);

        // Only these four topics become links. The static fields are read at call time, so URLs
        // changed by updateProtocolUrls apply here.
        final Topic[] topics = {userAgreement, privacyPolicy, mobTechSite, privacyTerms};
        try {
            StringBuffer sb = new StringBuffer();
            String jiguangStr = context.getResources().getString(R.string.app_privacy_info);
            // The template gets the app name in its first three placeholders and the device-info
            // string in the fourth. A template that does not match these arguments throws, and
            // that is caught below.
            String info = sb.append(String.format(jiguangStr, LoginAppConfig.appName,
                    LoginAppConfig.appName, LoginAppConfig.appName, context.getResources().getString(R.string.app_privacy_device_info))).toString();
            // One link colour, color_blue_1, is passed for the topic spans. Each click hands back
            // the Topic that was clicked.
            CharSequence contentText = AgreementSpanHelper.buildTopicText(tvContent, new int[]{context.getResources().getColor(R.color.color_blue_1)}, info, topics, new AgreementSpanHelper.SpanClickListener() {
                @Override
                public void onSpanClick(Object net) {
                    // The span payload is the Topic. Its content is opened as the page URL and
                    // its title is used as the title.
                    Topic t = (Topic) net;
                    Intent intent = new Intent(context, WebViewPublicActivity.class);
                    intent.putExtra(WebViewPublicActivity.WEB_URL, t.getContent());
                    intent.putExtra(WebViewPublicActivity.WEB_TITLE, t.getTitle());
                    context.startActivity(intent);
                }
            });
            tvContent.setText(contentText);
        } catch (Exception e) {
            // If building the text fails, tvContent keeps the text from the layout and the dialog
            // still shows.
            e.printStackTrace();
        }
        Dialog dialog = builder.create();
        dialog.show();
        // The custom view is set after show(), so it replaces the content AlertDialog puts in
        // place when first shown.
        dialog.getWindow().setContentView(dialogView);
        // Stretches the window to fill the screen in both directions.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The back key cannot close this dialog, so only the accept button, or the callback, ends
        // it.
        dialog.setCancelable(false);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cofingInterface != null) {
                    cofingInterface.onRefuse(protocolUiType);
                }
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cofingInterface != null) {
                    cofingInterface.onAgree(protocolUiType);
                }
                // dismiss() then triggers the dismiss listener, so onAgree is followed by
                // onDismiss.
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (cofingInterface != null) {
                    cofingInterface.onDismiss(protocolUiType);
                }
            }
        });
    }

    /**
     * Compact variant with a fixed title and fixed button labels, using the same linked statement
     * text as the full dialog. Both buttons dismiss, so either choice is followed by onDismiss.
     */
    public static void showSimpleProtocolDialog(final Context context, final int protocolUiType, final ProtocolDialogCallback cofingInterface) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.FragDialog_Common);

        LayoutInflater inflaterDl = LayoutInflater.from(context);
        View dialogView = inflaterDl.inflate(R.layout.dialog_protocol, null);
        TextView tvOk = (TextView) dialogView.findViewById(R.id.btn_protocol_ok);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_protocol_title);
        TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_protocol_content);
        TextView tvCancle = (TextView) dialogView.findViewById(R.id.tv_protocol_no);

        tvTitle.setText("声明");
        tvCancle.setText("不同意并退出");
        tvOk.setText("同意");

        final Topic[] topics = {userAgreement, privacyPolicy, mobTechSite, privacyTerms};
        try {
            StringBuffer sb = new StringBuffer();
            String jiguangStr = context.getResources().getString(R.string.app_privacy_info);
            String info = sb.append(String.format(jiguangStr, LoginAppConfig.appName,
                    LoginAppConfig.appName, LoginAppConfig.appName, context.getResources().getString(R.string.app_privacy_device_info))).toString();

            CharSequence contentText = AgreementSpanHelper.buildTopicText(tvContent, new int[]{context.getResources().getColor(R.color.color_blue_1)}, info, topics, new AgreementSpanHelper.SpanClickListener() {
                @Override
                public void onSpanClick(Object net) {
                    Topic t = (Topic) net;
                    Intent intent = new Intent(context, WebViewPublicActivity.class);
                    intent.putExtra(WebViewPublicActivity.WEB_URL, t.getContent());
                    intent.putExtra(WebViewPublicActivity.WEB_TITLE, t.getTitle());
                    context.startActivity(intent);
                }
            });
            tvContent.setText(contentText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        // Passing false means neither outside touches nor the back key close the dialog.
        applyDialogLayout(dialog, false);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cofingInterface != null) {
                    cofingInterface.onRefuse(protocolUiType);
                }
                // dismiss() also triggers onDismiss, so the callback sees onRefuse and then
                // onDismiss.
                dialog.dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cofingInterface != null) {
                    cofingInterface.onAgree(protocolUiType);
                }
                // As with decline, onAgree is reported before the dialog closes and onDismiss
                // fires.
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (cofingInterface != null) {
                    cofingInterface.onDismiss(protocolUiType);
                }
            }
        });
    }

    /**
     * Each URL is applied only when it is non-empty and starts with "http", which also covers
     * "https". A null data or data.getData() changes nothing.
     */
    public static void updateProtocolUrls(UpdateAppBean data) {
        if (data == null || data.getData() == null) return;

        if (!TextUtils.isEmpty(data.getData().getTcpUrl()) && data.getData().getTcpUrl().startsWith("http")) {
            // The chained assignment writes the same value to both static fields, and the Topic is
            // rebuilt so the next dialog links to it.
            ServerUrls.serviceUrl = UrlConstants.serviceUrl = data.getData().getTcpUrl();
            userAgreement = new Topic(1, "《用户条款》", UrlConstants.serviceUrl);
        }
        if (!TextUtils.isEmpty(data.getData().getAppDownloadPageUrl()) && data.getData().getAppDownloadPageUrl().startsWith("http")) {
            // The download URL has no Topic, so only the static fields change.
            ServerUrls.appDownloadUrl = UrlConstants.downloadUrl = data.getData().getAppDownloadPageUrl();
        }
        if (!TextUtils.isEmpty(data.getData().getPrivacyUrl()) && data.getData().getPrivacyUrl().startsWith("http")) {
            ServerUrls.privacyUrl = UrlConstants.privacyPolicyUrl = data.getData().getPrivacyUrl();
            privacyPolicy = new Topic(2, "《隐私政策》", UrlConstants.privacyPolicyUrl);

            // 只有带参数的隐私链接才更新参数
            if (data.getData().getPrivacyUrl().contains("?")) {
                // This takes the query string from the last '?', including the '?'. For example, a
                // privacy URL ending in "?a=1&b=2" gives "?a=1&b=2".
                String update_app_params_str = data.getData().getPrivacyUrl().substring(data.getData().getPrivacyUrl().lastIndexOf("?"));
                if (!TextUtils.isEmpty(update_app_params_str)) {
                    // The comparison ignores case. Only a different value rewrites the parameters.
                    if (!update_app_params_str.equalsIgnoreCase(UrlConstants.appParams)) {
                        UrlConstants.appParams = update_app_params_str;
                        // sdkUrl and userMsgUrl are cut back to before their last '?' and the new
                        // parameters are appended. For example, a sdkUrl ending in "x?old" becomes
                        // one ending in "x?a=1&b=2". Both URLs must contain '?', or substring
                        // throws after appParams has already been changed.
                        String sdkUrlStr = UrlConstants.sdkUrl.substring(0, UrlConstants.sdkUrl.lastIndexOf("?"));
                        String userMgUrlStr = UrlConstants.userMsgUrl.substring(0, UrlConstants.userMsgUrl.lastIndexOf("?"));
                        UrlConstants.sdkUrl = sdkUrlStr + UrlConstants.appParams;
                        UrlConstants.userMsgUrl = userMgUrlStr + UrlConstants.appParams;
                    }
                }
            }
        }
    }

    /**
     * 权限Item
     */
    public static class PermissionItem {
        /**
         * One row of the permission list: an icon drawable id, a title and an explanation text.
         */
        private String title;
        public int iconRes;//图标
        private String content;

        public PermissionItem(int iconRes, String title, String content) {
            this.iconRes = iconRes;
            this.title = title;
            this.content = content;
        }


        public int getIconRes() {
            return iconRes;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }


        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /***
     * 权限说明弹窗
     */

    public static class protocolPermissionAdapter extends RecyclerView.Adapter<protocolPermissionAdapter.ViewHolder> {

        /**
         * The list is kept by reference, not copied. A null list shows zero rows.
         */
        private List<PermissionItem> items;
        private Context context;

        public protocolPermissionAdapter(List<PermissionItem> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The icon is set as the view's background, not as its image source.
            holder.iconView.setBackgroundResource(items.get(position).getIconRes());
            holder.titleView.setText(items.get(position).getTitle());
            holder.contentView.setText(items.get(position).getContent());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_protocol, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Treats a null list as empty instead of throwing.
            return items == null ? 0 : items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconView;
            public TextView titleView;
            public TextView contentView;

            /**
             * Views are looked up once per holder and reused for each row bound to it.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.iv_item_protocol);
                titleView = (TextView) itemView.findViewById(R.id.tv_item_protocol_title);
                contentView = (TextView) itemView.findViewById(R.id.tv_item_protocol_content);
            }
        }
    }
}
