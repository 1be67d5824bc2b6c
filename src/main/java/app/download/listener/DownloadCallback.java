package app.download.listener;

import com.norvavel.downloadCourse.bean.LessonInfoBean;

/**
 * @describe 文件下载 回调接口
 */

public abstract class DownloadCallback<T> {

    /**
     * 在 io 子线程回调进度
     */
    public abstract void onProgress(long progress, long total, LessonInfoBean downFileBean);

    /**
     * 回调返回结果
     */
    public  abstract void onNext(T t);

    /**
     * 完成
     */
    public void onComplete(LessonInfoBean downFileBean){}

    /**
     * 错误返回
     */
    public void onError(Throwable e ,LessonInfoBean downFileBean){}

    /**
     * 连接异常
     */
    public void onConnectError(Throwable e ,LessonInfoBean downFileBean){}


}
