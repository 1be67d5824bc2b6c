/*
 * Decides how to start a course lesson and reports every outcome through a LivePlaybackCallback
 * rather than return values. Entry methods check the activity and lesson bean, then branch on the
 * live flag, the auth flag and the trial time. Recorded lessons are checked with the server in
 * requestLessonAuth. Live lessons go through LiveRoomManager with a wrapping callback whose
 * startLiveLesson re-enters authorizeLesson. Both paths end in dispatchPlay, which hands the
 * chosen video id to the callback. The singleton holds no per-call state, only the fallback error
 * message.
 */
package app.course.play;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.liveVideo.LiveClassAuthBean;
import com.norvavel.libs_bean.liveVideo.LiveCourseLessonListBean;

import io.reactivex.functions.Consumer;

import java.util.LinkedHashMap;
import java.util.Map;

import app.net.ApiFactory;
import app.player.callback.LivePlaybackCallback;
import app.rx.scheduler.TransformerFactory;
import app.util2.DebugLogger;
import app.util2.RequestParams;

/**
 * 视频播放工具类
 */
public class LessonPlayer {

    /**
     * Declared volatile so that the double-checked locking in getInstance never lets another
     * thread see a partly constructed instance.
     */
    private static volatile LessonPlayer instance = null;
    /**
     * Fallback text sent to setLiveStatus with code 1 when inputs are missing or the auth response
     * has no data.
     */
    private String errorMessage="课程数据异常，请重新进入";

    /**
     * 直播课授权
     */
    public static void authorizeLesson(LessonPlayer instance, Activity activity, String uid, LiveCourseLessonListBean.DataBean.SyllabusListBean syllabusList, int classId, int lessonId, LivePlaybackCallback listener) {
        // Static bridge to the private requestLessonAuth on the given instance; the live-room
        // callback in playLiveLesson uses it so a started live lesson is authorized the same way
        // as a recorded one.
        instance.requestLessonAuth(activity, uid, syllabusList, classId, lessonId, listener);
    }

