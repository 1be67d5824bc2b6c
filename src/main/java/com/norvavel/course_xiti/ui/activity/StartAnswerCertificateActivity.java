/*
 * Shows the intro page for a certificate exam, then hands off to the answering screen. The
 * launcher passes the title, count, name ID and exam ID as extras. On start, questQuestionsData
 * requests a timestamp; when that reply reaches mhandler, it requests the question list. The
 * question reply fills in the question-count, time and pass-mark text and caches the raw JSON. The
 * start button opens AnswerLoadingCertificateActivity only when the user is logged in, the cached
 * JSON is present and questionsBean is set; otherwise it repeats the two-step fetch, as
 * swipe-to-refresh does.
 */
package com.norvavel.course_xiti.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.norvavel.course_xiti.R;
import com.norvavel.course_xiti.base.BaseActivityXT;
import com.norvavel.course_xiti.bean.CertificateQuestionsBean;
import com.norvavel.course_xiti.bean.GetTimesTemp;

import app.config2.AppConfig;
import app.login.settings.LoginAppConfig;
import app.login.user.UserPrefs;
import login.LoginManager;
import app.manager.log.LogUtils;

/**
 * Describe: 开始答题
 */
public class StartAnswerCertificateActivity extends BaseActivityXT {


    /**
     * Message codes passed to connectionGet_In_Base and matched against msg.what in mhandler, so
     * the two network replies can be told apart.
     */
    private static final int GETQUESTIONS_SUCCESS = 1212;
    private static final int GET_TIMESTAMP = 1313;
    public TextView tv_title;
    public TextView tv_quest_number;
    public TextView tv_exam_time;
    public TextView tv_exam_eligible;
    public TextView tvStart;
    public TextView tvCommontTitle;
    private SwipeRefreshLayout xt_swipeLayout;
    private String nametitle;
    private CertificateQuestionsBean questionsBean;
    private String nameID;
    private String totalCount;
    private int mExamID;


    /**
     * Stores the uid in LoginAppConfig.lastPageJumpTarget, where the question request later reads
     * it, and starts this screen for a result. The string extras are built with "" +, so a null
     * argument arrives as the text "null" rather than as null.
     */
    public static void newIntent(Activity context, String uid, String nametitle, String totalCount, String nameID, int examID, int activityResultCode) {
        LoginAppConfig.lastPageJumpTarget = uid;
        Intent intent = new Intent(context, StartAnswerCertificateActivity.class);
        intent.putExtra("nametitle", "" + nametitle);
        intent.putExtra("totalCount", "" + totalCount);
        intent.putExtra("nameID", "" + nameID);
        intent.putExtra("ExamID", examID);
        context.startActivityForResult(intent, activityResultCode);
    }

    /**
     * 获取题
     */
    private void questQuestionsData() {
        // The swipe spinner is switched off when the timestamp reply is handled. The progress
        // dialog stays up until the question reply or a 2314 message arrives.
        xt_swipeLayout.setRefreshing(true);
        // 1.获取时间戳
        String requestURL = "https://app.training.example/timestamp.aspx";
        connectionGet_In_Base(requestURL, GET_TIMESTAMP, mhandler, StartAnswerCertificateActivity.this);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_start_answer_page;
    }

    @Override
    public void initData() {
        // Needs the views bound in initView and the extras read in initDefultData, because it
        // writes nametitle into both title views and starts the fetch.
        startProgressDialog(StartAnswerCertificateActivity.this, "");
        //标题
        tvCommontTitle.setText("" + nametitle);
        tv_title.setText("" + nametitle);
        //请求网络数据
        questQuestionsData();
    }

    @Override
    public void initDefultData() {
        nameID = getIntent().getStringExtra("nameID");
        // The exam ID defaults to 0 when the extra is missing. It is kept in mExamID for the
        // hand-off and also written to AppConfig.sizeLimit, and AppConfig.count is reset to 1
        // whenever these extras are read.
        mExamID = AppConfig.sizeLimit = getIntent().getIntExtra("ExamID", 0);
        nametitle = getIntent().getStringExtra("nametitle");
        totalCount = getIntent().getStringExtra("totalCount");
        AppConfig.count = 1;
    }

