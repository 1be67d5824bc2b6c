/*
 * Starts local playback of a downloaded lesson through the Polyv player. It records the lesson and
 * the start flags on CourseDetailActivity, then asks LocalVideoPlayerHelper to decrypt, and
 * PolyvPlayCallback finishes the job.
 */
package com.norvavel.jcpx.ui.home.activity;

import com.norvavel.downloadCourse.bean.LessonInfoBean;

import app.course.play.LocalVideoPlayerHelper;

public class PolyvPlayTask implements Runnable {
    public final CourseDetailActivity activity;
    public final LessonInfoBean lessonInfoBean;
    public final boolean screeWH;

    public PolyvPlayTask(CourseDetailActivity activity, final LessonInfoBean lessonInfoBean, final boolean screeWH) {
        this.activity = activity;
        this.lessonInfoBean = lessonInfoBean;
        this.screeWH = screeWH;
    }

    @Override
    public void run() {
        activity.mdbLessonInfoBean = lessonInfoBean;
        // The field is static, so it holds across activity instances; it is set before decrypting
        // so the callback sees it.
        CourseDetailActivity.isPolyvVideoType = true;
        activity.mStartNow = true;
        LocalVideoPlayerHelper.getInstance().decryptAndPlay(activity.getActivity(), lessonInfoBean, new PolyvPlayCallback(this));
    }
}