    /**
     * Needs a non-empty uid; otherwise it only shows a toast and the listener gets no callback at
     * all. When the server allows access, syllabusList is dereferenced, so it must not be null.
     */
    private void requestLessonAuth(Activity activity, String uid, LiveCourseLessonListBean.DataBean.SyllabusListBean syllabusList, int classId, int lessonId, LivePlaybackCallback listener) {

        if (TextUtils.isEmpty(uid)) {
            Toast.makeText(activity, "请先登录！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Sent before the request; the success and error consumers both call onLiveStart first, so
        // the listener can pair these two calls, for example to show and hide progress.
        listener.onLessonLoaded();

        // LinkedHashMap keeps uid, class_id, lesson_id in insertion order when the map is handed
        // to signParams; lesson_id is sent as a string while class_id stays an int.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("uid", uid);
        map.put("class_id", classId);
        map.put("lesson_id", lessonId + "");
        ApiFactory.getApiDataV2020Api().getLiveClassAuthority(RequestParams.signParams(map))
                .compose(TransformerFactory.defaultObservableTransformer())
                .subscribe(new Consumer<LiveClassAuthBean>() {
                    @Override
                    public void accept(LiveClassAuthBean bean) throws Exception {
                        listener.onLiveStart();
                        // Three outcomes: allow == 1 plays the lesson; data present with any other
                        // allow shows the server's msg and errcode; a null bean or null data shows
                        // errorMessage with errcode, or code 1 when the bean itself is null.
                        if (bean != null && bean.getData() != null && 1 == bean.getData().getAllow()) {

                            if (TextUtils.isEmpty(syllabusList.getVideo_id())) {
                                listener.setLiveStatus(activity.getResources().getString(R.string.course_content_9), 0);

                            } else {
                                // videoType 0 selects video_id, any other type selects
                                // video_cc_id; tryTime is passed as 0 and lessonTag as 1.
                                dispatchPlay(activity, syllabusList, syllabusList.getVideoType() == 0 ? syllabusList.getVideo_id() : syllabusList.getVideo_cc_id(), syllabusList.getId(), 0, syllabusList.getClass_name(), 1, listener);
                            }
                        } else if (bean != null && bean.getData() != null) {
                            listener.setLiveStatus(bean.getData().getMsg(), bean.getErrcode());
                        } else {
                            listener.setLiveStatus(errorMessage, bean != null ? bean.getErrcode() : 1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        listener.onLiveStart();
                        // The toast text is the course_content_13 resource followed directly by
                        // the throwable's message.
                        Toast.makeText(activity, activity.getResources().getString(R.string.course_content_13) + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Lazy singleton: the lock is taken only while instance is still null, and the second check
     * inside it stops two racing threads from each creating one.
     */
    public static LessonPlayer getInstance() {
        if (instance == null) {
            synchronized (LessonPlayer.class) {
                if (instance == null) {
                    instance = new LessonPlayer();
                }
            }
        }
        return instance;
    }

    /*进入直播课*/
    public void playLiveLesson(Activity activity, String uid, int videoPlayerType, int liveStatus, String roomId, int classId, String courseName, String videoId, int
            lessonId, String lessonName, int tryTime, LiveCourseLessonListBean.DataBean.SyllabusListBean bean, LivePlaybackCallback listener) {
        // With a null listener nothing is reported; with only a null activity, the listener gets
        // errorMessage and code 1.
        if (activity == null || listener == null) {
            if(listener!=null){
                listener.setLiveStatus(errorMessage, 1);
            }
            return;
        }else{
            // The ids and course name are turned into strings by concatenation, so a null
            // courseName arrives as "null". The anonymous callback relays every event to listener
            // except startLiveLesson. That method ignores its videoId and tryTime arguments and
            // runs authorizeLesson with the class and lesson ids from the syllabus bean, so
            // playback goes through requestLessonAuth before reaching dispatchPlay.
            LiveRoomManager.getInstance().requestLiveAuth(activity, uid, liveStatus, videoId, videoPlayerType, "" + roomId, "" + classId, "" + courseName, "" + lessonId, -1, bean, new LivePlaybackCallback() {

                @Override
                public void startLiveLesson(LiveCourseLessonListBean.DataBean.SyllabusListBean syllabusList, String videoId, int lessonId, int tryTime, String lessonName, int lessonTag) {
                    LessonPlayer.authorizeLesson(LessonPlayer.this, activity, uid, syllabusList, syllabusList.getClass_id(), syllabusList.getId(), listener);
                }

                @Override
                public void onLessonLoaded() {
                    listener.onLessonLoaded();
                }

                @Override
                public void onLiveStart() {
                    listener.onLiveStart();
                }

                @Override
                public void onLiveEnd() {
                    listener.onLiveEnd();
                }

                @Override
                public void setLiveStatus(String authMessage, int lessonTag) {
                    listener.setLiveStatus(authMessage, lessonTag);
                }

                @Override
                public void updateLiveStatus(String updateMessage, int lessonTag) {
                    listener.updateLiveStatus(updateMessage, lessonTag);
                }
            });
        }
    }

    /**
     * Same behaviour as playLessonItem, with identical arguments.
     */
    public void startLesson(Activity activity, String uid, String courseName, LiveCourseLessonListBean.DataBean.SyllabusListBean bean, LivePlaybackCallback listener) {
        playLessonItem(activity, uid, courseName, bean, listener);
    }

    /*按权限或试听时长播放*/
    public void playWithTrial(Activity activity, String uid, String courseName, LiveCourseLessonListBean.DataBean.SyllabusListBean syllabusList, LivePlaybackCallback listener) {

        // Also rejects a destroyed activity, because later branches read its resources.
        if (activity == null || activity.isDestroyed() || syllabusList == null) {
            if (listener != null) {
                listener.setLiveStatus(errorMessage, 1);
            }
            return;
        }
        // auth == 1 means full access: a live lesson goes to playLiveLesson, and a recorded one
        // plays with tryTime 0 or reports course_content_9 when it has no video id. Otherwise a
        // trial needs trytime > 0. For example, auth 0, trytime 300, is_live 0 and a non-empty
        // video_id lead to dispatchPlay with tryTime 300 and lessonTag 1. trytime 0 reports
        // course_content_10.
        if (1 == syllabusList.getAuth()) {
            DebugLogger.info("---live:", "-->1 == syllabusList.getIsPower()");
            if (1 == syllabusList.getIs_live()) {
                /*是直播*/
                playLiveLesson(activity, uid, syllabusList.getVideoType(), syllabusList.getLiveState(), syllabusList.getVideoType() == 0 ? syllabusList.getRoomId() : syllabusList.getCc_roomId(), syllabusList.getClass_id(), courseName, syllabusList.getVideo_id(), syllabusList.getId(), syllabusList.getClass_name(), syllabusList.getTrytime(), syllabusList, listener);
            } else {
                /*非直播*/
                if (TextUtils.isEmpty(syllabusList.getVideo_id())) {
                    listener.setLiveStatus(activity.getResources().getString(R.string.course_content_9), 0);
                } else {
                    dispatchPlay(activity, syllabusList, syllabusList.getVideo_id(), syllabusList.getId(), 0, syllabusList.getClass_name(), 1, listener);
                }
            }
        } else {
            DebugLogger.info("---live:", "-->syllabusList.getTrytime() > 0");
            if (syllabusList.getTrytime() > 0) {
                if (1 == syllabusList.getIs_live()) {
                    /*是直播*/
                    playLiveLesson(activity, uid, syllabusList.getVideoType(), syllabusList.getLiveState(), syllabusList.getVideoType() == 0 ? syllabusList.getRoomId() : syllabusList.getCc_roomId(), syllabusList.getClass_id(), courseName, syllabusList.getVideo_id(), syllabusList.getId(), syllabusList.getClass_name(), syllabusList.getTrytime(), syllabusList, listener);
                } else {
                    /*非直播*/
                    if (TextUtils.isEmpty(syllabusList.getVideo_id())) {
                        // In the trial branch a missing video id reports course_content_8 instead
                        // of course_content_9.
                        listener.setLiveStatus(activity.getResources().getString(R.string.course_content_8), 0);
                    } else {
                        dispatchPlay(activity, syllabusList, syllabusList.getVideo_id(), syllabusList.getId(), syllabusList.getTrytime(), syllabusList.getClass_name(), 1, listener);
                    }
                }
            } else {
                listener.setLiveStatus(activity.getResources().getString(R.string.course_content_10), 0);
            }
        }
    }

    /*播放课时*/
    public void playLessonItem(Activity activity, String uid, String courseName, LiveCourseLessonListBean.DataBean.SyllabusListBean syllabusList, LivePlaybackCallback listener) {

        // Same guard as playWithTrial; a null listener makes the method return silently.
        if (activity == null || activity.isDestroyed() || syllabusList == null) {
            if (listener != null) {
                listener.setLiveStatus(errorMessage, 1);
            }
            return;
        }

        // No local auth or trial check is done here: live lessons pick room and video ids by
        // videoType, and recorded lessons leave the decision to the server reply in
        // requestLessonAuth.
        if (1 == syllabusList.getIs_live()) {
            /*是直播*/
            playLiveLesson(activity, uid, syllabusList.getVideoType(), syllabusList.getLiveState(), syllabusList.getVideoType() == 0 ? syllabusList.getRoomId() : syllabusList.getCc_roomId(), syllabusList.getClass_id(), courseName, (syllabusList.getVideoType() == 0 ? syllabusList.getVideo_id() : syllabusList.getVideo_cc_id()), syllabusList.getId(), syllabusList.getClass_name(), syllabusList.getTrytime(), syllabusList, listener);
        } else {
            /*非直播*/
            requestLessonAuth(activity, uid, syllabusList, syllabusList.getClass_id(), syllabusList.getId(), listener);
        }
    }


    /**
     * context is used only to read the course_content_16 string.
     */
    public void dispatchPlay(Context context, LiveCourseLessonListBean.DataBean.SyllabusListBean syllabusList, final String videoId, final int lessonId, final int tryTime, final String lessonName, int lessonTag, LivePlaybackCallback listener) {

        // A null listener ends the call with nothing reported.
        if (listener == null) {
            return;
        }

        if (TextUtils.isEmpty(videoId)) {
            // An empty videoId is reported as status code 406 instead of starting playback.
            listener.setLiveStatus(context.getResources().getString(R.string.course_content_16), 406);
        } else {
            listener.startLiveLesson(syllabusList, videoId, lessonId, tryTime, lessonName, lessonTag);
            // onLiveEnd follows startLiveLesson straight away, so listeners receive it right after
            // playback has been handed over, not when playback finishes.
            listener.onLiveEnd();
        }
    }
}
