package app.download.listener;

/**
 * 网络下载文件回掉 监听
 */

public interface ProgressListener {
    /**
     * 子线程 中 回调更新进度
     */
    void onProgress(long thisRequestReadLength,long nowReadByte, long byteCount, boolean done);
}
