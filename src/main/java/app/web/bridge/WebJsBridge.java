/*
 * Exposes app actions to pages shown in a web view. Page script calls the JavascriptInterface
 * methods, which usually check that the hosting activity is still alive. They then open native
 * screens, post EventBus messages, or start payment, sharing, avatar upload or live-room playback.
 * Several methods take a JSON string from the page and read named fields with org.json. The view
 * may be the platform WebView or a second WebView class, so each view call first checks the type
 * with instanceof. The activity, webView, callback, showToast, getUserid and logPrefix members are
 * inherited from the base bridge.
 */
package app.web.bridge;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.util.PlayMode;
import com.norvavel.jcpx.dialog.SeeBigImgDialogFrag;
import com.norvavel.jcpx.dialog.ShareBottomDialogFrag;
import com.norvavel.jcpx.ui.home.activity.CourseDetailActivity;
import com.norvavel.jcpx.ui.liveVideo.activity.LiveCourseDetailActivity;
import com.norvavel.jcpx.ui.my.activity.UserInfoActivity;
import com.norvavel.jcpx.utils.pay.PayVipHelper;
import com.norvavel.libs_bean.liveVideo.LiveCourseLessonListBean;
import com.libs.base_mvp.base.BaseActivity;

import java.io.File;

import app.player.callback.LivePlaybackCallback;
import app.event.EventMessage;
import app.event.EventPayload;
import app.profile.AvatarUploader;
import app.profile.Navigator;
import app.course.play.LiveRoomManager;
import app.login.user.UserPrefs;
import app.util2.AppUtils2;
import app.util2.DebugLogger;
import ui.dialog.DialogFragmentCallback;
import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js交互接口类
 */
public class WebJsBridge extends app.webbridge.WebJsBridge {

    /**
     * Request code for both user-info launches below, so the activity's onActivityResult can tell
     * their results apart from others.
     */
    public static final int REQUEST_CODE_USER_INFO = 10023;

    public WebJsBridge(Activity activity, View webView) {
        super(activity, webView, null);
    }

    public WebJsBridge(Activity activity, View webView, WebJsCallback callback) {
        super(activity, webView, callback);
    }

    /**
     * Casts the base activity to BaseActivity; a host of any other Activity type throws
     * ClassCastException here.
     */
    @Override
    public BaseActivity getActivity2(){
        return (BaseActivity)activity;
    }

    @Override
    public void release(){
        super.release();
        // Teardown order for each view type: load a blank page, clear history, detach from the
        // parent, destroy, then null the field. Nulling the field makes the second instanceof
        // block and later calls skip the destroyed view.
        if(webView!=null&&webView instanceof WebView){
            ((WebView)webView).loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ((WebView)webView).clearHistory();
            if(webView.getParent()!=null)
                ((ViewGroup)webView.getParent()).removeView(webView);
            ((WebView)webView).destroy();
            webView=null;
        }
        if(webView!=null&&webView instanceof com.tencent.smtt.sdk.WebView){
            ((com.tencent.smtt.sdk.WebView)webView).reload();
            ((com.tencent.smtt.sdk.WebView)webView).loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ((com.tencent.smtt.sdk.WebView)webView).clearHistory();
            if(webView.getParent()!=null)
                ((ViewGroup)webView.getParent()).removeView(webView);
            ((com.tencent.smtt.sdk.WebView)webView).destroy();
            webView=null;
        }
        super.release();
    }

    @Override
    @JavascriptInterface
    public void goHomeActivity(int isCloseThisWebView){
        // The same guard is used by most handlers: calls from the page that arrive once the
        // activity is gone or finishing are dropped.
        if(getActivity2()==null || getActivity2().isFinishing()){
            return;
        }
        Navigator.getInstance().openMainActivity(getActivity2());
        //0表示同时关闭当前页面
        if(isCloseThisWebView==0){
            getActivity2().finish();
        }
    }

    @JavascriptInterface
    public void updatePersionData(){
        if(getActivity2()==null || getActivity2().isFinishing()){
            return;
        }
        showToast("个人资料");
        Intent intent=new Intent(getActivity2(), UserInfoActivity.class);
        // Only the extra key, userinfo here and bindEmail in the next method, each with value 1,
        // tells UserInfoActivity which mode to open in.
        intent.putExtra("userinfo",1);
        getActivity2().startActivityForResult(intent,REQUEST_CODE_USER_INFO);
    }

