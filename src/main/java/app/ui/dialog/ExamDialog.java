/*
 * Shows a member skill-test popup in one of two states chosen by examUiType. A nonzero value
 * invites the user to take the test, and zero reports a finished test using plan details parsed
 * from desc as JSON. The constructor stores the mode, uid, description and cancel flag, then
 * initView inflates the layout, binds the texts, sets the window style and wires the three
 * buttons. Cancel and go write a per-user shown flag through markExamShown. Go opens the
 * evaluation page, and see opens the study plan page with the parsed plan category. Each page
 * opens in a web view activity with an address built by buildH5Url.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavel.jcpx.R;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;

import login.LoginManager;
import app.login.user.UserPrefs;
import app.util2.CryptoHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamDialog extends Dialog {

    private TextView titleText, descText, seeButton, cancelButton, goButton;
    /**
     * planCategory starts at 0 and is replaced only when the finished-state JSON holds it; the see
     * button puts it into the plan page query.
     */
    private int examUiType, planCategory = 0;
    private LinearLayout bottomLayout;
    private String uid, desc;
    private ImageView iconView;
    private Context storedContext;
    /**
     * cancelable drives both back-press and outside-tap cancelling in applyWindowStyle, so it must
     * be set before initView applies the style.
     */
    private boolean cancelable = true;

    /**
     * The fields are assigned before initView because bindResult and applyWindowStyle read them
     * there.
     */
    public ExamDialog(Context con, int exameUiType, String uid, String desc, boolean canCancelable) {
        super(con);
        storedContext = con;
        this.examUiType = exameUiType;
        this.uid = uid;
        this.cancelable = canCancelable;
        this.desc = desc;
        initView(con);
    }

    private Context getAppContext() {
        return storedContext;
    }

    private void initView(Context context) {
        storedContext = context;
        View view = View.inflate(storedContext, R.layout.dialog_vip_exame, null);
        bottomLayout = (LinearLayout) view.findViewById(R.id.lly_vip_exame_bottom);
        titleText = (TextView) view.findViewById(R.id.tv_vip_exame_title);
        descText = (TextView) view.findViewById(R.id.tv_vip_exame_desc);
        seeButton = (TextView) view.findViewById(R.id.tv_vip_test_see);
        cancelButton = (TextView) view.findViewById(R.id.tv_vip_test_cancel);
        goButton = (TextView) view.findViewById(R.id.tv_vip_test_go);
        iconView = (ImageView) view.findViewById(R.id.iv_vip_exame_icon);
        // Runs before setContentView, since it needs only the views already found.
        bindResult(desc, uid);//绑定数据
        setContentView(view);
        // The window style is applied once here, so showDialog does not repeat it.
        applyWindowStyle();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //点击后不再弹出
                markExamShown(getAppContext());
                dismiss();
            }
        });
        // The flag is written after dismiss and before the activity starts; the see button does
        // not write it.
        goButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                markExamShown(getAppContext());
                Intent intent = new Intent(getAppContext(), WebViewX5JCActivity.class);
                intent.putExtra(WebViewX5JCActivity.WEB_TITLE, getAppContext().getResources().getString(R.string.my_vip_test_exame));
                intent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getAppContext(), "https://www.learning.example/course/quarterlyPlan/evaluation.aspx"));
                getAppContext().startActivity(intent);
            }
        });
        seeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(getAppContext(), WebViewX5JCActivity.class);
                intent.putExtra(WebViewX5JCActivity.WEB_TITLE, getAppContext().getResources().getString(R.string.my_study_plan));
                intent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getAppContext(), "https://www.learning.example/course/quarterlyPlan/app.aspx?plan_category=" + planCategory));
                getAppContext().startActivity(intent);
            }
        });
    }

    /**
     * Stores true under a key made of a fixed prefix and the encrypted uid, so each user gets a
     * separate flag. An empty uid writes nothing, and an encryption failure is only printed.
     */
    private void markExamShown(Context mContext) {
        if (TextUtils.isEmpty(uid)) return;
        try {
            String cryptoPwd = new CryptoHelper().encrypt(uid);
            UserPrefs.getInstance(mContext).saveBoolean("Key_DialogTestExameHasShow" + cryptoPwd, true);//记录已显示
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置dialog属性
     */
    public void applyWindowStyle() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialog_bottomMenuAnimStyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // On a screen 1080 pixels wide this gives 1080 * 0.78 = 842.4, cast down to 842 pixels.
        lp.width = (int) (getAppContext().getResources().getDisplayMetrics().widthPixels * 0.78);//屏幕宽度的78%
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawableResource(android.R.color.transparent);//需要用到透明效果
        setCanceledOnTouchOutside(cancelable);//点击外部能关闭dialog
        setCancelable(cancelable);
        window.setAttributes(lp);
    }


    public void bindResult(String desc, String uid) {
        this.uid = uid;
        this.desc = desc;
        // Returns without touching the views if they have not been found yet; the fields are still
        // updated.
        if (titleText == null) return;
        if (examUiType != 0) {//考试状态
            // In the test state, desc is used as plain title text.
            titleText.setText(desc);
            descText.setText("请完成技能测试\n根据测试结果将给您制定专属学习计划");
            bottomLayout.setVisibility(View.VISIBLE);
            seeButton.setVisibility(View.GONE);
            iconView.setBackgroundResource(R.drawable.ic_vip_exame_start_btn);
        } else {//考试结束状态
            String tipStr = "";
            JSONObject object;
            try {
                // In the finished state, desc must be a JSON object; a parse error is rethrown
                // unchecked out of bindResult.
                object = new JSONObject(this.desc);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            try {
                // The reads run in order and stop at the first missing or mistyped field. Without
                // codeType, planCategory keeps its earlier value and tipStr stays empty. With
                // codeType and planCategory but no planCategoryDesc, only planCategory changes.
                object.getInt("codeType");
                planCategory = object.getInt("planCategory");
                tipStr = object.getString("planCategoryDesc");
            } catch (Exception ex) {
                //字段缺失时保留已读取的值
            }
            titleText.setText("恭喜测评成功");
            // tipStr sits between two fixed phrases, so an empty value leaves the sentence without
            // a plan name.
            descText.setText("根据您的测评已为您成功定制" + tipStr + "可在【学习】【学习计划】中查看");
            bottomLayout.setVisibility(View.GONE);
            seeButton.setVisibility(View.VISIBLE);
            iconView.setBackgroundResource(R.drawable.ic_vip_exame_end_btn);
        }
    }

    public void showDialog() {
        if (isShowing()) return;
        show();
    }
}
