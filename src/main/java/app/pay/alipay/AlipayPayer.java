/*
 * Starts an Alipay payment in one of two ways and turns Alipay's result into a call to complete,
 * onCancel or onFailure. An order string starting with http goes through the SDK's H5 URL
 * interceptor, whose callback is moved to the UI thread. Any other string is passed to payV2 on a
 * new thread, and the result map is posted to a main-looper Handler. In both paths status 9000
 * maps to complete and 6001 to cancel.
 */
package app.pay.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.pay.PayManager;
import app.pay.base.BasePayer;
import app.pay.util.Logger;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.libs.pay.bean.PayResult;
import com.libs.pay.pay.base.PayInfo;

import java.util.Map;

/**
 * 支付宝md5签名方式
 */
public class AlipayPayer extends BasePayer {
    private final static String TAG = "b";

    @SuppressLint("HandlerLeak")
    private Handler handler;
    private final int channel =2;

    public AlipayPayer(PayManager.ResultCallback callback) {
        super(callback);
        // Bound to the main looper so the callbacks run on the UI thread, even though payV2
        // finishes on a worker thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // 优先使用result，为空时使用memo
                String memo;
                if (TextUtils.isEmpty(payResult.getResult())) {
                    memo = payResult.getMemo();
                } else {
                    memo = payResult.getResult();
                }

                String resultStatus = payResult.getResultStatus();
                Logger.error("---payResult:", memo);
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 结果通知
                    callback.complete(memo);
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    // 取消
                    callback.onCancel(memo);
                } else {
                    // The failure text always uses memo, not the chosen text, joined to the status
                    // with a full-width comma: status S and memo M give "S，M".
                    callback.onFailure(resultStatus + "，" + payResult.getMemo());
                }
            }
        };
    }

    @Override
    public void pay(final Activity activity, PayInfo payTask) {
        final String orderInfo = payTask.getOrderInfo();
        // A URL order goes to the H5 interceptor instead of the native order flow. A null order
        // string throws here, and PayManager.pay reports that as a failure.
        if (orderInfo.startsWith("http")) {
            PayTask alipay = new PayTask(activity);
            // When the interceptor declines the URL, the IllegalArgumentException thrown below
            // reaches PayManager.pay, which calls onFailure and returns false.
            if (!alipay.payInterceptorWithUrl(orderInfo, true, new H5PayCallback() {
                @Override
                public void onPayResult(final H5PayResultModel pResult) {
                    Logger.info("----onPayResult", pResult.getResultCode());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each outcome passes the H5 return URL, not a memo, as the result
                            // text.
                            if (TextUtils.equals(pResult.getResultCode(), "9000")) {
                                // 结果通知
                                callback.complete(pResult.getReturnUrl());
                            } else if (TextUtils.equals(pResult.getResultCode(), "6001")) {
                                // 取消
                                callback.onCancel(pResult.getReturnUrl());
                            } else {
                                callback.onFailure(pResult.getReturnUrl());
                            }
                        }
                    });
                }
            }))
                throw new IllegalArgumentException("Can't Intercepted URL");
            return;
        }

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // payV2 blocks until the Alipay flow ends, which is why it runs off the main
                // thread; the result map is then handed to the handler.
                Logger.info("-----onPayResult", result.toString());
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