    @JavascriptInterface
    public void bindEmail(){
        if(getActivity2()==null || getActivity2().isFinishing()){
            return;
        }
        showToast("绑定邮箱");
        Intent intent=new Intent(getActivity2(), UserInfoActivity.class);
        intent.putExtra("bindEmail",1);
        getActivity2().startActivityForResult(intent,REQUEST_CODE_USER_INFO);
    }

    @Override
    @JavascriptInterface
    public void jumpLogin() {
        DebugLogger.info(logPrefix, "---jumpLogin--");
        if(getActivity2()==null || getActivity2().isFinishing()){
            return;
        }
        //直接跳转到app
        Navigator.getInstance().openPlayerActivity(getActivity2());
    }

    @Override
    @JavascriptInterface
    public void refreshPage(){
        // JavascriptInterface methods are called on a background thread, and WebView methods must
        // run on the UI thread, so the reload is posted. super.refreshPage then runs on the
        // calling thread, possibly before the reload.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(webView!=null&&webView instanceof WebView)
                    ((WebView)webView).reload();
                if(webView!=null&&webView instanceof com.tencent.smtt.sdk.WebView)
                    ((com.tencent.smtt.sdk.WebView)webView).reload();
            }
        });
        super.refreshPage();
    }

    @JavascriptInterface
    public int saveReturnAddress(String jsondata) {
        DebugLogger.info(logPrefix, "---saveReturnAddress--:"+jsondata);
        // Stores the raw JSON text under a fixed key through the encrypted-string setter, and
        // always returns 1 to the page.
        UserPrefs.getInstance(getActivity2()).saveEncryptedString("JC_USER_Address",jsondata);
        return 1;
    }

    @JavascriptInterface
    public boolean downloadJCApp() {
        if(getActivity2()==null || getActivity2().isFinishing()){
            return false;
        }
        // Returns false to the page when the activity is gone; otherwise returns whatever
        // downloadApp reports for that package name.
        return AppUtils2.downloadApp(getActivity2(), "com.norvavel.android.project");
    }

    @JavascriptInterface
    public void appShare(String iconURL, String title, String desc, String shareUrl) {
        DebugLogger.info(logPrefix, "---appShare--");
        // The icon URL fills two parameters of newInstance. Confirm and cancel both just dismiss
        // the sheet.
        ShareBottomDialogFrag.newInstance(title, shareUrl, desc, iconURL, iconURL).setListener(new DialogFragmentCallback() {
            @Override
            public void onFragmentConfirm(DialogFragment fragment, Object arg) {
                fragment.dismiss();
            }

            @Override
            public void onFragmentCancel(DialogFragment fragment, Object arg) {
                fragment.dismiss();
            }
        }).showWithTag(getActivity2().getSupportFragmentManager(), "shareWeb");
    }

    @JavascriptInterface
    public void openImage(String url) {
        DebugLogger.info(logPrefix, "---openImage--:" + url);
        // Only non-empty URLs starting with "http", which includes https, open the viewer;
        // anything else is ignored silently.
        if(!TextUtils.isEmpty(url)&&url.startsWith("http"))
            SeeBigImgDialogFrag.newInstance(url).showWithTag(getActivity2().getSupportFragmentManager(), "seeImg");
    }

    @JavascriptInterface
    public void goPlayerVideoDetail(String jsondata) {
        DebugLogger.info(logPrefix, "---goPlayerVideoDetail--："+jsondata);
        if(getActivity2()==null || getActivity2().isFinishing()){
            return;
        }
        try {
            DebugLogger.info("---js-cg:", jsondata);
            JSONObject jsonObject = new JSONObject(jsondata);
            int videoType=0;
            int courseID=0;
            boolean startNowPlay=false;
            int lessonID=0;
            // Fields are read in order, and the first missing or mistyped field skips the rest,
            // which keep their defaults. Example: {"videoType":1,"courseID":5} sets type 1 and
            // course 5, fails at startNowPlay, and goes on with startNowPlay false and lessonID 0.
            try{
                videoType= jsonObject.getInt("videoType");
                courseID=jsonObject.getInt("courseID");
                startNowPlay=jsonObject.getBoolean("startNowPlay");
                lessonID=jsonObject.getInt("lessonID");
            }catch(Exception cex){
                // The error is reported and dispatch stopped only when courseID is still 0; once
                // courseID was read, the error is ignored.
                if(courseID==0){
                    showToast("播放数据解析异常：" + cex.getMessage());
                    return;
                }
            }
            // Types 1 and 2 each post an EventMessage first and then open their detail screen.
            // Types outside 1 to 3 do nothing.
            if(1==videoType){
                //普通视频播放
                EventBus.getDefault().post(new EventMessage(2));
                // A non-zero lessonID picks the overload that opens that lesson; 0 picks the
                // course-only overload, as in the earlier example.
                if(lessonID!=0)
                    CourseDetailActivity.intentTo(getActivity2(), PlayMode.portrait, "", PolyvBitRate.ziDong.getNum(), startNowPlay,false,
                            courseID, lessonID, null, "");
                else
                    CourseDetailActivity.intentTo(getActivity2(), PlayMode.portrait, "", PolyvBitRate.ziDong.getNum(), startNowPlay,false,
                            courseID, "");

            }else if(2==videoType){
                //LiveCourseDetailActivity
                EventBus.getDefault().post(new EventMessage(3));
                if(lessonID!=0)
                    LiveCourseDetailActivity.intentTo(getActivity2(), PlayMode.portrait, "", PolyvBitRate.ziDong.getNum(), startNowPlay,false,
                         courseID, lessonID, null, "");
                else
                    LiveCourseDetailActivity.intentTo(getActivity2(), PlayMode.portrait, "", PolyvBitRate.ziDong.getNum(), startNowPlay,false,
                            courseID, "");
            }else if(3==videoType){
                //直播，通过id直接播放
                try{
                    int LiveStatus=jsonObject.getInt("LiveStatus");
                    String LiveVideoId=jsonObject.getString("LiveVideoId");
                    int LiveVideoPlayerType=jsonObject.getInt("LiveVideoPlayerType");
                    String LiveRoomId=jsonObject.getString("LiveRoomId");
                    String CourseName=jsonObject.getString("CourseName");

                    // Live status prompts and loading state from the room request are passed back
                    // to the page through callback.
                    LiveRoomManager.getInstance().requestLiveAuth(getActivity2(), getUserid(),LiveStatus, LiveVideoId,
                            LiveVideoPlayerType, LiveRoomId, courseID + "", CourseName, "",
                            -1, null, new LivePlaybackCallback() {
                                @Override
                                public void onLiveEnd() {}

                                @Override
                                public void updateLiveStatus(String prompt, int code) {
                                    callback.showWebToast(prompt);
                                }

                                @Override
                                public void setLiveStatus(String prompt, int code) {
                                    callback.showWebToast(prompt);
                                }

                                @Override
                                public void onLessonLoaded() {
                                   callback.showWebLoading();
                                }

                                @Override
                                public void onLiveStart() {
                                    callback.hideWebLoad();
                                }

                                @Override
                                public void startLiveLesson(LiveCourseLessonListBean.DataBean.SyllabusListBean bean, String nextVideoId,
                                                            int lesson_id, int tryTime, String lessonName, int authState) {

                                }
                            });
                }catch(Exception eex){
                    // A live field that is missing or mistyped ends here; it is reported only when
                    // courseID is 0, otherwise the call ends silently.
                    if(courseID==0){
                        showToast("直播播放数据解析异常：" + eex.getMessage());
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            // Only text that is not valid JSON reaches here, since field errors are caught inside.
            e.printStackTrace();
            showToast("播放数据解析异常：" + e.getMessage());
        }
    }

    @JavascriptInterface
    public void goToAppNativePage(String jsondata) {
        // Expects {"pageCodeID": n}; the code is posted as an EventPayload for EventBus
        // subscribers.
        DebugLogger.info(logPrefix, "---goToNativePage--跳转页面："+jsondata);
        if(getActivity2()==null || getActivity2().isFinishing()){
            return;
        }
        int pageCodeID=0;
        try {
            JSONObject jsonObject = new JSONObject(jsondata);
            try{
                pageCodeID= jsonObject.getInt("pageCodeID");
                EventBus.getDefault().post(new EventPayload(pageCodeID));
            }catch(Exception cex){
                // pageCodeID stays 0 only when getInt failed, so a missing or non-integer field is
                // reported and nothing is posted.
                if(pageCodeID==0){
                    showToast("数据解析异常：" + cex.getMessage());
                    return;
                }
            }
        } catch (JSONException e) {
            // Text that is not valid JSON is rethrown as an unchecked RuntimeException instead of
            // being reported with a toast.
            throw new RuntimeException(e);
        }
    }

    @JavascriptInterface
    public void changeLogo() {
        DebugLogger.info(logPrefix, "---changeLogo--");
        if(getActivity2()==null || getActivity2().isFinishing()){
            return;
        }
       // Only onUploaded acts: it reloads the page through refreshPage.
       AvatarUploader.getInstance(getActivity2()).showWithListener(true, new AvatarUploader.UploadCallback() {
            @Override
            public void onFileReady(File file, Object tag) {
            }
            @Override
            public void onUploaded(File file, Object tag) {
                refreshPage();
            }
            @Override
            public void onDelete() {
            }
        });
    }

    @JavascriptInterface
    public void vipTestExameDialog(String jsondata) {
        DebugLogger.info(logPrefix, "---vipTestExameFinish--测评结束" +jsondata);
        if(getActivity2()==null || getActivity2().isFinishing()){
            return;
        }
        int codeType=0;
        try {
            JSONObject jsonObject = new JSONObject(jsondata);
            try{
                // codeType 0 posts EventMessage 9 carrying the full JSON text, and 1 posts
                // EventMessage 10. Any other value posts nothing.
                codeType= jsonObject.getInt("codeType");
                //0测评结束，1开始测评
                if(codeType==0) {
                    DebugLogger.info(logPrefix, "---vipTestExameDialog--测评结束了哦");
                    EventBus.getDefault().post(new EventMessage(9, jsondata));
                }else if(codeType==1) {
                    DebugLogger.info(logPrefix, "---vipTestExameDialog--测评开始了哦");
                    EventBus.getDefault().post(new EventMessage(10));
                }
            }catch(Exception cex){
                // codeType stays 0 when the field is missing or not an integer, so those cases are
                // reported here.
                if(codeType==0){
                    showToast("数据解析异常：" + cex.getMessage());
                    return;
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @JavascriptInterface
    public void goPayVip(String jsondata) {
        DebugLogger.info(logPrefix, "---goPayVip--:" + jsondata);
        try {
            JSONObject jsonObject = new JSONObject(jsondata);
            DebugLogger.info("---pay:" , jsondata);
            int payType=jsonObject.getInt("payType");
            int vipType=jsonObject.getInt("vipType");
            String dataValue=jsonObject.getString("dataValue");
            PayVipHelper.getInstance(getActivity2().getApplicationContext()).setCallback(new PayVipHelper.PayCallback() {
                @Override
                public void onStart() {
                    if(getActivity2()==null || getActivity2().isDestroyed()){
                        return;
                    }
                    getActivity2().showLoading();
                }

                @Override
                public void onFinish() {
                    if(getActivity2()==null || getActivity2().isDestroyed()){
                        return;
                    }
                    getActivity2().hideLoading();
                }

                @Override
                public void onError(String error) {
                    if(getActivity2()==null || getActivity2().isDestroyed()){
                        return;
                    }
                    showToast(error);
                }
            });
                // Only payType 1 or 2 starts a payment, passed through as goPayVip's first
                // argument with the stored user uid. Any other value only shows a toast.
                if (payType == 1) {
                    PayVipHelper.getInstance(getActivity2().getApplicationContext()).goPayVip(1, vipType, UserPrefs.getInstance(getActivity2()).getUserUid(), dataValue);
                } else if (payType == 2) {
                    PayVipHelper.getInstance(getActivity2().getApplicationContext()).goPayVip(2, vipType, UserPrefs.getInstance(getActivity2()).getUserUid(), dataValue);
                } else {
                    showToast("调用安卓接口成功:调用支付类型有误");
                }
            } catch (JSONException e) {
            // A missing field or invalid JSON ends here with a toast, before the callback is set
            // or any payment starts.
            e.printStackTrace();
            showToast("会员数据解析异常：" + e.getMessage());
        }
    }

}
