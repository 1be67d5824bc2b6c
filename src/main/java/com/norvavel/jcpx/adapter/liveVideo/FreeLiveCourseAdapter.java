/*
 * Binds free trial lesson rows with the lesson name, a watched-of-total time label and a percent
 * progress bar. Each row then shows either that label or a play button, depending on whether the
 * lesson was watched before.
 */
package com.norvavel.jcpx.adapter.liveVideo;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.liveVideo.LiveCourseLessonListBean;
import com.libs.baselibs.utils.rxtools.RxTimeTool;

/**
 * @des 免费试课
 */
public class FreeLiveCourseAdapter extends BaseQuickAdapter<LiveCourseLessonListBean.DataBean.SyllabusListBean, BaseViewHolder> {

    public FreeLiveCourseAdapter() {
        super(R.layout.item_course_see_history, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, LiveCourseLessonListBean.DataBean.SyllabusListBean item) {
        helper.setText(R.id.tv_free_course_name, TextUtils.isEmpty(item.getClass_name()) ? "" : item.getClass_name());
        // This raw value is overwritten below by the formatted watched/total text, so only the
        // later setText is seen.
        helper.setText(R.id.tv_free_course_time,item.getDuration()+""); //时长

        // A zero duration sets the progress to 0 instead of dividing by zero.
        if (item.getDuration() == 0){
            helper.setProgress(R.id.progress_course_free, 0, 100);
        }else{
            // Integer percent: 45 seen of 180 gives 45 * 100 / 180 = 25.
            helper.setProgress(R.id.progress_course_free, item.getLastSeeDuration() * 100 / item.getDuration(), 100);
        }
        //已播放时间/总时长
        helper.setText(R.id.tv_free_course_time, RxTimeTool.formatDuration(item.getLastSeeDuration()*1000, true)
                +"/"+RxTimeTool.formatDuration(item.getDuration()*1000, true));

        // History lessons show the time label and hide the play button. Other lessons show the
        // button and remove the label.
        helper.setGone(R.id.tv_free_course_player,!item.isHistoryLesson());
        helper.setGone(R.id.tv_free_course_time,item.isHistoryLesson());
    }
}
