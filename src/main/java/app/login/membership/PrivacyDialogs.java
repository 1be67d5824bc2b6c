/*
 * Shows two non-cancelable consent dialogs for the user terms and privacy policy, each with an
 * agree and a refuse button. The terms links in the message open WebViewPublicActivity with a URL
 * from ServerUrls and a title. Each button calls onConfirm or onCancel on the DialogCallback and
 * then dismisses, and the dismiss listener then calls onDismiss.
 */
package app.login.membership;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jc.libs_login.R;
import com.jc.libs_login.ui.web.WebViewPublicActivity;

import app.login.dialog.DialogCallback;
import app.login.settings.LoginAppConfig;
import app.login.settings.ServerUrls;
import app.text.AgreementSpanHelper;
import app.text.Topic;

public class PrivacyDialogs {

    /**
     * Shows a non-cancelable dialog in which only the two buttons can close it. Each button calls
     * its callback before dismissing, so onDismiss always follows onConfirm or onCancel.
     */
    public static void showAgreementDialog(final Context context, int appType, final DialogCallback cofingInterface) {
        final android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_config_login, null);
        TextView tvConfig = (TextView) contentView.findViewById(R.id.tv_config);
        TextView tvTitile = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tvMsg = (TextView) contentView.findViewById(R.id.tv_msg);
        TextView tvRefuse = (TextView) contentView.findViewById(R.id.tv_dismiss);


        // The refuse button starts visible here, and the message is widened to full width and
        // left-aligned because it holds a long, multi-line notice.
        tvRefuse.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvMsg.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        tvMsg.setGravity(Gravity.LEFT);
        tvMsg.setLayoutParams(params);

        tvTitile.setText("声明");
        tvRefuse.setText("不同意并退出");
        tvConfig.setText("同意");

        // Each Topic carries a link label and its URL; onSpanClick reads the URL back through
        // getContent and the label through getTitle.
        Topic userTopic = new Topic(1, "《用户条款》", ServerUrls.serviceUrl);
        Topic pravacyTopic = new Topic(2, "《隐私政策》", ServerUrls.privacyUrl);

        Topic[] allTopics = {userTopic, pravacyTopic};
        try {
            StringBuffer sb = new StringBuffer();
            String tmpInfo = context.getResources().getString(R.string.app_privacy_info);
            // The template receives the app name three times and then the device-information
            // string, so the template needs exactly those four placeholders in that order.
            String s = sb.append(String.format(tmpInfo, LoginAppConfig.appDisplayName, LoginAppConfig.appDisplayName, LoginAppConfig.appDisplayName, context.getResources().getString(R.string.app_privacy_device_info))).toString();
            // The one-element array passes the link color to AgreementSpanHelper.
            int[] pre_index = new int[1];
            pre_index[0] = context.getResources().getColor(R.color.color_blue_1);
            SpannableString spannableString = AgreementSpanHelper.buildTopicText(tvMsg, pre_index, s, allTopics, new AgreementSpanHelper.SpanClickListener() {
                @Override
                public void onSpanClick(Object data) {
                    Topic topic = (Topic) data;
                    Intent intent = new Intent(context, WebViewPublicActivity.class);
                    intent.putExtra(WebViewPublicActivity.WEB_URL, topic.getContent());
                    intent.putExtra(WebViewPublicActivity.WEB_TITLE, topic.getTitle());
                    context.startActivity(intent);
                }
            });
            tvMsg.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }


        final Dialog dialogs = dialog.create();
        dialogs.show();
        final Window window = dialogs.getWindow();
        // The custom view is set on the window after show, once the window exists, and replaces
        // the builder's default content.
        window.setContentView(contentView);
        // Back presses and outside taps cannot close the dialog, so a choice through a button is
        // required.
        dialogs.setCancelable(false);

        tvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cofingInterface.onCancel();
                dialogs.dismiss();
            }
        });

        tvConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cofingInterface.onConfirm();
                dialogs.dismiss();
            }
        });

        //监听对话框关闭事件
        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cofingInterface.onDismiss();
            }
        });
    }


    public static void showProtocolDialog(final Context context, final DialogCallback cofingInterface) {
        // Uses the dialog_ad style, and the layout uses different view ids from the agreement
        // dialog.
        final android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(context, R.style.dialog_ad);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_protoco_login, null);
        TextView tvConfig = (TextView) contentView.findViewById(R.id.bt_config);
        TextView tvTitlie = (TextView) contentView.findViewById(R.id.tv_msg_title);
        TextView tvMsg = (TextView) contentView.findViewById(R.id.tv_msg);
        TextView tvRefuse = (TextView) contentView.findViewById(R.id.bt_cancel);
        tvTitlie.setText("请阅读并同意以下协议");
        tvRefuse.setText("不同意");
        tvConfig.setText("同意");
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvMsg.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // The span offsets below count characters in this exact sentence: 28 to 34 covers 《用户条款》
        // and 35 to 41 covers 《隐私政策》, both including the brackets; changing the wording means
        // moving these offsets.
        spannableString.append("为了保障您的个人信息安全，使用登录功能需要您先阅读并同意《用户条款》和《隐私政策》");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#409eff"));

        // Each link opens the web page activity with its fixed URL and a title without the
        // brackets.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebViewPublicActivity.class);
                intent.putExtra(WebViewPublicActivity.WEB_URL, ServerUrls.serviceUrl);
                intent.putExtra(WebViewPublicActivity.WEB_TITLE, "用户条款");
                context.startActivity(intent);
            }

        }, 28, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(colorSpan, 28, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebViewPublicActivity.class);
                intent.putExtra(WebViewPublicActivity.WEB_URL, ServerUrls.privacyUrl);
                intent.putExtra(WebViewPublicActivity.WEB_TITLE, "隐私政策");
                context.startActivity(intent);
            }
        }, 35, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // a span object can only be attached once, so the second link gets its own color span
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#409eff")), 35, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvMsg.setLayoutParams(params);
        // Without LinkMovementMethod, the clickable spans would not react to taps.
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        tvMsg.setText(spannableString);


        // As in the agreement dialog, the content is replaced after show, and the dialog cannot be
        // canceled.
        final Dialog dialogs = dialog.create();
        dialogs.show();
        final Window window = dialogs.getWindow();
        window.setContentView(contentView);
        dialogs.setCancelable(false);

        tvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the dismiss, so onCancel always comes before onDismiss.
                cofingInterface.onCancel();
                dialogs.dismiss();
            }
        });

        tvConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cofingInterface.onConfirm();
                dialogs.dismiss();
            }
        });
        //监听对话框关闭事件
        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cofingInterface.onDismiss();
            }
        });
    }


}
