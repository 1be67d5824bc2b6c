/*
 * Base callback for a download. onProgress and onNext must be implemented, while onFinished and
 * onFailed do nothing by default, so subclasses override only the outcomes they handle.
 */
package app.download.listener2;

import com.norvavel.libs_download.bean.DownFileInfoBean;

public abstract class DownloadCallback<T> {

    /**
     * 完成
     */
    public void onFinished( DownFileInfoBean downFileInfoBean) {

    }

    public void onFailed(Throwable throwable, DownFileInfoBean downFileInfoBean) {

    }

    /**
     * 进度
     *
     * @param readByte  已读取字节数
     * @param totalByte 文件总大小
     */
    public abstract void onProgress(long readByte, long totalByte, DownFileInfoBean downFileInfoBean);

    public abstract void onNext(T t);

}
