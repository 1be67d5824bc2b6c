/*
 * Shows a finished exam's score as a progress ring with a pass or fail line, loads the exam record
 * list that the answer-analysis page needs, and builds a shareable score card. initDefultData
 * takes the name id, exam id and score from plain extras or from a routed query string, and builds
 * the record URL. initData then posts a delayed message to mHandler. Record results, the ring load
 * and the share capture all pass through mHandler, whose record branch fills recondList. The
 * analysis click and the share flow both need recondList before they proceed. Captured share
 * images are deleted in onDestroy.
 */
package com.norvavel.course_xiti.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.norvavel.course_xiti.R;
import com.norvavel.course_xiti.base.BaseActivityXT;
import com.norvavel.course_xiti.bean.ExameAnswerBean;
import com.norvavel.course_xiti.widget.CircleProgress;
import com.norvavel.course_xiti.widget.NoScrollGridView;
import com.tbruyelle.rxpermissions2.Permission;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.config2.ApiUrls;
import app.config2.AppConfig;
import app.login.membership.CommonUtils;
import app.manager.log.LogUtils;
import login.LoginManager;
import app.login.settings.LoginAppConfig;
import app.login.settings.ServerUrls;
import app.login.user.UserPrefs;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import app.http.util.ParamEncoder;
import app.route.RouteUtils;
import app.util2.AppUtils2;
import app.util2.ImageSaveUtils;
import app.util2.DensityUtils;
import app.base.core.util.DelayUtils;
import app.avatar.FileUtils;
import app.base.media.bitmap.QrCodeUtils;

import io.reactivex.functions.Consumer;
import okhttp3.Call;

@Route(path = "/jc10/jcAppPath/ExameResultActivity") //课程答题(成绩界面)
public class AnswerResultActivity extends BaseActivityXT {

  /**
   * When non-empty, this value replaces the separate extras as the parameter source and is parsed
   * as a query string in initDefultData.
   */
  @Autowired(name = "PageParamsValue")
  public String pageParamsValue;

  public TextView tvCommontTitle;
  public TextView tv_result;
  public CircleProgress cp_loading;
  public NoScrollGridView nsGridview;
  private LinearLayout llTimujiexi;// 标签答案解析
  private RelativeLayout rl_answer_jiexi;



  /**
   * Each constant is a distinct msg.what, so the one handler can tell record results, the delayed
   * ring load and the share capture apart.
   */
  private static final int LOADING_CIRCLEPROGRESS = 10291;// 加载圆环数据
  private static final int GETEXAMRECORD_SUCCESS_CACHE = 1919; // 成功--从本界面获取
  private static final int GETEXAMRECORD_SUCCESS = 1214; // 获取考试记录成功
  private static final int SHOWSHARE_WECHAR = 1818; // 微信分享
  private static final int SHARE_CALLBACK = 19192; // 分享的回调

  /**
   * initData replaces this with the "Passmark" extra, which also defaults to 90. refreshPointsData
   * compares currentPoint against it.
   */
  private int mPassmark = 90; // 及格分数
  /**
   * Zero means "not yet known": the record branch of mHandler overwrites the score with the first
   * record's point only while this is still 0, so a nonzero score passed in by the caller is never
   * replaced.
   */
  private int currentPoint = 0; // 当前的点数
  private int mExamId = 0;
  private String mQuestionNameId = "";
  /**
   * Holds the records from the last successful fetch. The analysis click and the share flow treat
   * null or empty as "fetch again and stop".
   */
  private List<ExameAnswerBean.DataBean> recondList; // 分享用