    @Override
    public void initListener() {

        xt_swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            /**
             * 重新获取题目
             */
            @Override
            public void onRefresh() {
                questQuestionsData();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCommontTitle = (TextView) findViewById(R.id.tv_commont_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_quest_number = (TextView) findViewById(R.id.tv_quest_number);
        tv_exam_time = (TextView) findViewById(R.id.tv_exam_time);
        tv_exam_eligible = (TextView) findViewById(R.id.tv_exam_eligible);
        tvStart = (TextView) findViewById(R.id.tv_start);
        xt_swipeLayout = (SwipeRefreshLayout) findViewById(R.id.xt_swipeLayout);
        xt_swipeLayout.setColorSchemeColors(getResources().getColor(R.color.public_color_blue1));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping queued messages keeps a reply that arrives after destruction from touching this
        // screen's views.
        if (mhandler != null) {
            mhandler.removeCallbacksAndMessages(null);
        }
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_start:
                //判断用户有没有登录  如果没有登录先去登录

                if (TextUtils.isEmpty(getUid())) {
                    // Without a uid the exam is not started, and the user is sent to quick login
                    // instead.
                    LoginManager.getInstance().startQuickLogin(this);
                } else {
                    // The cache key is "currentExam" plus the time saved by the last successful
                    // fetch. If that entry is gone or questionsBean is null, the fetch runs again
                    // instead of starting the exam.
                    String mLocalTime = UserPrefs.getInstance(this).readString("currentTime");
                    String currentExam = mACache.getAsString("currentExam" + mLocalTime);
                    if (TextUtils.isEmpty(currentExam) || questionsBean == null) {
                        startProgressDialog(StartAnswerCertificateActivity.this, "");
                        questQuestionsData();
                    } else {
                        // Pending replies are cleared before leaving, so a late fetch cannot
                        // rewrite questionsBean or the views. The hand-off passes the question
                        // count, exam ID, name ID, time length and pass mark with request code
                        // 123, and this screen then finishes.
                        mhandler.removeCallbacksAndMessages(null);
                        StatService.onEvent(getApplicationContext(), "startExam", "开始考试", 1);
                        //下一页挑战题库
                        AnswerLoadingCertificateActivity.newIntent(this, questionsBean.getData().getQuestions().size(), mExamID, "" + nameID, questionsBean.getData().getM().getLentime(), questionsBean.getData().getM().getPassmark(), 123);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Each reply is expected to carry its response body as a String in msg.obj. Nothing is handled
     * once the screen is finishing.
     */
    @SuppressLint("HandlerLeak")
    public Handler mhandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (StartAnswerCertificateActivity.this == null || isFinishing()) {
                return;
            }
            Gson gson = new Gson();
            String data = (String) msg.obj;
            switch (msg.what) {
                case GET_TIMESTAMP:
                    try {
                        // The question request is built from nameID, the uid that newIntent saved
                        // in LoginAppConfig.lastPageJumpTarget, and totalCount as the times value.
                        // Its reply comes back as GETQUESTIONS_SUCCESS.
                        xt_swipeLayout.setRefreshing(false);
                        GetTimesTemp timestampBean = gson.fromJson(data, GetTimesTemp.class);
                        // 2. 请求问题列表
                        String requestURL = "https://apidata.training.example/v2020/exam/api/getQuestions?nameId=" + nameID + "&uid=" + LoginAppConfig.lastPageJumpTarget + "&times=" + totalCount;
                        connectionGet_In_Base(requestURL, GETQUESTIONS_SUCCESS, mhandler, StartAnswerCertificateActivity.this);

                    } catch (Exception e) {
                        // On this failure path the progress dialog is stopped.
                        stopProgressDialog();
                        showDefaultMsg("获取时间戳失败");
                    }
                    break;
                case GETQUESTIONS_SUCCESS:
                    try {
                        // Success means errcode 0, errmsg "ok" and non-null data and m blocks.
                        // Every other parsed outcome sets questionsBean to null, so the start
                        // button fetches again.
                        questionsBean = gson.fromJson(data, CertificateQuestionsBean.class);
                        if (questionsBean.getErrcode() == 0 && "ok".equals(questionsBean.getErrmsg())) {
                            if (questionsBean.getData() != null && questionsBean.getData().getM() != null) {
                                // 缓存时间
                                long mCurrentTime = System.currentTimeMillis();
                                // 存储本地缓存时间
                                UserPrefs.getInstance(StartAnswerCertificateActivity.this).saveString("currentTime", mCurrentTime + "");
                                // The raw JSON is cached under a key built from the same
                                // millisecond value saved in prefs, with a lifetime argument of 60
                                // * 60 = 3600. The start button looks up this entry.
                                mACache.put("currentExam" + mCurrentTime, data, 60 * 60);

                                int number0 = questionsBean.getData().getM().getNumber0();
                                int number1 = questionsBean.getData().getM().getNumber1();
                                int number2 = questionsBean.getData().getM().getNumber2();
                                int number3 = questionsBean.getData().getM().getNumber3();
                                // Points per question use integer division, and a zero count
                                // yields 0 instead of dividing by zero. For example, point0 = 100
                                // and number0 = 30 gives 3, and number0 = 0 gives 0.
                                int Sum0 = number0 > 0 ? questionsBean.getData().getM().getPoint0() / number0 : 0;
                                int Sum1 = number1 > 0 ? questionsBean.getData().getM().getPoint1() / number1 : 0;
                                int Sum2 = number2 > 0 ? questionsBean.getData().getM().getPoint2() / number2 : 0;
                                int Sum3 = number3 > 0 ? questionsBean.getData().getM().getPoint3() / number3 : 0;
                                // The single-choice line is always shown, while the true/false,
                                // multiple-choice and practical lines appear only for non-zero
                                // counts. For counts 40, 10, 0, 0 the text gives a total of 50
                                // followed by a single-choice line and a true/false line.
                                int totalSum = (number0 + number1 + number2 + number3);
                                //显示题目数量及分值
                                tv_quest_number.setText("总共" + totalSum + "道题目\n" + number0 + "道单选题(" + Sum0 + "分/题)" + (number1 == 0 ? "" : "\n" + number1 + "道判断题(" + Sum1 + "分/题)") + (number2 == 0 ? "" : "\n" + number2 + "道多选题(" + Sum2 + "分/题)") + (number3 == 0 ? "" : "\n" + number3 + "道实操题(" + Sum3 + "分/题)"));
                                tv_exam_time.setText(TextUtils.isEmpty(questionsBean.getData().getM().getLentime() + "") ? "30分钟" : questionsBean.getData().getM().getLentime() + "分钟");
                                tv_exam_eligible.setText(TextUtils.isEmpty(questionsBean.getData().getM().getPassmark() + "") ? "90分合格（合格者即可获得电子证书）" : questionsBean.getData().getM().getPassmark() + "分合格（合格者即可获得电子证书）");
                            } else {
                                questionsBean = null;
                            }
                        } else {
                            //提示错误
                            showDefaultMsg("获取考题失败" + questionsBean.getErrmsg());
                            questionsBean = null;
                        }
                    } catch (Exception e) {
                        LogUtils.debug("", "startAnswerPageActivity=" + e.toString());
                        LogUtils.debug("", "startAnswerPageActivity=" + data);
                    }
                    // Runs after success, server error and parse failure alike, so the dialog
                    // shown by initData or the start button is closed here in each of those cases.
                    stopProgressDialog();
                    break;
                // This message code only closes the progress dialog.
                case 2314:
                    stopProgressDialog();
                    break;
            }
        }
    };
}
