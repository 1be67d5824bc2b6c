/*
 * Binds lesson rows showing a name, a "last seen / total" time text and a progress bar computed
 * from those two durations. Whether the row is a history lesson decides which of the player label
 * and the time text is shown.
 */
package com.norvavel.jcpx.adapter.home;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.home.CourseFreeLessonBean;
import com.libs.baselibs.utils.rxtools.RxTimeTool;

/**
 * 学习历史
 */
public class FreeCourseAdapter extends BaseQuickAdapter<CourseFreeLessonBean, BaseViewHolder> {

    public FreeCourseAdapter() {
        super(R.layout.item_course_see_history, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CourseFreeLessonBean item) {
        String name = item.getLesson_name();
        int last_seek = RxTimeTool.durationToSeconds(item.getLastSeePositionDec());
        int videoduration = RxTimeTool.durationToSeconds(item.getVideoduration());

        helper.setText(R.id.tv_free_course_name, TextUtils.isEmpty(name)?"": name);
        helper.setText(R.id.tv_free_course_time, item.getLastSeePositionDec() + "/" + item.getVideoduration());

        // The percentage uses integer division on seconds, and a zero total gives 0 instead of a
        // divide-by-zero. Example: 90 of 600 seconds gives 9000 / 600 = 15.
        helper.setProgress(R.id.progress_course_free, videoduration == 0 ? 0 : (last_seek * 100 / videoduration), 100);


        // setGone's flag means visible: non-history rows show the player label and hide the time,
        // and history rows do the reverse.
        helper.setGone(R.id.tv_free_course_player, !item.isHistoryLesson());
        helper.setGone(R.id.tv_free_course_time, item.isHistoryLesson());
    }
}