  @SuppressLint("HandlerLeak")
  public Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      // Messages that arrive after the activity has started finishing are dropped, so no view or
      // dialog is touched at that point.
      if (AnswerResultActivity.this == null || AnswerResultActivity.this.isFinishing()) {
        return;
      }
      // Every message dismisses the progress dialog first, including the delayed ring load and the
      // share capture.
      stopProgressDialog();
      String result = (String) msg.obj;
      Gson gson = new Gson();
      switch (msg.what) {
        case GETEXAMRECORD_SUCCESS_CACHE:
        case GETEXAMRECORD_SUCCESS: // 获取考试记录之后的回调
          // When requestExameResult already holds records, it posts a message with no obj. Gson
          // returns null for a null string, so that message only dismisses the dialog and leaves
          // recondList as it was.
          ExameAnswerBean answerBean = gson.fromJson(result, ExameAnswerBean.class);
          if (answerBean == null) {
            break;
          }
          int errcode = answerBean.getErrcode();
          String errmsg = answerBean.getErrmsg();
          // Success needs both errcode 0 and errmsg exactly "ok". Any other pair shows errmsg and
          // keeps the previous recondList.
          if (errcode == 0 && "ok".equals(errmsg)) {
            recondList = answerBean.getData();
            // Example: opened with no point and a first record scoring 85, currentPoint becomes 85
            // and the ring and text are redrawn. Opened with point "72", the fetched record leaves
            // the display at 72.
            if (currentPoint == 0 && answerBean.getData().size() > 0) {
              currentPoint = answerBean.getData().get(0).getPoint();
              refreshPointsData();
            }
          } else {
            showDefaultMsg("答题记录: " + errmsg);
          }
          stopProgressDialog();
          break;
        // Runs 200 ms after initData. It draws the ring, then starts the record fetch so
        // recondList can be filled before analysis or share is tapped.
        case LOADING_CIRCLEPROGRESS:
          // 展示考试结果数据
          refreshPointsData();
          // 获取解析数据用来在点击解析时候跳转详情
          requestExameResult(0);
          break;
        case SHARE_CALLBACK: // 分享的回调
          LogUtils.debug("", "result==" + result);
          break;
        case SHOWSHARE_WECHAR://打开微信分享界面
          // viewShareDialog is set in shareFriends, and this message is posted only from that
          // dialog's show listener, so the view exists when this runs.
          LinearLayout ll_share_top_view = viewShareDialog.findViewById(R.id.ll_share_top_view);
          //将控件转成图片
          shareFriendsImgPath = ImageSaveUtils.captureView(AnswerResultActivity.this, ll_share_top_view);
          if (!shareFriendsImgPath.isEmpty()) {//生成截图成功
            // Each captured path is remembered so onDestroy can delete it. Repeated shares add one
            // file each.
            shareFriendsImgPathList.add(shareFriendsImgPath);
            showDefaultMsg("开始分享");
            Intent intent = new Intent();
            String packageName = AppUtils2.getAppPackageName(mContext);
            // Implicit intent whose action is this app's package name plus ".ModuleBusActivity".
            // The activity that handles that action receives BusType, ShareType, the image path
            // and two texts as extras.
            intent.setAction(packageName + ".ModuleBusActivity");
            intent.putExtra("BusType", 1);
            intent.putExtra("ShareType", 2);
            intent.putExtra("ImageData", shareFriendsImgPath);
            intent.putExtra("Title", "微信分享的文本标题");
            intent.putExtra("TitleText", "我是微信分享的文本2");
            startActivity(intent);
            // The dialog is closed only after the capture and launch, so the capture above sees
            // the dialog still on screen.
            if (shareFriendsDialog != null) {
              shareFriendsDialog.dismiss();
            }
          } else {
            showDefaultMsg("生成截图失败");
          }
          break;
      }
    }
  };
  private String getExamRecordUrl;
  private Dialog shareFriendsDialog;
  private View viewShareDialog;
  private ImageView iv_my_icon;
  private String shareFriendsImgPath;
  private List<String> shareFriendsImgPathList = new ArrayList<>();

  @Override
  public int attachLayoutRes() {
    return R.layout.activity_answer_result;
  }

  @Override
  public void initData() {
    cp_loading.setOnCircleProgressListener(new CircleProgress.OnCircleProgressListener() {
      @Override
      public boolean onProgress(int progress) {
        return false;
      }
    });
    //这里知道及格的分数之后就是 加载圆环了
    mPassmark = getIntent().getIntExtra("Passmark", 90);
    // 延迟加载圆环
    mHandler.sendEmptyMessageDelayed(LOADING_CIRCLEPROGRESS, 200);

  }

  @Override
  public void initDefultData() {

    // Plain extras are used when pageParamsValue is empty. Because they are strings, ExamID and
    // point are parsed: an absent ExamID falls back to AppConfig.sizeLimit and an absent point to
    // 0.
    if (TextUtils.isEmpty(pageParamsValue)) {
      mQuestionNameId = getIntent().getStringExtra("nameID");
      // Example: an ExamID of "37" gives 37, and a missing ExamID gives AppConfig.sizeLimit.
      mExamId = (TextUtils.isEmpty(getIntent().getStringExtra("ExamID"))) ? AppConfig.sizeLimit : Integer.parseInt(getIntent().getStringExtra("ExamID"));
      currentPoint = (TextUtils.isEmpty(getIntent().getStringExtra("point"))) ? 0 : Integer.parseInt(getIntent().getStringExtra("point"));
    } else {
      // In the routed path, a missing or non-numeric ExamID or point falls back as in the extras path.
      Map<String, String> params = RouteUtils.parseQuery(pageParamsValue);
      mQuestionNameId = params.get("nameID");
      try {
        // Integer.parseInt throws NumberFormatException for a null argument as well, so a missing
        // key also reaches the catch.
        mExamId = Integer.parseInt(params.get("ExamID"));
      } catch (NumberFormatException e) {
        mExamId = AppConfig.sizeLimit;
      }
      try {
        currentPoint = Integer.parseInt(params.get("point"));
      } catch (NumberFormatException e) {
        currentPoint = 0;
      }
    }
    // 获取考试记录的地址
    getExamRecordUrl = "https://apidata.training.example/v2020/exam/api/GetExamRecordList?uid=" + getUid() + "&examId=" + mExamId + "&nameId=" + mQuestionNameId + "&scoreType=1&pageSize=10&page=1";
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    tvCommontTitle = findViewById(R.id.tv_commont_title);
    tv_result = findViewById(R.id.tv_result);
    cp_loading = findViewById(R.id.cp_loading);
    nsGridview = findViewById(R.id.ns_gridview);
    tvCommontTitle.setText("分数结果");
    llTimujiexi = findViewById(R.id.ll_timujiexi);
    llTimujiexi.setVisibility(View.GONE);
    rl_answer_jiexi = findViewById(R.id.rl_answer_jiexi);
  }

  @Override
  public void initListener() {

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Removes the pending ring-load and share-capture messages so they cannot run after
    // destruction.
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
    }
    // 删除截图生成的文件
    for (int i = 0; i < shareFriendsImgPathList.size(); i++) {
      // Deletes every image captured for sharing on this page, so those files last only while the
      // page is open.
      FileUtils.deleteFile(shareFriendsImgPathList.get(i));
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Dismisses the progress dialog when another screen covers this one, such as the analysis web
    // page opened from onViewClicked.
    stopProgressDialog();
  }

  /**
   * Back and restart both just finish this page; analysis and share both depend on recondList.
   */
  public void onViewClicked(View view) {
    int id = view.getId();
    if (id == R.id.ll_left) {
      finish();
    } else if (id == R.id.tv_restart_exam) {
      finish();
    } else if (id == R.id.rl_answer_jiexi) {
      // Without records the analysis URL cannot be built, so the tap restarts the fetch and asks
      // the user to tap again.
      if (recondList == null || recondList.size() == 0) {
        Toast.makeText(this, "暂无解析，请再次点击\"答案解析\"，重新查看结果", Toast.LENGTH_LONG).show();
        requestExameResult(0);
        return;
      }

      try {
        // The progress dialog shown here is dismissed by onStop once the web activity covers this
        // one, or in the catch below.
        startProgressDialog(this, "");
        Intent intent = new Intent(AnswerResultActivity.this, WebViewPublicActivity.class);//将WebView放到一个单独的Activity去完成。
        // Uses a default title when the first record has no name.
        String questionTitle = TextUtils.isEmpty(recondList.get(0).getName())? "考试" : recondList.get(0).getName();
        // If nameId is 0, the id from the Intent is used. If the first record has no questions,
        // the exam id from the Intent is used. The title is URL-encoded.
        String answerUrl = ApiUrls.resultAnswerUrl + "id="
                + ((recondList.get(0).getNameId() == 0)? mQuestionNameId : recondList.get(0).getNameId() + "" )
                + "&exid=" + ((recondList.get(0).getQuestions() != null && recondList.get(0).getQuestions().size() != 0) ? recondList.get(0).getQuestions().get(0).getExamId() : mExamId) + "&uid=" + getUid()+
                "&examscoreId=" + recondList.get(0).getId() + "&showType=&type=1&Applet_type=3&title=" + Uri.encode(questionTitle) ;
        intent.putExtra(WebViewPublicActivity.WEB_TITLE, "答题解析");
        intent.putExtra(WebViewPublicActivity.WEB_TitleBarType, 1);   // 设置标题的样式
        intent.putExtra(WebViewPublicActivity.WEB_URL, LoginManager.buildH5Url(this, answerUrl));
        startActivity(intent);
      } catch (Exception e) {
        stopProgressDialog();
        Toast.makeText(this, "本卷暂无解析", Toast.LENGTH_LONG).show();
        requestExameResult(0);
      }
    } else if (id == R.id.rl_share) {
      //分享
      shareFriendsCreateIMG();
    }
  }


  /**
   * 数据初始化的分数情况
   */
  private void refreshPointsData() {
    //刷新分数
    cp_loading.setProgress(currentPoint, 100);
    // Example: with passmark 90, a score of 85 shows the failure text naming 90, and 90 or more
    // shows the praise text. The ring's maximum is 100.
    if (currentPoint < mPassmark) {
      tv_result.setText("很遗憾，没达到" + mPassmark + "分，考试未通过, 回去好好复习一下再过来考试吧！");
    } else {
      tv_result.setText("太棒了!你获得了优异的成绩,请保持下去,永攀高峰");
    }
  }

  /**
   * @param type 0-结果以GETEXAMRECORD_SUCCESS_CACHE发送; 1-结果以GETEXAMRECORD_SUCCESS发送
   *             这里的getExamRecordUrl是在initDefultData里面进行赋值
   */
  private void requestExameResult(int type) {
    // Fetches from the network only when no records are held; otherwise it posts the result code
    // at once with no obj. A type other than 0 or 1 leaves what at 0, which no case handles.
    if (recondList == null || recondList.size() == 0) {
      OkHttpUtils.get().url(ParamEncoder.encode(getExamRecordUrl)).build().execute(new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
          //网络请求失败处理
          stopProgressDialog();
        }
        @Override
        public void onResponse(String response, int id) {
          // On error only the dialog is dismissed and no message is sent, so recondList stays
          // empty and the next tap retries.
          hideLoading();
          Message message = Message.obtain();
          switch (type) {
            case 1:
              message.what = GETEXAMRECORD_SUCCESS;
              break;
            case 0:
              message.what = GETEXAMRECORD_SUCCESS_CACHE;
              break;
          }
          message.obj = response;
          mHandler.sendMessage(message);
        }
      });
    }else{
      Message message = Message.obtain();
      switch (type) {
        case 1:
          message.what = GETEXAMRECORD_SUCCESS;
          break;
        case 0:
          message.what = GETEXAMRECORD_SUCCESS_CACHE;
          break;
      }
      mHandler.sendMessage(message);
    }
  }


  /**
   * 创建一个拦截窗口进行显示对应信息
   */
  private void shareFriends(String userName) {
    // Reads the first record without checking, so callers must ensure recondList is non-empty;
    // shareFriendsCreateIMG does. Showing the dialog also starts the delayed capture chain.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    viewShareDialog = LayoutInflater.from(this).inflate(R.layout.dialog_share_window3, null);
    // 创建对话框
    shareFriendsDialog = builder.create();
    shareFriendsDialog.setCanceledOnTouchOutside(false);
    Window w = shareFriendsDialog.getWindow();
    w.setGravity(Gravity.CENTER_HORIZONTAL);
    WindowManager.LayoutParams l = w.getAttributes();
    // The dialog width is fixed at 314 dp, converted to pixels for the window attributes.
    l.width = DensityUtils.dp2px(AnswerResultActivity.this, 314);
    w.setAttributes(l);
    // 成绩等级:优秀,合格，再接再厉
    TextView tvMingcheng = viewShareDialog.findViewById(R.id.tv_mingcheng);
    // 姓名
    TextView tvName = viewShareDialog.findViewById(R.id.tv_name);
    // 考试科目
    TextView tvKemu = viewShareDialog.findViewById(R.id.tv_kemu);
    // 考试时长
    TextView tvShichang = viewShareDialog.findViewById(R.id.tv_shichang);
    // 考试成绩
    TextView tvChengji = viewShareDialog.findViewById(R.id.tv_chengji);
    // 考试地点,手机app
    TextView tvDidian = viewShareDialog.findViewById(R.id.tv_didian);
    // 考试时间
    TextView tvShijian = viewShareDialog.findViewById(R.id.tv_shijian);
    // 我是xxxxxx，在xxxxxxApp中参加考试，邀您一起来答题，试试看您是什么等级！
    TextView tvDesc = viewShareDialog.findViewById(R.id.tv_desc);
    // 头像外部图片
    iv_my_icon = viewShareDialog.findViewById(R.id.iv_my_icon);
    // The avatar address uses LoginAppConfig.lastPageJumpTarget as its query value.
    String headimgUrl = "http://www.training.example/user/uimg.aspx?lid=" + LoginAppConfig.lastPageJumpTarget;

    // 裁剪图片并转入到ImageView中
    Glide.with(this).asBitmap().load(headimgUrl).apply(new RequestOptions().centerCrop()).into(new BitmapImageViewTarget(iv_my_icon) {
      @Override
      public void setResource(Bitmap resource) {
        // The loaded bitmap is wrapped in a circular drawable before it is set on the ImageView.
        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
        circularBitmapDrawable.setCircular(true);
        iv_my_icon.setImageDrawable(circularBitmapDrawable);
      }
    });
    // 二维码
    ImageView ivCode = viewShareDialog.findViewById(R.id.tv_download_img);

    // The level label uses fixed cutoffs of 60 and 90, not mPassmark. Example: 59 gives the first
    // label, 75 the second, and 90 the third.
    if (currentPoint < 60) {
      tvMingcheng.setText("再接再厉");
    } else if (currentPoint < 90) {
      tvMingcheng.setText("成绩合格");
    } else {
      tvMingcheng.setText("成绩优异");
    }
    tvName.setText(Html.fromHtml("考生姓名&nbsp&nbsp&nbsp&nbsp<font color='#333333'>" + userName + "</font>"));
    tvKemu.setText(Html.fromHtml("考试科目&nbsp&nbsp&nbsp&nbsp<font color='#333333'>" + recondList.get(0).getName() + "</font>"));
    // The record's time is multiplied by 1000 before it is passed to CommonUtils.formatTime.
    tvShichang.setText(Html.fromHtml("考试时间&nbsp&nbsp&nbsp&nbsp<font color='#333333'>" + CommonUtils.formatTime(recondList.get(0).getTime() * 1000) + "</font>"));
    tvChengji.setText(Html.fromHtml("考试成绩&nbsp&nbsp&nbsp&nbsp<font color='#333333'>" + recondList.get(0).getPoint() + "分" + "</font>"));
    tvDidian.setText(Html.fromHtml("考试地点&nbsp&nbsp&nbsp&nbsp<font color='#333333'>" + AppUtils2.getAppName(mContext) + "App</font>"));
    tvShijian.setText(Html.fromHtml("考试时间&nbsp&nbsp&nbsp&nbsp<font color='#333333'>" + recondList.get(0).getCreatetime() + "</font>"));
    tvDesc.setText(Html.fromHtml("我是" + userName + "，在" + AppUtils2.getAppName(mContext) + "App中参加考试，\n邀您一起来答题，试试看您是什么等级！"));

    // 用来生成二维码
    ivCode.setImageBitmap(QrCodeUtils.createQrCode(ServerUrls.appDownloadUrl, 200, 200));
    // The capture waits about 600 ms after the dialog appears: 100 ms through DelayUtils, then 500
    // ms through mHandler. This lets the dialog be laid out and drawn before it is rendered to an
    // image.
    shareFriendsDialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {

        DelayUtils.postDelayed(100, new DelayUtils.DelayCallback() {
          @Override
          public void run() {
            mHandler.sendEmptyMessageDelayed(SHOWSHARE_WECHAR, 500);
          }
        });
      }
    });
    shareFriendsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {

      }
    });

    // The custom view is set after show(), because an AlertDialog installs its own content when
    // first shown and would replace a view set earlier.
    shareFriendsDialog.show();// 弹出dialog

    shareFriendsDialog.getWindow().setContentView(viewShareDialog);
    hideLoading();
  }

  /**
   * The two arrays are parallel: hint i explains permission i, and shareFriendsCreateIMG relies on
   * that pairing.
   */
  private void initPermissionList() {
    permissionList = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    permissionHintList = new String[]{
            getResources().getString(R.string.app_promission_READ_EXTERNAL_STORAGE),
            getResources().getString(R.string.app_promission_WRITE_EXTERNAL_STORAGE)
    };
  }

  private String[] permissionList = null;
  private String[] permissionHintList = null;

  @SuppressLint("CheckResult")
  private void shareFriendsCreateIMG() {
    if (recondList == null || recondList.size() == 0) {// 重要保护性代码
      requestExameResult(0);
      return;
    }

    startProgressDialog(this, "");
    // Uses a placeholder name when no user name is stored.
    String userName = UserPrefs.getInstance(this).readString("jc_user_name");
    if (TextUtils.isEmpty(userName)) {
      userName = "示例学员";
    }

    // Stops before any dialog is built if the activity is already destroyed.
    if (isDestroyed()) {
      return;
    }



    //        当用户存储权限不足，弹出窗口框，让用户同意权限才可显示
    // 申请读取文件权限
    boolean permissionOK = true;
    // The arrays are built lazily on first use.
    if (permissionList == null) {
      // 权限
      initPermissionList();
    }
    // Stops at the first permission that is not granted.
    for (int i = 0; i < permissionList.length; i++) {
      if (!getRxPermissions().isGranted(permissionList[i])) {
        permissionOK = false;
        break;
      }
    }
    if (permissionOK) {
      requestPermissionsThenShare(userName);
    } else {
      // Joins the hints for every missing permission with no separator.
      final StringBuffer permissionMsg = new StringBuffer();
      for (int i = 0; i < permissionList.length; i++) {
        if (!getRxPermissions().isGranted(permissionList[i])) {
          permissionMsg.append(permissionHintList[i]);
        }
      }
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("提示");
      builder.setMessage(permissionMsg.toString());
      final String finalUserName = userName;
      // "Next" goes on to the system permission request. "Cancel" only closes the prompt and hides
      // loading.
      builder.setPositiveButton("下一步", new DialogInterface.OnClickListener() {//添加"下一步"按钮
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
          dialog.dismiss();
          requestPermissionsThenShare(finalUserName);

        }
      });

      builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          hideLoading();
        }
      });
      builder.show();
    }
  }


  private void requestPermissionsThenShare(final String userName) {
    if (permissionList == null) {
      // 适配6.0读写手机存储权限
      initPermissionList();
    }
    if (permissionList.length == 0) {
      shareFriends(userName);
    } else {

      // Only permissions not yet granted are requested. If all are granted, the share dialog is
      // shown directly.
      List<String> permissionsList = new ArrayList<>();
      for (int i = 0; i < permissionList.length; i++) {
        if (getRxPermissions().isGranted(permissionList[i])) {
          continue;
        } else {
          permissionsList.add(permissionList[i]);
        }
      }
      String[] permissionsNeed = permissionsList.toArray(new String[0]);
      if (permissionsNeed.length == 0) {
        shareFriends(userName);
      } else {
        // requestEachCombined emits one combined result that is granted only if every requested
        // permission was granted. Both denial branches act the same way: show a message, open the
        // app settings, and hide loading.
        getRxPermissions().requestEachCombined(permissionsNeed).subscribe(new Consumer<Permission>() {
          @Override
          public void accept(Permission permission) throws Exception {
            if (permission.granted) {
              // 用户已经同意该权限
              shareFriends(userName);
            } else if (permission.shouldShowRequestPermissionRationale) {
              // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
              showDefaultMsg("缺少图片保存必要权限！");
              goToAppSetting();
              hideLoading();
            } else {
              // 用户拒绝了该权限，而且选中『不再询问』
              // 提示并点击跳转设置界面
              showDefaultMsg("缺少图片保存必要权限！");
              goToAppSetting();
              hideLoading();
            }
          }
        });
      }
    }
  }

}
