/*
 * Decides whether a lesson video may be played and turns a downloaded lesson file into a playable
 * local copy, reporting results through a VideoAuthListener. requestPlay validates the ids first.
 * It then judges access offline from the local download database or, when connected, asks the
 * server through checkCourseAuth, and every grant goes through checkVideoAndPlay to onPlayReady.
 * decryptAndPlay runs a DecryptTask that writes an XOR-decoded copy into a private app directory
 * and reports its file URI through onDecryptComplete. One shared instance holds the latest
 * context, listener and task, so each call overwrites them and asynchronous results reach
 * whichever listener was set last.
 */
package app.course.play;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import app.config.constants.AppConstants;
import app.login.membership.LoginManager3;
import app.login.user.UserPrefs;
import app.util2.CryptoHelper;
import app.util2.DebugLogger;
import app.download.core.NetworkUtils;
import app.avatar.FileUtils;

import com.norvavel.downloadCourse.bean.CourseDetailInfoBeanDB;
import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.jcpx.R;
import com.libs.baselibs.utils.rxtools.RxTimeTool;

import course.download.manager.DownloadCourseManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

public class LocalVideoPlayerHelper {
    /**
     * Double-checked lazy singleton: volatile makes the instance written inside the lock visible
     * to threads that test it outside the lock. release sets it back to null, so the next
     * getInstance builds a fresh helper with no context, listener or task.
     */
    public static volatile LocalVideoPlayerHelper instance = null;
    /**
     * Overwritten by the request, check, decrypt and cleanup methods. getVideoDirectory and
     * DecryptTask read whichever context was stored last.
     */
    private Context appContext;
    /**
     * The most recently started decrypt task. It is kept after it finishes, and cancelling a
     * finished AsyncTask has no effect.
     */
    private DecryptTask downloadTask;
    /**
     * One listener shared by all flows. The HTTP and decrypt callbacks read this field when they
     * fire, not when the request was made.
     */
    private VideoAuthListener listener;

    public static LocalVideoPlayerHelper getInstance() {
        if (instance == null) {
            synchronized (LocalVideoPlayerHelper.class) {
                if (instance == null) {
                    instance = new LocalVideoPlayerHelper();
                }
            }

        }

        return instance;
    }



    /**
     * Private app directory for decoded videos. Context.getDir creates it if it is absent, but the
     * result is null until a context has been stored.
     */
    private File getVideoDirectory() {
        File result = null;
        if (appContext != null) {
            result = appContext.getDir("jcVideoFiles", Context.MODE_PRIVATE);
        }
        return result;
    }

    /**
     * A null argument is logged and ignored, leaving any earlier listener in place. For that
     * reason callers test this.listener afterwards rather than the argument.
     */
    private void setListener(VideoAuthListener listener) {
        if (listener == null) {
            DebugLogger.info("---LocalVideoPlayerHelper：", "解压初始化异常");
            return;
        }

        this.listener = listener;
    }


