package app.download.listener;

import com.norvavel.downloadCourse.bean.LessonInfoBean;

/**
 * A single abstract method, so a lambda can implement it.
 */
public interface DownloadStateListener {
    /**
     * 下载状态改变
     * @param state 改变后的状态
     * @param downFileInfoBean 下载实体封装类
     * @param msg 提示信息
     */
    void onStateChanged(int state, LessonInfoBean downFileInfoBean, String msg);
}
