/*
 * Routes a deep-link URI to a screen in the app and then closes itself. It reads the ActPageId
 * query parameter, maps the external id to an internal route code, and starts one of these: live
 * or on-demand course detail, the main screen, the feedback web page, or SplashActivity.
 * Third-party SDK setup runs before routing. Any exception thrown while routing is shown as a
 * toast, and the activity finishes itself after routing or when ActPageId is empty.
 */
package com.norvavel.jcpx.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.util.PlayMode;
import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.app.MyAppApplication;
import com.norvavel.jcpx.ui.home.activity.CourseDetailActivity;
import com.norvavel.jcpx.ui.liveVideo.activity.LiveCourseDetailActivity;
import com.norvavel.jcpx.ui.main.activity.MainJCActivity;
import com.norvavel.jcpx.ui.main.activity.SplashActivity;

import org.greenrobot.eventbus.EventBus;

import app.event.EventMessage;
import app.util2.DebugLogger;

public class JcAppSchemeJumpActivity extends Activity {

    private Activity asActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Intent intent = getIntent();
        DebugLogger.info("--JcAppSchemeJumpActivity", "域名host =" + intent.getData().getHost() + "path = " + intent.getData().getPath() + " query = " + intent.getData().getQuery());
        // ActPageId chooses the destination. When it is missing or empty, no screen is started and
        // the activity just finishes.
        String typeString = intent.getData().getQueryParameter("ActPageId");
        MyAppApplication applicaion = (MyAppApplication) getApplication();
        // This runs on every deep-link entry, including ones that end up navigating nowhere.
        applicaion.initThirdPartySdk();

        if (!TextUtils.isEmpty(typeString)) {
            try {
                // The external ids are remapped here. For example, "3" becomes 0 (live) and "2"
                // becomes 1 (on-demand). Any other ActPageId leaves -1, which reaches the default
                // branch and opens SplashActivity.
                int type = -1;
                switch (typeString.trim()) {
                    case "1":
                        type = 2;//首页
                        break;
                    case "2":
                        type = 1;//点播
                        break;
                    case "3":
                        type = 0;//直播
                        break;
                    case "4":
                        type = 3;//投诉页面
                        break;
                }

                // Routes 0 and 1 share this branch. The raw typeString is checked again below to
                // tell live from on-demand.
                switch (type) {
                    case 0://直播
                    case 1://点播
                        String courseId = intent.getData().getQueryParameter("CourseId");
                        if (!TextUtils.isEmpty(courseId)) {
                            // A non-numeric CourseId throws NumberFormatException. The catch below
                            // shows its message and the activity finishes without navigating.
                            int cIdLong = Integer.parseInt(courseId);
                            String lessonString = intent.getData().getQueryParameter("LessonId");
                            // A missing LessonId becomes 0, which picks the course-level overload.
                            // A non-zero id picks the overload that takes the lesson id and the
                            // true flag.
                            int lessonIdLong = TextUtils.isEmpty(lessonString) ? 0 : Integer.parseInt(lessonString);
                            if ("3".equals(typeString.trim())) {///直播
                                // The default EventBus gets EventMessage(3) before the live detail
                                // screen starts. The on-demand path posts 2 instead.
                                EventBus.getDefault().post(new EventMessage(3));
                                if (lessonIdLong == 0) {
                                    LiveCourseDetailActivity.intentTo(asActivity(), PlayMode.portrait,"", PolyvBitRate.ziDong.getNum(),false, false, cIdLong,"");
                                } else {
                                    LiveCourseDetailActivity.intentTo(asActivity(), PlayMode.portrait,"", PolyvBitRate.ziDong.getNum(),true, false, cIdLong, lessonIdLong, null,"");
                                }
                            } else {///点播
                                EventBus.getDefault().post(new EventMessage(2));
                                if (lessonIdLong == 0) {
                                    CourseDetailActivity.intentTo(asActivity(), PlayMode.portrait,"", PolyvBitRate.ziDong.getNum(),false, false, cIdLong,"");
                                } else {
                                    CourseDetailActivity.intentTo(asActivity(), PlayMode.portrait,"", PolyvBitRate.ziDong.getNum(),true, false, cIdLong, lessonIdLong, null,"");
                                }
                            }


                        } else {///没有CourseId  跳至首页
                            // A missing CourseId falls back to SplashActivity, the same screen
                            // unknown ids reach.
                            Intent jumpIntent = new Intent(asActivity(), SplashActivity.class);
                            asActivity().startActivity(jumpIntent);
                        }
                        break;
                    case 2://首页
                        Intent mainJcIntent = new Intent(asActivity(), MainJCActivity.class);
                        asActivity().startActivity(mainJcIntent);
                        break;
                    case 3://投诉页面
                        String titleString = intent.getData().getQueryParameter("TitleName");
                        Intent intentDetails = new Intent(asActivity(), WebViewPublicActivity.class);
                        // The page title is the TitleName query parameter, or the feedback title
                        // string resource when that parameter is absent or empty.
                        intentDetails.putExtra(WebViewPublicActivity.WEB_TITLE, TextUtils.isEmpty(titleString) ?getResources().getString(R.string.title_act_feedback) : titleString);
                        intentDetails.putExtra(WebViewPublicActivity.WEB_TitleBarType, 1);
                        intentDetails.putExtra(WebViewPublicActivity.WEB_URL, "https://m.training.example/user/feedback/complainbox.aspx?");
                        asActivity().startActivity(intentDetails);
                        break;
                    default://跳至首页
                        Intent localIntent = new Intent(asActivity(), SplashActivity.class);
                        asActivity().startActivity(localIntent);
                        break;
                }

            } catch (Exception e) {
                // The exception message is shown to the user. The finally block still finishes the
                // activity.
                Toast.makeText(asActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                // This runs after any startActivity call, so the routing activity leaves the back
                // stack and the destination remains.
                finish();
            }
        } else {
            finish();
        }

    }

}
