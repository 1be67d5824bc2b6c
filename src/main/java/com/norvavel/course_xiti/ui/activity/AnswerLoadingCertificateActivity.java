/*
 * Runs a timed certificate exam: it loads a question set from cache, shows one question at a time
 * in a WebView with its options in a list, and records the user's choices per question in
 * examResult. A handler counts down the remaining time each second and advances to the next
 * question after single-choice answers. Submitting goes through uploadExamResult, which builds the
 * answer JSON and elapsed time, then continues in the handler's GET_TIMESTAMP case, which posts
 * the answers and opens the result screen on success. The answer sheet and submit dialogs both
 * read examResult.
 */
package com.norvavel.course_xiti.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvavel.course_xiti.R;
import com.norvavel.course_xiti.adapter.AnswerLoadingAdapter;
import com.norvavel.course_xiti.base.BaseActivityXT;
import com.norvavel.course_xiti.bean.AnswerBean;
import com.norvavel.course_xiti.bean.AnswerListBean;
import com.norvavel.course_xiti.bean.CertificateQuestionsBean;
import com.norvavel.course_xiti.bean.submitResultBean;
import com.norvavel.course_xiti.widget.NoScrollAbleJCXListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import app.util2.DebugLogger;
import app.answer.AnswerOptionAdapter;
import app.login.membership.CommonUtils;
import app.config2.AppConfig;
import app.manager.log.LogUtils;
import app.login.settings.LoginAppConfig;
import app.login.user.UserPrefs;

import okhttp3.Call;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import app.http.util.ParamEncoder;

public class AnswerLoadingCertificateActivity extends BaseActivityXT implements AdapterView.OnItemClickListener {
    public TextView tvCommontTitle;
    public LinearLayout llRight;
    public TextView tv_leixing;
    public WebView questionWebview;
    public TextView tv_position;
    public TextView tv_last_item;
    public TextView tv_next_item;
    public NoScrollAbleJCXListView lv_listview;
    /**
     * Milliseconds left in the exam; it starts at allTime and each TASK_HANDLER tick takes 1000
     * off it.
     */
    private long examTime;
    /**
     * Whole seconds already used, set only in uploadExamResult just before the submit request is
     * built.
     */
    private long restTime;//实际已经考的时间
    private Gson gson;
    private CertificateQuestionsBean questions_bean;
    private Dialog answerSheetDialog;
    private int currentposition;
    private ArrayList<AnswerListBean> answerList;
    private Dialog showResultDialog;
    /**
     * Milliseconds per minute; allTime is a count of minutes multiplied by this.
     */
    private int onefen = 60 * 1000;
    private int allTime = onefen * 30;
    /**
     * Raw JSON of the question set, read from mACache in initView and parsed into questions_bean.
     */
    private String currentExam;
    private final String errorMsgShow = "请退出当前考场，重新答题！";
    private AnswerOptionAdapter answerOptionsAdapter;
    /**
     * One entry per question: "0" means unanswered, otherwise the option letters chosen, e.g. "B"
     * or "AC" for multiple choice.
     */
    private ArrayList<String> examResult;
    /**
     * Answer sheet labels: question numbers as strings, to which showAnswerDialog appends a
     * "0"/"1" answered flag.
     */
    private List<String> contentList;
    /**
     * Message code that moves to the next question, posted with a delay after a single-choice
     * answer.
     */
    private static final int NEXT_ITEM_CLICK = 10102;
    private int mPassmark = 90;
    private int mExamID = 0;//ID
    private String nameID;

