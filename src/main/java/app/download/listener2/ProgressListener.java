package app.download.listener2;

/**
 * Called on every read; nowReadByte is -1 at end of stream and surplusCountLength is -1 when
 * unknown.
 */
public interface ProgressListener {
    /**
     * 进度回调接口
     *
     * @param thisRequestReadLength 当前请求已读取长度
     * @param nowReadByte           本次读取的字节数
     * @param surplusCountLength    本次响应的内容长度
     * @param done                  是否读取完成
     */
    void onProgress(long thisRequestReadLength, long nowReadByte, long surplusCountLength, boolean done);
}
