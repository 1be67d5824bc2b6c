/*
 * Shows a birthday greeting popup with the user's name, a partly highlighted greeting text and a
 * date line, and offers a way into the points page. The constructor stores the name, date and
 * link, then initView inflates the layout, finds the views and calls bindBirthday to fill the
 * texts and set the two click handlers. Tapping the content area opens a fixed page through
 * openWebPage, which appends a source parameter and starts the in-app web view. The close icon
 * only dismisses, and nothing is written to preferences. Callers show it through showDialog, which
 * styles the window first.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.norvavel.jcpx.R;

import login.LoginManager;
import app.util2.DebugLogger;
import app.text.AgreementSpanHelper;

public class BirthdayDialog extends Dialog {

    private TextView nameText, dateText, contentText;
    private Context storedContext;
    private ImageView closeButton;
    private ConstraintLayout contentLayout;

    /**
     * adUrl is stored by the constructor and bindBirthday, but the content tap passes its own
     * fixed address to openWebPage.
     */
    private String birthdayDate, adUrl, userName;

    public BirthdayDialog(Context con, String userName, String birthdayDate, String adUrlString) {
        super(con);
        storedContext = con;
        this.birthdayDate = birthdayDate;
        this.adUrl = adUrlString;//link
        this.userName = userName;
        initView(con);
    }

    private Context getStoredContext() {
        return storedContext;
    }

    private void initView(Context context) {
        storedContext = context;
        View view = View.inflate(storedContext, R.layout.dialog_birthday_jf, null);
        nameText = (TextView) view.findViewById(R.id.txt_birthday_name);
        dateText = (TextView) view.findViewById(R.id.txt_birthday_date);
        contentText = (TextView) view.findViewById(R.id.iv_birthday_content);//different color
        closeButton = (ImageView) view.findViewById(R.id.iv_dialog_ad_close);
        contentLayout = (ConstraintLayout) view.findViewById(R.id.rl_dialog_content);
        // Runs after the views are found because it writes into them; setContentView follows.
        bindBirthday(userName, birthdayDate, adUrl);//绑定数据
        setContentView(view);
    }

    /**
     * Same window setup as the ad popup: centered, full width, wrapped height, transparent
     * background, and cancelable by a back press or an outside tap.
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


    public void bindBirthday(String userName, String birthdayDate, String adUrlString) {
        this.birthdayDate = birthdayDate;
        this.adUrl = adUrlString;
        this.userName = userName;
        // The name is prefixed with a fixed salutation; a null name shows as the text null.
        nameText.setText("亲爱的" + userName);
        try {
            // Context.getColor exists only from API 23, so older devices get the same text without
            // the two highlighted phrases. highlight receives the color, the full text and the
            // phrases to color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                contentText.setText(AgreementSpanHelper.highlight(getStoredContext().getColor(R.color.color_red_3), "\r\r生日快乐！感谢您对星辰学堂的信任与支持，赠送您100积分，愿您身体健康、工作顺利、家庭幸福！", "生日快乐！", "100积分"));
            } else {
                contentText.setText("\r\r生日快乐！感谢您对星辰学堂的信任与支持，赠送您100积分，愿您身体健康、工作顺利、家庭幸福！");
            }
        } catch (Exception e) {
            // Any failure from the highlight call is rethrown unchecked, so it escapes
            // bindBirthday and the constructor.
            throw new RuntimeException(e);
        }
        // The date is followed by a line break and a fixed signature line.
        dateText.setText(birthdayDate + "\n星辰学堂");
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        contentLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens a fixed page under a fixed title; openWebPage dismisses the dialog only
                // once the activity has started.
                openWebPage("积分中心", "https://activity.learning.example/2022/1010/budget.aspx");
            }
        });
    }

    /**
     * 打开网页
     * @param title 链接标题
     * @param adurl 链接地址
     */
    private void openWebPage(String title, String adurl) {
        try {
            if (TextUtils.isEmpty(adurl)) {
                return;
            }
            Intent intent = new Intent(getStoredContext(), WebViewPublicActivity.class);
            String url = adurl;
            // For example, "p" becomes "p?training_camp_source=1". "p?" keeps its trailing mark
            // and gets the pair directly. "p?a=1" becomes "p?a=1&training_camp_source=1".
            if (url.lastIndexOf("?") <= 0) {
                url += "?";//后面为空
            } else if (!url.endsWith("?")) {
                url += "&";
            }
            url = url + "training_camp_source=1";
            intent.putExtra(WebViewPublicActivity.WEB_TITLE, title);
            intent.putExtra(WebViewPublicActivity.WEB_URL, LoginManager.buildH5Url(getStoredContext(), url));
            getStoredContext().startActivity(intent);
            dismiss();
        } catch (Exception ex) {
            // Failures are only logged and the dialog stays open.
            DebugLogger.info("-----splash:", "===广告-------==3344=" + ex.getMessage());
        }
    }

    /**
     * Ignores repeated calls while the dialog is visible.
     */
    public void showDialog() {
        if (isShowing()) return;
        applyWindowStyle();
        show();
    }

}
