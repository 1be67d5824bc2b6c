// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): billing is not rebuilt. Every payment
// answers unpaid (resultStatus "6001", the user cancelled); only a test's own call to
// setTestResultStatus may set another answer.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String TAG = "PayTask";
    private static final String CANCELLED = "6001";
    private static volatile String testResultStatus;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the resultStatus the next payments answer with (null = cancelled again). */
    public static void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }

    private static String answer() {
        String status = testResultStatus;
        return status != null ? status : CANCELLED;
    }

    /** App payment with a signed order string: answers with resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = answer();
        Log.d(TAG, "payV2 (" + (activity != null ? activity.getClass().getSimpleName() : "no activity") + "): " + status);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", CANCELLED.equals(status) ? "用户取消" : "");
        return result;
    }

    /**
     * H5 cashier payment for an order page URL: takes any non-empty URL and answers the callback
     * from a worker thread, as the SDK does; false for an empty URL.
     */
    public boolean payInterceptorWithUrl(final String url, boolean showPayLoading, final H5PayCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        final String status = answer();
        Log.d(TAG, "payInterceptorWithUrl " + url + ": " + status);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPayResult(new H5PayResultModel(status, ""));
                }
            }
        }).start();
        return true;
    }
}
