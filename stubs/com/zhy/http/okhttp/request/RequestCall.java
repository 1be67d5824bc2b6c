// Stand-in for okhttputils' com.zhy.http.okhttp.request.RequestCall: a built request, ready to run.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Request;

public class RequestCall {

    private final Request request;
    public RequestCall(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    /** The id handed to the callback; the project sets none, so it is 0. */
    public int getId() {
        return 0;
    }

    /** Runs the request asynchronously; the callback is answered on the main thread. */
    public void execute(Callback callback) {
        OkHttpUtils.getInstance().execute(this, callback);
    }
}