    /**
     * Checks run in a fixed order: public video, invalid course id, invalid lesson id, trial
     * without a uid, then offline or online authorization. Each early outcome goes to onError2
     * with its own cmd (1, 404 or 405), and no later check runs.
     */
    public void requestPlay(Context mContext, int isVideoPublic, String defaultClassGradeAuth, String classNeedGrade, String uid, int courseId, int lessonId, String lessonVid, int tryTime, VideoAuthListener listener) {
        appContext = mContext;
        setListener(listener);
        // Because setListener ignores null, this toast appears only when no listener has ever been
        // set on this instance.
        if (this.listener == null) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.course_content_7), Toast.LENGTH_SHORT).show();
            return;
        }

        if (isVideoPublic == 1) {
            this.listener.onError2(mContext.getResources().getString(R.string.download_content_12), 1);
        } else if (courseId <= 0) {
            this.listener.onError2(mContext.getResources().getString(R.string.course_content_5), 404);
        } else if (lessonId <= 0) {
            this.listener.onError2(mContext.getResources().getString(R.string.course_content_6), 405);
        } else if (tryTime > 0 && TextUtils.isEmpty(uid)) {
            checkVideoAndPlay(mContext, uid, courseId, lessonId, lessonVid, tryTime, this.listener);
        } else {

            // Offline, access is judged from the local download database rows that match both
            // course_id and lesson_id. Only the first matching row is used.
            if (!NetworkUtils.isConnected(mContext)) {

                DebugLogger.info("---LocalVideoPlayerHelper:", "么有网");

                //查询数据库
                List<LessonInfoBean> findList = DownloadCourseManager.getDao().queryLessons(new String[]{"course_id", "lesson_id"}, new String[]{"" + courseId, "" + lessonId});

                // An empty result means the lesson is not stored locally, which ends in onError2
                // with cmd 0.
                if (findList.size() > 0) {
                    LessonInfoBean dbLesson = findList.get(0);
                    // A download whose progress length is still below its total length cannot
                    // play, whatever its stored authorization.
                    if (dbLesson.getFileProgressLength() < dbLesson.getFileTotalLength()) {
                        this.listener.onError2(mContext.getResources().getString(R.string.download_content_21), 1);
                    } else {
                        String authExpireTime = dbLesson.getAuthExpireTime();
                        String localVipExpireTime = UserPrefs.getInstance(mContext).readDecryptedString("jc_VipExpiretime");
                        boolean isLocalVip = false;
                        // The lesson counts as VIP when its stored auth equals 1. If the stored
                        // VIP expiry is also non-empty and RxTimeTool.t on it returns zero or
                        // more, the lesson plays without looking at the course price.
                        isLocalVip = dbLesson.getAuth() == 1;
                        if (isLocalVip && !TextUtils.isEmpty(localVipExpireTime) && RxTimeTool.t(localVipExpireTime, RxTimeTool.TimeUnit.SEC) >= 0) {
                            checkVideoAndPlay(mContext, uid, courseId, lessonId, lessonVid, tryTime, this.listener);

                        } else {
                            // Defaults to 1, so a course with no stored detail row is handled as
                            // paid and goes through the expiry checks below.
                            float coursePrice = 1;
                            List<CourseDetailInfoBeanDB> questCourseDetail = DownloadCourseManager.getDao().queryCourseDetails(new String[]{"course_id"}, new String[]{"" + courseId});
                            if (questCourseDetail.size() > 0) {
                                coursePrice = questCourseDetail.get(0).getPrice();
                            }
                            // For a paid course, play needs auth 1 plus a non-empty lesson expiry
                            // that passes the RxTimeTool.t test. Otherwise onAuthDenied is called
                            // with cmd 0, and the message depends on which of the lesson and VIP
                            // expiry values are empty or fail that test.
                            if (coursePrice > 0) {
                                if (isLocalVip && !TextUtils.isEmpty(authExpireTime) && RxTimeTool.t(authExpireTime, RxTimeTool.TimeUnit.SEC) >= 0) {
                                    checkVideoAndPlay(mContext, uid, courseId, lessonId, lessonVid, tryTime, this.listener);
                                } else if (!TextUtils.isEmpty(authExpireTime) && RxTimeTool.t(authExpireTime, RxTimeTool.TimeUnit.SEC) >= 0) {

                                    // At this point the lesson expiry passes but auth is not 1. A
                                    // passing VIP expiry yields the caller's grade text or, when
                                    // that is empty, a resource string joined with
                                    // LoginManager3.buildPurchaseHint of classNeedGrade.
                                    if (!TextUtils.isEmpty(localVipExpireTime) && RxTimeTool.t(localVipExpireTime, RxTimeTool.TimeUnit.SEC) >= 0) {
                                        this.listener.onAuthDenied(TextUtils.isEmpty(defaultClassGradeAuth) ?
                                                        mContext.getResources().getString(R.string.download_content_23) + LoginManager3.buildPurchaseHint(classNeedGrade) : defaultClassGradeAuth
                                                , 0);
                                    } else {
                                        // An empty VIP expiry and one that is present but fails
                                        // the test select different denial strings.
                                        if (TextUtils.isEmpty(localVipExpireTime)) {
                                            this.listener.onAuthDenied(mContext.getResources().getString(R.string.download_content_22), 0);
                                        } else {
                                            this.listener.onAuthDenied(mContext.getResources().getString(R.string.download_content_28), 0);
                                        }
                                    }
                                } else if (TextUtils.isEmpty(authExpireTime)) {
                                    // A missing lesson expiry gives one message, and a stored but
                                    // failing one gives another.
                                    this.listener.onAuthDenied(mContext.getResources().getString(R.string.download_content_26), 0);
                                } else {
                                    this.listener.onAuthDenied(mContext.getResources().getString(R.string.download_content_27), 0);
                                }


                            } else {
                                // A course price of zero or less plays without any expiry check.
                                checkVideoAndPlay(mContext, uid, courseId, lessonId, lessonVid, tryTime, this.listener);
                            }
                        }


                    }
                } else {
                    //没有这课数据
                    this.listener.onError2(mContext.getResources().getString(R.string.download_content_8), 0);
                }


            } else {

                // Online, the server decides. checkCourseAuth receives the original listener
                // argument and sets it again.
                DebugLogger.info("---LocalVideoPlayerHelper:", "有网");

                //当前课程权限检测
                checkCourseAuth(mContext, defaultClassGradeAuth, classNeedGrade, uid, courseId, lessonId, lessonVid, tryTime, listener);
            }


        }


    }

    /**
     * Same as requestPlay with tryTime fixed at 0, so the trial shortcut never applies and an
     * empty uid reaches the offline or online checks.
     */
    public void requestPlayNoTrial(Context mContext, int isVideoPublic, String defaultClassGradeAuth, String classNeedGrade, String uid, int courseId, int lessonId, String lessonVid, VideoAuthListener listener) {
        appContext = mContext;
        this.requestPlay(mContext, isVideoPublic, defaultClassGradeAuth, classNeedGrade, uid, courseId, lessonId, lessonVid, 0, listener);
    }

    /**
     * Passes isVideoPublic 0 and empty grade strings, so a grade denial falls back to the resource
     * message plus LoginManager3.buildPurchaseHint of an empty string.
     */
    public void requestPlayDefault(Context mContext, String uid, int courseId, int lessonId, String lessonVid, VideoAuthListener listener) {
        appContext = mContext;
        setListener(listener);

        this.requestPlayNoTrial(mContext, 0, "", "", uid, courseId, lessonId, lessonVid, listener);
    }

    /**
     * Final gate for every granted path. An empty vid ends in onError2 with cmd 406; otherwise
     * onPlayReady receives the ids, the vid and tryTime unchanged. Nothing is reported when the
     * listener is null.
     */
    private void checkVideoAndPlay(Context mContext, String uid, int courseId, int lessonId, String lessonVid, int tryTime, VideoAuthListener listener) {
        if (listener != null) {

            if (TextUtils.isEmpty(lessonVid)) {
                listener.onError2(mContext.getResources().getString(R.string.course_content_16), 406);
            } else {
                listener.onPlayReady(courseId, lessonId, lessonVid, tryTime);
            }


        }

    }

    /**
     * onPrepare comes before and onDone after the network check and the decrypt task. onAuthDenied
     * and onError2 carry a message with a cmd code, onPlayReady carries the vid to play, and
     * onDecryptComplete delivers the lesson with either a file URI or an empty path.
     */
    public interface VideoAuthListener {
        void onPrepare();

        void onDone();

        void onAuthDenied(String contentToast, int cmd);

        void onError2(String toast, int cmd);

        void onDecryptComplete(LessonInfoBean newlesson);

        void onPlayReady(int courseId, int lessonId, String lessonVid, int tryTime);
    }








    /**
     * Sends uid, course_id and lesson_id as GET parameters and maps the JSON reply to a callback.
     * A non-empty uid is required; an empty one is reported through onError2 with cmd 1.
     */
    public void checkCourseAuth(Context mContext, String defaultClassGradeAuth, String classNeedGrade, String uid, int courseId, int lessonId, String lessonVid, int tryTime, VideoAuthListener listener) {
        this.appContext = mContext;
        setListener(listener);
        if (this.listener == null) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.course_content_7), Toast.LENGTH_SHORT).show();

            return;
        }
        if (TextUtils.isEmpty(uid)) {
            this.listener.onError2(mContext.getResources().getString(R.string.course_content_17), 1);
        } else {
            // The arguments are copied into final locals so the anonymous callback, which runs
            // later, can capture them.
            final Context finalMContext = mContext;
            final int finalCourseId = courseId;
            final int finalLessonId = lessonId;
            final String finalUid = uid;
            final String finalLessonVid = lessonVid;
            final String finalDefaultClassGradeAuth = defaultClassGradeAuth;
            final String finalClassNeedGrade = classNeedGrade;
            final int finalTryTime = tryTime;
            Map<String, String> params = new LinkedHashMap<>();
            params.put("uid", uid);
            params.put("course_id", "" + courseId);
            params.put("lesson_id", "" + lessonId);

            // onPrepare fires before the request, and each callback calls onDone first, so onDone
            // always comes before the result or error callback.
            this.listener.onPrepare();
            ((GetBuilder) OkHttpUtils.get().url("https://apidata.example/course/checkauth.aspx")).params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A transport failure reports the exception message, with the request id as
                    // the cmd.
                    LocalVideoPlayerHelper.this.listener.onDone();
                    LocalVideoPlayerHelper.this.listener.onError2("网络异常：" + e.getMessage(), id);
                }

                @Override
                public void onResponse(String response, int id) {
                    LocalVideoPlayerHelper.this.listener.onDone();

                    try {
                        JSONObject jobj = new JSONObject(response);
                        int errcode;
                        String errcode2;
                        // errcode may arrive as a JSON string or a number. Each local holds one
                        // form, with -1 as the marker for the unused form. For example, "0" gives
                        // errcode -1 and errcode2 "0", while 0 gives errcode 0 and errcode2 "-1".
                        if (jobj.get("errcode") instanceof String) {
                            errcode = -1;
                            errcode2 = jobj.getString("errcode");
                        } else if (jobj.get("errcode") instanceof Integer) {
                            errcode = jobj.getInt("errcode");
                            errcode2 = "-1";
                        } else {
                            // Other value types, such as a long or double, go through getInt,
                            // which converts numbers and throws JSONException for anything else. A
                            // missing errcode or errmsg also throws and is caught below.
                            errcode = jobj.getInt("errcode");
                            errcode2 = "-1";
                        }

                        String errmsg = jobj.getString("errmsg");
                        // When either form signals success, data is read. A value of 1 grants
                        // play; any other value denies with the caller's grade text or the
                        // resource message plus LoginManager3.buildPurchaseHint.
                        if (errcode == 0 || "0".equals(errcode2)) {
                            int data = jobj.getInt("data");
                            if (data == 1) {
                                LocalVideoPlayerHelper.this.checkVideoAndPlay(finalMContext, finalUid, finalCourseId, finalLessonId, finalLessonVid, finalTryTime, LocalVideoPlayerHelper.this.listener);
                            } else {
                                LocalVideoPlayerHelper.this.listener.onAuthDenied(TextUtils.isEmpty(finalDefaultClassGradeAuth) ?
                                                finalMContext.getResources().getString(R.string.download_content_23) + LoginManager3.buildPurchaseHint(finalClassNeedGrade) : finalDefaultClassGradeAuth
                                        , id);
                            }

                            // The returned data value is stored through
                            // DownloadCourseManager.updateAuth for both outcomes, after the
                            // callback has been made.
                            DownloadCourseManager.getInstance().updateAuth(finalCourseId + "", finalLessonId + "", data, "");
                            return;
                        }

                        // Failure messages follow a priority order: the server's errmsg, then a
                        // numeric code, then a string code, then generic text. For example,
                        // errcode 3 with an empty errmsg reports "3" followed by the fixed suffix.
                        if (!TextUtils.isEmpty(errmsg)) {
                            LocalVideoPlayerHelper.this.listener.onError2(errmsg, id);
                        } else if (errcode != -1) {
                            LocalVideoPlayerHelper.this.listener.onError2(errcode + "，课程权限认证数据解析异常", id);
                        } else if (!"-1".equals(errcode2)) {
                            LocalVideoPlayerHelper.this.listener.onError2(errcode2 + "，课程权限认证数据解析异常", id);
                        } else {
                            LocalVideoPlayerHelper.this.listener.onError2("课程权限认证数据解析异常", id);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing key ends here, with the exception message
                        // appended; onDone has already been called.
                        e.printStackTrace();
                        LocalVideoPlayerHelper.this.listener.onError2("课程权限认证数据解析异常：" + e.getMessage(), id);
                    }

                }
            });
        }
    }


    /**
     * Deletes the decoded video directory, cancels the singleton's decrypt task and drops the
     * singleton. Code still holding this object keeps its listener.
     */
    public void release(Context con) {
        this.appContext = con;
        this.clearVideoCache(con);
        if (instance != null) {
            instance.cancelDecryptTask();
            instance = null;
        }

    }

    /**
     * Removes the private video directory through FileUtils.deleteFile. Nothing happens when no
     * context is available or the directory does not exist.
     */
    public void clearVideoCache(Context con) {
        this.appContext = con;
        if (this.getVideoDirectory() != null && this.getVideoDirectory().exists()) {
            FileUtils.deleteFile(this.getVideoDirectory().getPath());
        }

    }

    /**
     * cancel(true) may interrupt the background thread, and a cancelled AsyncTask skips
     * onPostExecute, so its listener receives neither onDone nor onDecryptComplete.
     */
    public void cancelDecryptTask() {
        if (this.downloadTask != null) {
            DebugLogger.info("---LocalVideoPlayerHelper：", "解压关闭线程池释放资源");
            this.downloadTask.cancel(true);
        }

    }
    /**
     * Replaces any running decrypt with a new one for the given lesson. The previous task is
     * cancelled before validation, so even a rejected request stops it.
     */
    public void decryptAndPlay(Context con, LessonInfoBean dbLessonInfoBean, VideoAuthListener listener) {
        this.appContext = con;
        this.setListener(listener);
        this.cancelDecryptTask();
        if (this.listener == null) {
            Toast.makeText(this.appContext, this.appContext.getResources().getString(R.string.course_content_7), Toast.LENGTH_SHORT).show();

            return;
        }
        // A missing lesson or an empty file key produces onDone and then onError2 with cmd 555,
        // without onPrepare, and no task is started.
        if (dbLessonInfoBean == null || TextUtils.isEmpty(dbLessonInfoBean.getFile_key())) {
            this.listener.onDone();
            this.listener.onError2(this.appContext.getResources().getString(R.string.download_content_24), 555);
            DebugLogger.info("---LocalVideoPlayerHelper:", "---视频解密key为空");
            return;
        }

        this.downloadTask = new DecryptTask();
        this.listener.onPrepare();
        this.downloadTask.execute(dbLessonInfoBean);
    }
    /**
     * The background step copies the stored file into the private directory while undoing the
     * chunked XOR. It reports the outcome only through the lesson's save path: a file URI on
     * success, an empty string on failure.
     */
    public class DecryptTask extends AsyncTask<LessonInfoBean, Integer, LessonInfoBean> {

        @Override
        public LessonInfoBean doInBackground(LessonInfoBean... lessonInfoBeans) {
            LessonInfoBean newlesson = lessonInfoBeans[0];
            // The cache is wiped first, so only the latest decoded video stays on disk. mkdirs
            // then recreates the directory that the wipe may have removed.
            LocalVideoPlayerHelper.this.clearVideoCache(LocalVideoPlayerHelper.this.appContext);
            File videoDir = LocalVideoPlayerHelper.this.getVideoDirectory();
            if (!videoDir.exists()) {
                videoDir.mkdirs();
            }

            // The output name is taken from the stored file name with an .mp4 extension, placed
            // inside the private directory.
            String outFile = LocalVideoPlayerHelper.this.buildVideoFilePath(newlesson.getFileSavePath(), newlesson.getName(), videoDir.getAbsolutePath());
            CryptoHelper cryptoHelper = new CryptoHelper();
            String encryptedKey;
            if (TextUtils.isEmpty(newlesson.getFile_key())) {
                String calculatedFileMd5 = LocalVideoPlayerHelper.this.computeFileMd5(newlesson.getFileSavePath());
                encryptedKey = cryptoHelper.decrypt(calculatedFileMd5);
            } else {
                encryptedKey = newlesson.getFile_key();
                encryptedKey = cryptoHelper.decrypt(encryptedKey);
            }

            // The decrypted key text must parse as a positive int. A parse failure leaves 0, and
            // zero or below returns the lesson with an empty path, which onPostExecute reports as
            // a failed decode.
            int decryptKey = 0;

            try {
                decryptKey = Integer.valueOf(encryptedKey);
            } catch (NumberFormatException n) {
                n.printStackTrace();
            }

            if (decryptKey <= 0) {
                newlesson.setFileSavePath("");
                return newlesson;
            }

            // Reads from the original saved file; outFile is only the destination.
            String outFile2 = newlesson.getFileSavePath();
            File file2 = new File(outFile2);
            // the decoded key is the chunk size; every other chunk is XOR-ed with 1
            byte[] bs = new byte[decryptKey];

            BufferedInputStream in = null;
            BufferedOutputStream out = null;

            try {
                in = new BufferedInputStream(new FileInputStream(file2), 8192);
                // index starts at 1, so chunks 1, 3, 5 and so on are flipped. For example, with
                // key 4 and a 10-byte file where each read fills the buffer, bytes 0-3 and 8-9 are
                // XOR-ed and bytes 4-7 are copied as they are.
                int index = 1;
                out = new BufferedOutputStream(new FileOutputStream(outFile), 8192);
                int mbl;

                while((mbl = in.read(bs)) != -1) {
                    int offset;
                    if (index % 2 == 1) {
                        for(offset = 0; offset < mbl; ++offset) {
                            bs[offset] = (byte)(bs[offset] ^ 1);
                        }
                    }

                    ++index;
                    out.write(bs, 0, mbl);
                }

                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
                DebugLogger.info("---LocalVideoPlayerHelper", "--doInBackground outFile===IOException=" + e.getMessage());
                // Any read or write failure blanks the path, so a partly written output is never
                // handed on for playback.
                outFile = "";
            } finally {
                DebugLogger.info("---LocalVideoPlayerHelper", "=====finally");
                try {
                    // The output is closed before the input. A failure while closing is only
                    // logged and does not change outFile.
                    if (out != null) {
                        out.close();
                    }

                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLogger.info("---LocalVideoPlayerHelper", "--finally===IOException=" + e.getMessage());
                }

            }

            DebugLogger.info("---LocalVideoPlayerHelper", "--finally===解压完成=" + outFile);
            newlesson.setFileSavePath(outFile);
            return newlesson;


        }

        @Override
        public void onPostExecute(LessonInfoBean lessonInfoBean) {
            super.onPostExecute(lessonInfoBean);
            DebugLogger.info("---LocalVideoPlayerHelper", "--onPostExecute===1");
            // An empty path names no existing file, so both failure cases from the background step
            // end in the else branch with an empty path.
            File outFileTemp = new File(lessonInfoBean.getFileSavePath());
            if (outFileTemp.exists()) {
                DebugLogger.info("---LocalVideoPlayerHelper", "--onPostExecute===2");
                // On success the path becomes AppConstants.FILE_URI_PREFIX followed by the parsed
                // path, and that is what onDecryptComplete receives.
                String play_source = AppConstants.FILE_URI_PREFIX + Uri.parse(lessonInfoBean.getFileSavePath()).toString();
                lessonInfoBean.setFileSavePath(play_source);
                DebugLogger.info("---LocalVideoPlayerHelper", "onPostExecute outFile===解压成功，开始播放=" + play_source);
            } else {
                lessonInfoBean.setFileSavePath("");
                DebugLogger.info("---LocalVideoPlayerHelper", "onPostExecute outFile===解压失败=");
            }

            DebugLogger.info("---LocalVideoPlayerHelper", "--onPostExecute===3");
            // onDone comes before onDecryptComplete. The listener used is the one current when the
            // task finishes, not the one that started it.
            if (LocalVideoPlayerHelper.this.listener != null) {
                LocalVideoPlayerHelper.this.listener.onDone();
                LocalVideoPlayerHelper.this.listener.onDecryptComplete(lessonInfoBean);
            }

        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (this.isCancelled()) {
                ;
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }
    /**
     * Returns the upper-case hex MD5 of the file, read in 1024-byte blocks. It returns null when
     * any exception occurs, such as a missing file.
     */
    private String computeFileMd5(String filePath) {
        String result = null;
        InputStream is = null;
        try {
            is = new FileInputStream(filePath);
            byte[] buff = new byte[1024];
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            for (int numRead = 0; (numRead = is.read(buff)) > 0; ) {
                md5.update(buff, 0, numRead);
            }
            result = toHex(md5.digest());
        } catch (Exception e) {
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (Exception e) {
            }
        }
        return result;
    }
    /**
     * Each byte becomes two hex digits: adding 0x100 forces a three-digit string whose leading 1
     * is dropped. For example, byte 0x0A gives 266, then "10a", then "0a", and the upper-casing at
     * the end turns it into "0A".
     */
    private String toHex(byte[] array) {
        String result = "";
        for (int i = 0; i < array.length; ++i) {
            result += Integer.toString((array[i] & 0xff) + 0x100, 16)
                    .substring(1);
        }
        return result.toUpperCase();
    }
    /**
     * Takes the text between the last slash and the last dot of the saved path and appends .mp4.
     * For example, "/data/x/lesson7.enc" gives "lesson7.mp4" under videoParentDir.
     */
    private String buildVideoFilePath(String lessonSavePath, String lessonName, String videoParentDir) {
        String realFilename = "";
        int name_start_index = lessonSavePath.lastIndexOf("/");

        int name_end_index = lessonSavePath.lastIndexOf(".");
        // If the dot is missing or comes before the last slash, as in "/dir.v/file", the name runs
        // to the end of the path.
        if (name_end_index <= name_start_index) {
            name_end_index = lessonSavePath.length();
        }
        // A path with no slash, or only a leading one, gets a millisecond timestamp name instead;
        // for example, "/file.enc" yields a timestamp name rather than "file".
        if (name_start_index > 0)
        {
            realFilename = lessonSavePath.substring(name_start_index + 1,name_end_index);
            realFilename += ".mp4";
        }else {
            realFilename = System.currentTimeMillis() + ".mp4";
        }
        File file = new File(videoParentDir, realFilename);
        return file.getAbsolutePath();

    }

}
