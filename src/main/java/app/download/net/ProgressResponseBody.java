/*
 * Wraps an OkHttp ResponseBody so each read through its source reports a running byte count to a
 * ProgressListener, while length and media type pass straight through.
 */
package app.download.net;

import android.support.annotation.NonNull;

import app.download.core.DebugLog;
import app.download.listener.ProgressListener;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Source;

/**
 * @describe Responsebody
 */

public class ProgressResponseBody extends ResponseBody {

    private ResponseBody responseBody;
    private BufferedSource cachedSource;
    /**
     * May be null; reads then go on without reporting.
     */
    private ProgressListener progressListener;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // The buffered source is built once and reused, so all callers share one wrapper and one
        // running counter; a fresh wrapper would start counting at zero again.
        if (cachedSource == null) {
            cachedSource = Okio.buffer(source(responseBody.source()));
        }
        return cachedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            // Running total for this body only. It starts at zero, so a range response counts from
            // the start of the range.
            public long totalBytesRead = 0L;

            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                DebugLog.info("---listener-read-", "回调：--bytesRead："+bytesRead + "byteCount:"+byteCount + "-- responseBody.contentLength():"+contentLength());
                // The end-of-stream result -1 is not added, so the total stays at the last real
                // count. Example: reads of 8192 and 100, then -1, leave 8292, and the last call
                // passes done as true.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (progressListener != null) {
                    // Arguments are the running total, this read's count (-1 at end), the body
                    // length and the end-of-stream flag.
                    progressListener.onProgress(
                            totalBytesRead, bytesRead, contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }
}
