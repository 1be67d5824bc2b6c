/*
 * Shows and edits the signed-in user's profile. Data arrives two ways. An optional bean passed in
 * the intent under KEY_Userinfo fills the form at once in initData. requestPersonUserInfo asks the
 * presenter for fresh data, which comes back through returnPersonUserInfo and refills the same
 * fields; a swipe refresh repeats that request. Sex and education are picked in single-choice
 * dialogs and the birthday in a date picker, each writing into a text view. The title bar's right
 * button leads through a confirmation dialog to saveUserInfoMessage, which validates and builds
 * the parameter map for the presenter. returnUpdatePerson then reports the result and closes the
 * screen on success.
 */
package com.norvavel.jcpx.ui.my.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.jc.libs_login.bean.UserinfoLoginBean;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.mvp.presenter.my.ActUserInfoPresenter;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.libs.baselibs.utils.TitleBarHelper;

import java.util.Calendar;
import java.util.LinkedHashMap;

import ui.dialog.DialogFragmentCallback;
import app.util2.ClipboardUtils;
import app.message.MessageHolder;
import app.login.user.UserPrefs;
import app.my.api.PersonInfoContract;
import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends BaseMvpJCActivity<ActUserInfoPresenter> implements PersonInfoContract.View2 {

    /**
     * Intent extra key under which a caller may pass a serialized UserinfoLoginBean; a missing
     * extra leaves userInfoBean null.
     */
    public static final String KEY_Userinfo = "key_userinfo";
    /**
     * Holds the last loaded profile; each returnPersonUserInfo call replaces it, even with null.
     */
    private UserinfoLoginBean userInfoBean;

    private SwipeRefreshLayout refreshUserInfoView;


    private EditText etTruename, etNicheng, etZhiwei, etShouru, etComplany, etWorkYears, etCourse,etEmail;
    private TextView etBirthday, etEdu, etSex;
    private TextView tvUserMobile, tvUserGrade, tvUserGradeTime;
    private DatePickerDialog datePickerDialog;

    @Override
    public void initBaseBar(boolean isImmersive) {
        super.initBaseBar(isImmersive);

        // The right-hand text button does not save directly: it opens a confirmation dialog, and
        // saveUserInfoMessage runs from one of that dialog's callbacks.
        mBarBuilder.setTitle("个人信息").setRightText("完成").setRightTextColor(R.color.color_top_bar_txt1).setRightTitleListener(new TitleBarHelper.RightTitleClickListener() {
            @Override
            public void onRightTitleClick(View view) {

                //保存个人信息
                showErrorMsg("提示", "确定提交修改信息？", "取消", "确定", new DialogFragmentCallback() {
                    @Override
                    public void onFragmentConfirm(DialogFragment dialogFragment, Object data) {
                        dialogFragment.dismiss();
                    }

                    @Override
                    public void onFragmentCancel(DialogFragment dialogFragment, Object data) {
                        dialogFragment.dismiss();
                        saveUserInfoMessage();
                    }
                });
            }
        }).build();
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initDefultData() {
        // Must run before initData, which reads this field; the cast expects the extra to be a
        // UserinfoLoginBean.
        userInfoBean = (UserinfoLoginBean) getIntent().getSerializableExtra(KEY_Userinfo);
    }

    @Override
    public void initListener() {
        refreshUserInfoView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on until returnPersonUserInfo switches it off.
                refreshUserInfoView.setRefreshing(true);
                requestPersonUserInfo();
            }
        });
        tvUserMobile.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The number comes from UserPrefs in decrypted form, not from the displayed text.
                // When it is empty nothing is copied and no message is shown. Returning false
                // leaves the long click unconsumed.
                String phone = UserPrefs.getInstance(getActivity()).readDecryptedString(UserPrefs.userPhone);
                if (!TextUtils.isEmpty(phone)) {
                    if (TextUtils.isEmpty(phone)) {
                        showDefaultMsg(getActivity().getResources().getString(R.string.jc_copy_fail));
                    } else {
                        ClipboardUtils.copyToClipboard(getActivity(), phone);
                        showDefaultMsg(getActivity().getString(R.string.jc_copy_successful));
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        etTruename = (EditText) findViewById(R.id.et_truename);
        etNicheng = (EditText) findViewById(R.id.et_nicheng);
        etSex = (TextView) findViewById(R.id.et_sex);
        etBirthday = (TextView) findViewById(R.id.et_birthday);
        etEdu = (TextView) findViewById(R.id.et_edu);
        etComplany = (EditText) findViewById(R.id.et_complany);
        etZhiwei = (EditText) findViewById(R.id.et_zhiwei);
        etWorkYears = (EditText) findViewById(R.id.et_work_years);
        etShouru = (EditText) findViewById(R.id.et_shouru);
        etCourse = (EditText) findViewById(R.id.et_course);
        etEmail = (EditText) findViewById(R.id.et_email);
        tvUserMobile = (TextView) findViewById(R.id.tv_user_mobile);
        tvUserGrade = (TextView) findViewById(R.id.tv_user_grade);
        tvUserGradeTime = (TextView) findViewById(R.id.tv_user_grade_time);

        refreshUserInfoView = (SwipeRefreshLayout) findViewById(R.id.srf_user_info);
        refreshUserInfoView.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));
        // The date picker is built once here and must exist before viewCheckClick can show it.
        initBirthdayView();
    }

    @Override
    public void initData() {
        // Both sources are used: the request is sent, and the intent bean, if any, fills the form
        // right away; a later reply through returnPersonUserInfo overwrites those fields.
        requestPersonUserInfo();
        if (userInfoBean != null) {
            returnPersonUserInfo(userInfoBean);
        }
    }

    private void initBirthdayView() {
        // The picker opens on the current date, read once when the dialog is built; it is not
        // moved to the loaded birthday.
        final Calendar ca = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                StringBuffer sb = new StringBuffer();
                // DatePicker months are zero-based, so one is added before formatting. Month and
                // day are then zero-padded to two digits: year 1990, month index 2, day 5 gives
                // "1990-03-05", and month index 11, day 25 gives "1990-12-25".
                month += 1;
                // A month string longer than one character (10 to 12) needs no padding; the inner
                // branches handle the day the same way.
                if ((month + "").trim().length() > 1) {
                    if (dayOfMonth < 10) {

                        sb.append(year + "");
                        sb.append("-" + month);
                        sb.append("-0" + dayOfMonth);
                        sb.toString();

                    } else {

                        sb.append(year + "");
                        sb.append("-" + month);
                        sb.append("-" + dayOfMonth);
                        sb.toString();
                    }
                } else {
                    if (dayOfMonth < 10) {
                        sb.append(year + "");
                        sb.append("-0" + month);
                        sb.append("-0" + dayOfMonth);
                        sb.toString();
                    } else {
                        sb.append(year + "");
                        sb.append("-0" + month);
                        sb.append("-" + dayOfMonth);
                        sb.toString();
                    }
                }
                etBirthday.setText(sb.toString());
            }
        }, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DATE));
    }

    /**
     * Sends only the uid; the profile comes back through returnPersonUserInfo.
     */
    private void requestPersonUserInfo() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uid", getUid());
        mPresenter.loadPersonUserInfo(params);
    }

    /**
     * 保存编辑信息
     */
    private void saveUserInfoMessage() {
        // Checks run in order: uid, then true name, then nickname only while its field is visible.
        // The first failure shows a message and returns without calling the presenter.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        if (TextUtils.isEmpty(getUid())) {
            showDefaultMsg("用户ID信息缺少，请退出程序后重新尝试");
            return;
        } else {
            params.put("uid", getUid());
        }
        if (TextUtils.isEmpty(getEditTextString(etTruename))) {
            showDefaultMsg("姓名不能为空");
            return;
        } else {
            params.put("trueName", getEditTextString(etTruename));
        }
        if (etNicheng.getVisibility() == View.VISIBLE) {//显示
            if (TextUtils.isEmpty(getEditTextString(etNicheng))) {
                showDefaultMsg("昵称不能为空");
                return;
            } else {
                params.put("nickName", getEditTextString(etNicheng));
            }
        }

        // Sex is always sent, as the index chosen in the dialog or loaded from the server; it is 0
        // if neither has happened.
        params.put("sex", sexSelect);


        // Optional fields are added only when non-empty after trimming, so a cleared optional
        // field is left out of the map rather than sent as an empty value.
        if (!TextUtils.isEmpty(getEditTextString(etZhiwei))) {
            params.put("job", getEditTextString(etZhiwei));
        }
        if (!TextUtils.isEmpty(getEditTextString(etBirthday))) {
            params.put("birthday", getEditTextString(etBirthday));
        }
        if (!TextUtils.isEmpty(getEditTextString(etShouru))) {
            params.put("salary", getEditTextString(etShouru));
        }
        if (!TextUtils.isEmpty(getEditTextString(etComplany))) {
            params.put("company", getEditTextString(etComplany));
        }
        if (!TextUtils.isEmpty(getEditTextString(etEmail))) {
            params.put("email", getEditTextString(etEmail));
        }
        if (!TextUtils.isEmpty(getEditTextString(etEdu))) {
            // Education is sent as the displayed text, not as an index.
            params.put("eduLeval", getEditTextString(etEdu));
        }
        if (!TextUtils.isEmpty(getEditTextString(etCourse))) {
            params.put("courseIndustry", getEditTextString(etCourse));
        }

        mPresenter.updatePersonUserInfo(params);
    }

    @Override
    public void returnPersonUserInfo(UserinfoLoginBean beanData) {
        // The spinner is stopped whatever the outcome, including a null bean or a non-zero error
        // code.
        if (null != refreshUserInfoView) {
            refreshUserInfoView.setRefreshing(false);
        }
        userInfoBean = beanData;
        if (userInfoBean != null) {
            // Fields are filled only when errcode is 0; any other code leaves the form as it was.
            if (userInfoBean.getErrcode() == 0) {
                etTruename.setText(userInfoBean.getData().getTrueName());
                sexSelect = userInfoBean.getData().getSex();
                // The server's sex value is used directly as an index into array_userinf_sex, so
                // it must lie within that array. It also becomes the item the sex dialog
                // preselects.
                etSex.setText(getResources().getStringArray(R.array.array_userinf_sex)[sexSelect]);

                etEmail.setText(userInfoBean.getData().getEmail());
                etBirthday.setText(userInfoBean.getData().getBirthday());

                etEdu.setText(userInfoBean.getData().getEduLeval());
                etComplany.setText(userInfoBean.getData().getCompany());
                etZhiwei.setText(userInfoBean.getData().getJob());
                etShouru.setText(userInfoBean.getData().getSalary());
                etCourse.setText(userInfoBean.getData().getCourseIndustry());
                etNicheng.setText(userInfoBean.getData().getNickName());
                //用户账号,不可编辑
                tvUserMobile.setText(TextUtils.isEmpty(userInfoBean.getData().getMobile()) ? "" : userInfoBean.getData().getMobile());

                tvUserGrade.setText(TextUtils.isEmpty(userInfoBean.getData().getGradeStr()) ? "" : userInfoBean.getData().getGradeStr());
                tvUserGradeTime.setText(!TextUtils.isEmpty(userInfoBean.getData().getVipExpiretime()) ? userInfoBean.getData().getVipExpiretime() : "");
            }
        }
    }

    @Override
    public void returnUpdatePerson(DoSuccessBean beanData) {
        // On errcode 0 a MessageHolder carrying "0" is posted on the default EventBus before the
        // screen closes. On failure the server's errmsg is appended to the message and the screen
        // stays open.
        if (beanData.getErrcode() == 0) {
            showDefaultMsg("提交成功");
            EventBus.getDefault().post(new MessageHolder("0"));
            finishActivity();
        } else {
            showDefaultMsg("提交失败，" + beanData.getErrmsg());
        }
    }

    /**
     * Dispatches by view id. The birthday text and its row both open the picker. The phone, grade
     * and grade-time rows only show a notice, because this screen does not edit those values.
     */
    public void viewCheckClick(View view) {
        switch (view.getId()) {
            case R.id.et_birthday://出生年月
            case R.id.rl_userinfo_birthday:
                datePickerDialog.show();
                break;
            case R.id.lly_userinfo_sex:

                showSingleSexDialog();
                break;
            case R.id.lly_userinfo_phone:
            case R.id.lly_userinfo_grade:
            case R.id.lly_userinfo_gradetime:
                showDefaultMsg(getResources().getString(R.string.jc_edt_show_1));
                break;
            case R.id.lly_userinfo_eduLeval:
                showSingleEduLevalDialog();
                break;
        }
    }

    /**
     * 性别选择
     */

    private int sexSelect = 0;

    private void showSingleSexDialog() {
        final String[] items = getResources().getStringArray(R.array.array_userinf_sex);
        // The pending choice is held here while the dialog is open, so cancelling leaves sexSelect
        // unchanged. It is a one-element array so the anonymous listener can write to a captured
        // final local.
        final int[] picked = {sexSelect};
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setTitle("请选择性别");
        alertBuilder.setSingleChoiceItems(items, sexSelect, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                picked[0] = which;
            }
        });

        alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sexSelect = picked[0];
                etSex.setText(items[sexSelect]);
            }
        });
        alertBuilder.show();
    }

    /**
     * Updated on every radio tap, not only on confirm, so a tap followed by cancel still moves the
     * item preselected next time, while etEdu changes only on confirm.
     */
    private int eduLevalSelect = 0;

    private void showSingleEduLevalDialog() {
        final String[] items = getResources().getStringArray(R.array.array_userinf_EduLeval);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setTitle("请选择学历");
        alertBuilder.setSingleChoiceItems(items, eduLevalSelect, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                eduLevalSelect = which;
            }
        });

        alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                etEdu.setText(items[eduLevalSelect]);
            }
        });
        alertBuilder.show();
    }

    /**
     * Returns the view's text trimmed, so input made only of whitespace counts as empty in the
     * save checks.
     */
    public String getEditTextString(TextView view) {
        return view.getText().toString().trim();
    }

    @Override
    public ActUserInfoPresenter createPresenter() {
        return new ActUserInfoPresenter();
    }
}