    /**
     * 倒计时、提交答案等消息处理
     */
    @SuppressLint("HandlerLeak")
    public Handler taskHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (AnswerLoadingCertificateActivity.this == null && isFinishing()) {
                return;
            }
            String result = (String) msg.obj;
            switch (msg.what) {
                case TASK_HANDLER:
                    // Each tick subtracts one second and, unless time is up, schedules the next
                    // tick, so only one tick chain runs at a time. With the 30-minute default, the
                    // first tick, sent with no delay from initView, already shows 1,799,000 ms.
                    examTime -= 1000;
                    tvCommontTitle.setText("剩余时间" + CommonUtils.formatTime(examTime));

                    // When time runs out no further tick is scheduled; the submit dialog opens in
                    // its time-ended form, where the only way on is to submit or leave.
                    if (examTime <= 0) {
                        showSubmitDialog(true);

                    } else {
                        //更新时间
                        taskHandler.sendEmptyMessageDelayed(TASK_HANDLER, 1000);
                    }
                    break;

                case GET_TIMESTAMP:
                    try {
                        showLoading();
                        // The form keeps insertion order because it is a LinkedHashMap; it is
                        // built only after uploadExamResult has filled answerListJson and
                        // restTime.
                        LinkedHashMap<String, Object> parameter = new LinkedHashMap<>();
                        // Each required value is checked in turn; the first missing one hides the
                        // loading view, shows a message ending in errorMsgShow and returns without
                        // sending anything.
                        if (TextUtils.isEmpty(LoginAppConfig.lastPageJumpTarget)) {
                            hideLoading();
                            showDefaultMsg("用户id为空，" + errorMsgShow);
                            return;
                        } else {
                            parameter.put("uid", "" + LoginAppConfig.lastPageJumpTarget);
                        }
                        if (AppConfig.sizeLimit == 0) {
                            hideLoading();
                            showDefaultMsg("考场id为空，" + errorMsgShow);
                            return;
                        } else {
                            parameter.put("exam_id", "" + AppConfig.sizeLimit);
                        }
                        // restTime is whole seconds, so a submit less than one second after the
                        // exam started gives 0 here and is refused.
                        if (0 == restTime) {
                            hideLoading();
                            showDefaultMsg("考试时间异常为0，" + errorMsgShow);
                            return;
                        } else {
                            parameter.put("time", "" + restTime);
                        }

                        if (TextUtils.isEmpty(nameID)) {
                            hideLoading();
                            showDefaultMsg("考卷id为空，" + errorMsgShow);
                            return;
                        } else {
                            parameter.put("name_id", "" + nameID);
                        }
                        // answerListJson is the Gson form of the AnswerBean built in
                        // uploadExamResult; back and isNeglect are sent as fixed values.
                        parameter.put("answer", "" + answerListJson);
                        parameter.put("back", "2");
                        parameter.put("isNeglect", "1");

                        DebugLogger.info("---xt", parameter.toString() + "提交答案：answerListJson==" + answerListJson);
                        PostFormBuilder builder =
                                OkHttpUtils.post().url("https://apidata.courseportal.example/v2020/exam/api/SubmitQuestions?");
                        // The form is passed through ParamEncoder.encode before posting; both
                        // callbacks hide the loading view first.
                        builder.params(ParamEncoder.encode(parameter)).build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                DebugLogger.info("---", "request=" + e.getMessage());
                                hideLoading();
                                showDefaultMsg("提交失败");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                hideLoading();
                                LogUtils.debug("AnswerLoadingCertificateActivity", "onResponseonResponse=" + response);
                                // The reply must parse to submitResultBean; only errcode 0
                                // together with errmsg "ok" counts as success, and any other
                                // errmsg is appended to the failure message.
                                submitResultBean submitResultBean = gson.fromJson(response.toString(), submitResultBean.class);
                                if (submitResultBean == null) {
                                    showDefaultMsg("提交失败");
                                    return;
                                }
                                int errcode = submitResultBean.getErrcode();
                                String errmsg = submitResultBean.getErrmsg();
                                if (errcode == 0 && "ok".equals(errmsg)) {
                                    if (showResultDialog != null) {
                                        showResultDialog.dismiss();
                                    }
                                    showDefaultMsg("提交成功");
                                    // On success the score from the response's ranking data is
                                    // passed on with the exam id, paper id and pass mark, and this
                                    // activity finishes so the user cannot return to the finished
                                    // exam.
                                    Intent intent = new Intent(AnswerLoadingCertificateActivity.this, AnswerResultActivity.class);
                                    intent.putExtra("point", "" + submitResultBean.getData().getRanking().getPoint());
                                    intent.putExtra("ExamID", "" + mExamID);
                                    intent.putExtra("nameID", "" + nameID);
                                    intent.putExtra("Passmark", mPassmark);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    showDefaultMsg("提交失败" + errmsg);

                                }

                            }
                        });


                    } catch (Exception e) {
                        hideLoading();
                        showDefaultMsg("获取时间戳失败" + e);

                    }
                    break;
                // Failure code for the timestamp step: the GET_TIMESTAMP code offset by
                // ERROR_CODE.
                case GET_TIMESTAMP + ERROR_CODE:
                    showDefaultMsg("提交失败");
                    break;
                case UPLOADEXAM_SUCCESS:
                    LogUtils.debug("AnswerLoadingCertificateActivity", "onResponseonResponse=" + result);
                    break;
                // Delayed auto-advance from onItemClick; it goes through showQuestionInPosition,
                // so on the last question that method's bounds handling applies.
                case NEXT_ITEM_CLICK:
                    showQuestionInPosition(currentposition + 1);
                    break;
                default:
                    break;
            }
        }

    };


    private void initWebView() {
        // Raises the minimum font size by 11 over the current setting and keeps text at normal
        // scale.
        WebSettings settings = questionWebview.getSettings();
        settings.setMinimumFontSize(11 + settings.getMinimumFontSize());
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        questionWebview.setVerticalScrollbarOverlay(true);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_answer_loading;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The cache key for the question JSON is "currentExam" followed by the "currentTime"
        // preference, so both must have been written by whoever started the exam.
        String currentTime = UserPrefs.getInstance(this)
                .readString("currentTime");
        int examNumber = getIntent().getIntExtra("examNumber", -1);
        currentExam = mACache.getAsString("currentExam" + currentTime);
        tvCommontTitle = (TextView) findViewById(R.id.tv_commont_title);
        llRight = (LinearLayout) findViewById(R.id.ll_right);
        tv_leixing = (TextView) findViewById(R.id.tv_leixing);
        questionWebview = (WebView) findViewById(R.id.tv_question_title);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_last_item = (TextView) findViewById(R.id.tv_last_item);
        tv_next_item = (TextView) findViewById(R.id.tv_next_item);
        lv_listview = (NoScrollAbleJCXListView) findViewById(R.id.lv_listview);

        // Adds a "submit all" label to the right title area; clicks on ll_right open the submit
        // dialog through onViewClicked.
        TextView textView = new TextView(this);
        textView.setText("全部提交");
        textView.setTextColor(getResources().getColor(R.color.color_ff3c98f5));
        textView.setTextSize(15);
        llRight.addView(textView);

        // Without cached questions or an examNumber extra (default -1) the activity closes at
        // once, before the timer starts.
        if (TextUtils.isEmpty(currentExam) || examNumber < 0) {
            showDefaultMsg("获取考题失败");
            finish();
            return;
        }


        try {
            gson = new Gson();
            questions_bean = gson.fromJson(currentExam, CertificateQuestionsBean.class);
        } catch (Exception e) {
            questions_bean = null;
        }

        if (questions_bean == null) {
            showDefaultMsg("获取考题失败");
            finish();
            return;
        }

        // After a restart, saved values win only when they are usable: remaining time must be
        // positive. Otherwise the full allTime is used, which initDefultData derives from the
        // examAllTime extra.
        if (savedInstanceState != null && savedInstanceState.getLong("examTime") > 0) {
            examTime = savedInstanceState.getLong("examTime");
        } else {
            examTime = allTime;
        }
        //考试试卷结果

        if (savedInstanceState != null && savedInstanceState.getStringArrayList("examResult") != null) {
            examResult = savedInstanceState.getStringArrayList("examResult");
        } else {
            // A fresh exam marks all examNumber questions unanswered with "0"; examNumber has to
            // match the question count, since other methods index examResult by question position.
            examResult = new ArrayList<>();
            for (int i = 0; i < examNumber; i++) {
                examResult.add("0");
            }
        }

        // A saved position of 0 and a missing one both lead to the first question.
        if (savedInstanceState != null && savedInstanceState.getInt("currentPosition") > 0) {
            currentposition = savedInstanceState.getInt("currentPosition");
        } else {
            currentposition = 0;
        }


        DebugLogger.info("---", "examResultexamResult==" + examResult);

        // Starts the countdown chain; the first tick runs with no delay.
        taskHandler.sendEmptyMessage(TASK_HANDLER);

        contentList = new ArrayList<>();
        // Answer sheet labels start as "1" to examNumber; showAnswerDialog later appends a status
        // digit to each.
        for (int i = 1; i <= examNumber; i++) {
            contentList.add("" + i);
        }
        answerList = new ArrayList<>();
        lv_listview.setPullRefreshEnable(false);
        lv_listview.setPullLoadEnable(false);
        // answerList is shared with the adapter; showQuestionInPosition refills it for each
        // question.
        answerOptionsAdapter = new AnswerOptionAdapter(this, this, answerList, false);
        lv_listview.setAdapter(answerOptionsAdapter);
        lv_listview.setOnItemClickListener(this);

        showQuestionInPosition(currentposition);
    }

    /**
     * Launches the exam for a result. The extra keys must match the ones initView and
     * initDefultData read: examAllTime is in minutes and nameID is sent as a string.
     */
    public static void newIntent(Activity loginActivity, int examNumber, int examID, String nameID, int examAllTime, int mPassmark, int activityResultCode) {
        Intent intent = new Intent(loginActivity, AnswerLoadingCertificateActivity.class);
        intent.putExtra("examNumber", examNumber);
        intent.putExtra("ExamID", examID);
        intent.putExtra("nameID", "" + nameID);
        intent.putExtra("examAllTime", examAllTime);
        intent.putExtra("Passmark", mPassmark);

        loginActivity.startActivityForResult(intent, activityResultCode);

    }

    @Override
    public void initData() {
    }

    @Override
    public void initDefultData() {
        // A non-positive examAllTime falls back to 30 minutes; e.g. 45 gives 45 × 60,000 =
        // 2,700,000 ms.
        int examAllTime = getIntent().getIntExtra("examAllTime", 30);
        allTime = examAllTime > 0 ? examAllTime * onefen : onefen * 30;

        mExamID = getIntent().getIntExtra("ExamID", 0);
        nameID = getIntent().getStringExtra("nameID");
        mPassmark = getIntent().getIntExtra("Passmark", 90);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListener() {
        //点击题目中的图片时打开大图
        questionWebview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // On finger lift the WebView hit test tells whether an image was touched; its URL
                // is passed as "images" to the full-screen viewer. Returning false lets the
                // WebView still handle the touch, such as scrolling.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    WebView.HitTestResult result = ((WebView) view).getHitTestResult();
                    if (WebView.HitTestResult.IMAGE_TYPE == result.getType()) {
                        DebugLogger.info("---", "result==" + result.getExtra());
                        Intent intent = new Intent(AnswerLoadingCertificateActivity.this, ShowImageViewActivity.class);
                        intent.putExtra("images", result.getExtra());
                        startActivity(intent);
                    }
                }
                return false;
            }
        });
    }

    public void onViewClicked(View view) {
        // Both title-bar sides open the non-timed submit dialog; previous and next rely on
        // showQuestionInPosition to clamp out-of-range positions.
        switch (view.getId()) {
            case R.id.ll_left:
            case R.id.ll_right:
                showSubmitDialog(false);
                break;

            case R.id.tv_next_item:
                showQuestionInPosition(currentposition + 1);
                break;

            case R.id.tv_last_item:
                showQuestionInPosition(currentposition - 1);
                break;

            case R.id.rl_show_dialog:
                showAnswerDialog();
                break;
        }
    }

    /**
     * Renders the question at currentPosition and then stores that position in currentposition. A
     * negative index shows the first question; an index past the end shows the last one and opens
     * the submit dialog, so "next" on the last question leads to submitting.
     */
    public void showQuestionInPosition(int currentPosition) {
        List<CertificateQuestionsBean.DataBean.QuestionsBean> questionList = questions_bean.getData().getQuestions();
        if (questionList != null && currentPosition < questionList.size() && currentPosition >= 0) {
            answerList.clear();
            // Options are split on "<br/>"; if that gives fewer than two parts, the full-width
            // comma is used as the separator instead.
            String[] strings = questionList.get(currentPosition).getOptions().split("<br/>");
            if (strings.length < 2) {
                strings = questionList.get(currentPosition).getOptions().split("，");
            }
            List<String> arr = Arrays.asList(strings);
            List<String> opt_desc = new ArrayList<>(arr);
            DebugLogger.info("---", "opt_descopt_descoptions=" + opt_desc);
            for (int i = 0; i < opt_desc.size(); i++) {
                AnswerListBean answerListBean = new AnswerListBean();
                answerListBean.setAnswer(opt_desc.get(i));
                // Every option row gets the question's whole recorded answer, e.g. "AC", so the
                // adapter can mark the chosen ones. If the options contain an image tag, the full
                // options string is also given to each row as its image source.
                answerListBean.setResult(examResult.get(currentPosition));
                if (questionList.get(currentPosition).getOptions().contains("<img") || questionList.get(currentPosition).getOptions().contains("[img]")) {
                    answerListBean.setAnswerImg(questionList.get(currentPosition).getOptions());
                }
                answerList.add(answerListBean);
            }
            answerOptionsAdapter.setAnswerList(answerList);
            answerOptionsAdapter.notifyDataSetChanged();
            //加载图片问题
            if (questionList.get(currentPosition).getQuestion().contains("<img") || questionList.get(currentPosition).getQuestion().contains("[img]")) {
                String img = questionList.get(currentPosition).getQuestion();
                if (img.contains("[img]")) {
                    img = img.replace("[img]", "<img src=\"http://images.courseportal.example//exam/").replace("[/img]", "\" />");
                }
                String questionImgHtml = CommonUtils.formatHtml(img);
                questionWebview.loadDataWithBaseURL(null, questionImgHtml, "text/html", "UTF-8", null);
            } else {
                questionWebview.loadDataWithBaseURL(null, (currentPosition + 1) + ". " + questionList.get(currentPosition).getQuestion(), "text/html", "UTF-8", null);
            }
            //试题位置
            tv_position.setText((currentPosition + 1) + "/" + questionList.size());
            //试题类型
            switch (questionList.get(currentPosition).getType()) {
                case 0://单选
                    tv_leixing.setText("单选题");
                    break;
                case 1:
                    tv_leixing.setText("判断题");
                    break;
                case 2:
                    tv_leixing.setText("多选题");
                    break;
            }

            // Picking a question from the answer sheet lands here, so an open sheet is closed.
            if (answerSheetDialog != null && answerSheetDialog.isShowing()) {
                answerSheetDialog.dismiss();
            }

            // The first question greys out "previous" and the last greys out "next"; with only one
            // question the first-question styling applies.
            if (currentPosition == 0) {
                tv_last_item.setTextColor(getResources().getColor(R.color.color999999));
                tv_next_item.setTextColor(getResources().getColor(R.color.color3c98f5));
                tv_last_item.setBackgroundResource(R.drawable.yuanjiao3_common_item_noclick_selector);
                tv_next_item.setBackgroundResource(R.drawable.yuanjiao3_common_item_click_selector);
            } else if (currentPosition == questionList.size() - 1) {
                tv_next_item.setTextColor(getResources().getColor(R.color.color999999));
                tv_last_item.setTextColor(getResources().getColor(R.color.color3c98f5));
                tv_last_item.setBackgroundResource(R.drawable.yuanjiao3_common_item_click_selector);
                tv_next_item.setBackgroundResource(R.drawable.yuanjiao3_common_item_noclick_selector);
            } else {
                tv_last_item.setTextColor(getResources().getColor(R.color.color3c98f5));
                tv_next_item.setTextColor(getResources().getColor(R.color.color3c98f5));
                tv_last_item.setBackgroundResource(R.drawable.yuanjiao3_common_item_click_selector);
                tv_next_item.setBackgroundResource(R.drawable.yuanjiao3_common_item_click_selector);
            }
            currentposition = currentPosition;
        } else if (questionList != null && currentPosition < 0) {
            showDefaultMsg("当前为第一题");
            currentposition = 0;
            showQuestionInPosition(0);
        } else {
            showDefaultMsg("当前为最后一题");

            currentposition = questionList.size() - 1;
            showQuestionInPosition(questionList.size() - 1);
            showSubmitDialog(false);
        }
    }

    private void showAnswerDialog() {
        // contentList entries carry no status digit before the sheet is first opened, and then
        // entry "1" has length 1, so status digits are appended. On later openings the last
        // character is replaced instead. Example: "3" becomes "31" once answered; if it is later
        // cleared, "31" becomes "30".
        boolean isRadio = false;
        if (contentList != null && contentList.size() > 0 && contentList.get(0).length() == 1) {
            isRadio = true;
        }
        for (int i = 0; i < contentList.size(); i++) {
            String s = examResult.get(i);
            if (isRadio) {
                if ("0".equals(s)) {
                    contentList.set(i, contentList.get(i) + "0");
                } else {
                    contentList.set(i, contentList.get(i) + "1");
                }
            } else {
                if ("0".equals(s)) {
                    contentList.set(i, contentList.get(i).substring(0, contentList.get(i).length() - 1) + "0");
                } else {
                    contentList.set(i, contentList.get(i).substring(0, contentList.get(i).length() - 1) + "1");
                }
            }
        }
        // The bottom-sheet window is created once and reused; its height is 359/640 of the screen
        // height and its width the full screen width. Its content view is rebuilt on every
        // opening.
        if (answerSheetDialog == null) {
            answerSheetDialog = new Dialog(this, R.style.my_dialog);
            Window window = answerSheetDialog.getWindow();
            window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
            window.setWindowAnimations(R.style.dialogstyle); // 添加动画
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0; // 这两句设置了dialog的位置，0为中间
            wl.y = -20;
            // 设置显示的view占屏幕的百分比
            wl.width = getResources().getDisplayMetrics().widthPixels;// 设置宽度

            wl.height = getResources().getDisplayMetrics().heightPixels * 359
                    / 640;// 设置高度
            wl.alpha = 9.0f;// 设置透明度
            window.setAttributes(wl);
        }
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(AnswerLoadingCertificateActivity.this).inflate(R.layout.below_dialog, null);
        answerSheetDialog.setContentView(relativeLayout);
        answerSheetDialog.setCanceledOnTouchOutside(true);

        RecyclerView ry_answer_list = relativeLayout.findViewById(R.id.ry_answer_list);
        ImageView iv_close = relativeLayout.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answerSheetDialog.dismiss();
            }
        });
        ry_answer_list.setLayoutManager(new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false));
        // A new grid adapter of five columns is built each time from the updated contentList and
        // highlights the current question; tapping a cell jumps there through
        // showQuestionInPosition, which also dismisses the sheet.
        final AnswerLoadingAdapter adapter = new AnswerLoadingAdapter(contentList, this, false);
        adapter.setCurrentPosition(currentposition);
        ry_answer_list.setAdapter(adapter);
        for (int i = 0; i < contentList.size(); i++) {
            DebugLogger.error("---list:" + i, "==>" + contentList.get(i));
        }
        adapter.setOnItemClickListener(new AnswerLoadingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showQuestionInPosition(position);
            }
        });
        answerSheetDialog.show();
    }


    private void showSubmitDialog(boolean isTimeEnd) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_layout_dialog_show, null);
        TextView tv_answer_nunmber = (TextView) inflate.findViewById(R.id.tv_answer_nunmber);
        TextView tv_left_tips = (TextView) inflate.findViewById(R.id.tv_left_tips);
        TextView tv_right_text = (TextView) inflate.findViewById(R.id.tv_right_text);
        TextView tv_desc = (TextView) inflate.findViewById(R.id.tv_desc);
        ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.progressBar);
        Button bt_exit = (Button) inflate.findViewById(R.id.bt_exit);
        Button bt_out_dt = (Button) inflate.findViewById(R.id.bt_out_dt);
        Button bt_continue = (Button) inflate.findViewById(R.id.bt_continue);
        // Counts answered questions, those not "0". The big number shows the unanswered count, and
        // the progress bar shows the answered share as an integer percent, e.g. 7 of 20 gives 35.
        int sum = 0;
        if (examResult != null) {
            for (int i = 0; i < examResult.size(); i++) {
                if (!"0".equals(examResult.get(i))) {
                    sum += 1;
                }
            }
        }
        tv_answer_nunmber.setText(examResult.size() - sum + "");

        LogUtils.debug("---", "setProgresssetProgress==" + sum * 100 / examResult.size());
        progressBar.setProgress(sum * 100 / examResult.size());
        // When time has run out the exit button is hidden and the continue button becomes
        // "submit", so the only choices are submitting or leaving the exam.
        if (isTimeEnd) {
            tv_left_tips.setText("你回答了");
            tv_desc.setText("答题时间已结束确定提交?");
            bt_exit.setVisibility(View.GONE);
            bt_continue.setText("提交");
        } else {
            if (sum * 100 / examResult.size() < 30) {
                tv_desc.setText("查看答题卡继续作答吧？");
            } else if (sum * 100 / examResult.size() < 70) {
                tv_desc.setText("查看答题卡继续作答吧？");
            } else if (sum * 100 / examResult.size() < 100) {
                tv_desc.setText("查看答题卡继续作答吧？");
            } else if (sum * 100 / examResult.size() == 100) {
                tv_left_tips.setText("你已经回答全部考题");
                tv_answer_nunmber.setText("");
                tv_right_text.setText("");
                tv_desc.setText("确定要提交吗？");
                bt_exit.setText("再想想");
                bt_continue.setText("提交");
            }
        }


        // The dialog object is reused across openings and cannot be cancelled by the back key or
        // an outside tap, so one of its buttons must be used.
        if (showResultDialog == null) {
            showResultDialog = new AlertDialog.Builder(this)
                    .create();
        }
        showResultDialog.setCanceledOnTouchOutside(false);
        showResultDialog.setCancelable(false);
        bt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String enity = ((Button) view).getText().toString();
                // The exit button closes the dialog when it reads "think again"; otherwise it
                // starts submitting.
                if ("再想想".equals(enity)) {
                    showResultDialog.dismiss();
                } else {
                    startProgressDialog(AnswerLoadingCertificateActivity.this, "");

                    uploadExamResult();
                }
            }
        });

        bt_out_dt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        bt_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The continue button submits when labelled "submit"; otherwise it closes the
                // dialog and opens the answer sheet.
                String enity = ((Button) view).getText().toString();
                if ("提交".equals(enity)) {
                    startProgressDialog(AnswerLoadingCertificateActivity.this, "");

                    uploadExamResult();
                } else {
                    showResultDialog.dismiss();
                    showAnswerDialog();
                }
            }
        });
        showResultDialog.show();
        // The custom layout is set on the window after show(), replacing the AlertDialog's default
        // content.
        showResultDialog.getWindow().setContentView(inflate);
    }

    /**
     * Written by uploadExamResult and read by the handler's GET_TIMESTAMP case when the form is
     * posted.
     */
    private String answerListJson;

    /*上传考试结果*/
    private void uploadExamResult() {
        // Pairs each question's data with the user's entry from examResult at the same index; sort
        // is always sent as 0.
        AnswerBean answerBean = new AnswerBean();
        List<AnswerBean.AnswerBean2> answerBean2List = new ArrayList<>();
        for (int i = 0; i < questions_bean.getData().getQuestions().size(); i++) {
            AnswerBean.AnswerBean2 answerBean2 = new AnswerBean.AnswerBean2();
            answerBean2.setAnswer(questions_bean.getData().getQuestions().get(i).getAnswer());
            answerBean2.setPoint(questions_bean.getData().getQuestions().get(i).getPoint());
            answerBean2.setQuestionId(questions_bean.getData().getQuestions().get(i).getId());
            answerBean2.setType(questions_bean.getData().getQuestions().get(i).getType());
            answerBean2.setSort(0);
            answerBean2.setuAnswer(examResult.get(i));
            answerBean2List.add(answerBean2);
        }
        if (questions_bean.getData() == null || questions_bean.getData().getQuestions() == null) {
            hideLoading();
            showDefaultMsg("考题数据异常为空，" + errorMsgShow);
            return;
        }
        if (questions_bean.getData().getQuestions().size() == 0 || answerBean2List.size() == 0) {
            hideLoading();
            showDefaultMsg("考题数据异常，" + errorMsgShow);
            return;
        }
        answerBean.setAnswer(answerBean2List);
        answerListJson = gson.toJson(answerBean);
        // Elapsed seconds: e.g. allTime 1,800,000 and examTime 1,200,000 give 600. They are
        // computed here, before the request, so the handler sends the time at the moment of
        // submitting.
        restTime = (allTime - examTime) / 1000;//记录考试时间
        DebugLogger.info("---", "再次提交答案：answerListJson==" + answerListJson);
        // Passes GET_TIMESTAMP and taskHandler, so the actual answer submission continues in the
        // handler once that request completes.
        connectionGet_In_Base("https://app.courseportal.example/timestamp.aspx", GET_TIMESTAMP, taskHandler, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves remaining time, answers and position; initView restores them only when the time is
        // positive and the position is above 0.
        outState.putLong("examTime", examTime);
        outState.putStringArrayList("examResult", examResult);
        outState.putInt("currentPosition", currentposition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not leave directly; it opens the submit dialog, whose exit-exam button is the
        // way out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showSubmitDialog(false);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private static final int TASK_HANDLER = 1231;
    private static final int GET_TIMESTAMP = 1412;
    private static final int UPLOADEXAM_SUCCESS = 1821;

    /*释放内存资源*/
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (taskHandler != null) {
            // Removes pending ticks and auto-advance messages, so no timer or navigation runs
            // against a destroyed activity.
            taskHandler.removeCallbacksAndMessages(null);
        }
        if (answerSheetDialog != null) {
            answerSheetDialog.dismiss();
        }
        if (questionWebview != null) {
            // The WebView is emptied and detached from its parent before it is destroyed; the
            // field is then set to null.
            questionWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ViewGroup parent = (ViewGroup) questionWebview.getParent();
            parent.removeView(questionWebview);
            questionWebview.clearHistory();
            questionWebview.clearCache(true);
            questionWebview.freeMemory();
            questionWebview.pauseTimers();
            questionWebview.destroy();
            questionWebview = null;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Records a tapped option by the first character of its text, e.g. "B. ..." gives "B".
        switch (adapterView.getId()) {
            case R.id.lv_listview:
                // Multiple choice toggles letters: "0" and B give "B", "B" and C give "BC", "BC"
                // and B give "C", and "C" and C give "0".
                if (questions_bean.getData().getQuestions().get(currentposition).getType() == 2) {
                    if ("0".equals(examResult.get(currentposition))) {
                        examResult.set(currentposition, answerList.get(position).getAnswer().substring(0, 1));
                    } else if (examResult.get(currentposition).contains(answerList.get(position).getAnswer().substring(0, 1))) {
                        if (examResult.get(currentposition).length() >= 2) {
                            examResult.set(currentposition, examResult.get(currentposition).replace(answerList.get(position).getAnswer().substring(0, 1), ""));
                        } else {
                            examResult.set(currentposition, "0");
                        }
                    } else {
                        examResult.set(currentposition, examResult.get(currentposition) + answerList.get(position).getAnswer().substring(0, 1));
                    }
                } else {
                    // Single choice and true/false replace the answer and move to the next
                    // question after 400 ms.
                    examResult.set(currentposition, answerList.get(position).getAnswer().substring(0, 1));
                    taskHandler.sendEmptyMessageDelayed(NEXT_ITEM_CLICK, 400L);
                }
                // Redraws the current question so the option list shows the updated selection.
                showQuestionInPosition(currentposition);
                break;
        }
    }

}
