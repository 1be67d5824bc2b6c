/*
 * Wraps an OkHttp response body so that every read through its source reports the running byte
 * count to a ProgressListener. Content type and length come from the wrapped body.
 */
package app.download.http;

import android.support.annotation.NonNull;

import app.download.listener2.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

//包装响应体——实现下载进度监听
public class ProgressResponseBody extends ResponseBody {
    //实际的待包装响应体
    private ResponseBody responseBody;
    //进度回调接口
    private ProgressListener progressListener;
    //包装完成的BufferedSource
    private BufferedSource bufferedSource;

    /**
     * 构造函数，赋值
     *
     * @param responseBody     待包装的响应体
     * @param progressListener 回调接口
     */
    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    /**
     * 重写调用实际的响应体的contentType
     *
     * @return MediaType
     */
    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    /**
     * 重写调用实际的响应体的contentLength
     *
     * @return contentLength
     */
    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    /**
     * 重写进行包装source
     *
     * @return BufferedSource
     */
    @Override
    public BufferedSource source() {
        // Created lazily and cached, so repeated source() calls share one counting stream and its
        // total never resets.
        if (bufferedSource == null) {
            //包装
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    /**
     * 读取，回调进度接口
     *
     * @param source Source
     * @return Source
     */
    private Source source(Source source) {

        return new ForwardingSource(source) {
            //当前读取字节数
            public long totalBytesRead = 0L;

            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                //增加当前读取的字节数，如果读取完成了bytesRead会返回-1
                long bytesRead = super.read(sink, byteCount);
                // End of stream returns -1, which is not added; reads of 8192, 1808, then -1 give
                // totals of 8192, 10000 and 10000.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                //回调，如果contentLength()不知道长度，会返回-1

                if (progressListener != null) {
                    // Runs on the thread reading the stream, once for every read, including the
                    // last one, where done is true and nowReadByte is -1.
                    progressListener.onProgress(totalBytesRead, bytesRead, responseBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }

}
