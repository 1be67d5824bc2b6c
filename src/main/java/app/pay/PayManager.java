/*
 * Routes a payment request to the backend chosen by PayType and relays the backend's outcome to
 * the caller. create picks the backend once, and pay stores the caller's PayCallback and starts
 * the payment. Backends report through a CallbackForwarder, which tags each result with the
 * manager's PayType before calling the stored callback. The host Activity must forward
 * onActivityResult here so that backends listening there can see results.
 */
package app.pay;

import android.app.Activity;
import android.content.Intent;

import app.pay.alipay.AlipayPayer;
import app.pay.base.PayCallback;
import app.pay.base.Payer;
import app.pay.weixin.WeixinPayer;
import app.pay.wechat.WeixinPayProvider;
import com.libs.pay.pay.base.PayInfo;
import com.libs.pay.pay.base.PayType;

/**
 * 统一使用类. <br>
 * 支付方式：<br>
 * 1.微信支付 {@link PayType#WEIXIN_PAY}.<br>
 * 2.支付宝RSA验签方式 {@link PayType#ALI_PAY_RSA}.<br>
 * 3.支付宝MD5验签方式 {@link PayType#ALI_PAY_MD5}.<br>
 * 4.JC支付 {@link PayType#WEIXIN_PAY_JC}.<br>
 */
public class PayManager {

    private Activity activity;
    private Payer payer;
    private PayCallback callback;
    private PayType payType;

    /**
     * Both Alipay types build the same AlipayPayer, and WEIXIN_PAY_JC uses WeixinPayProvider
     * rather than WeixinPayer. Each backend built here gets its own forwarder bound to this
     * manager.
     */
    private PayManager(Activity activity, PayType payType) {
        this.activity = activity;
        this.payType = payType;
        switch (payType) {
        case ALI_PAY_RSA:
            payer = new AlipayPayer(new CallbackForwarder());
            break;
        case WEIXIN_PAY:
            payer = new WeixinPayer(new CallbackForwarder());
            break;
        case ALI_PAY_MD5:
            payer = new AlipayPayer(new CallbackForwarder());
            break;
        case WEIXIN_PAY_JC:
            payer = new WeixinPayProvider(new CallbackForwarder());
            break;
        default:
            break;
        }
    }

    /**
     * 创建支付管理类.<br>
     * 支付方式：<br>
     * 1.微信支付 {@link PayType#WEIXIN_PAY}.<br>
     * 2.支付宝RSA验签方式 {@link PayType#ALI_PAY_RSA}.<br>
     * 3.支付宝MD5验签方式 {@link PayType#ALI_PAY_MD5}.<br>
     * 4.JC支付 {@link PayType#WEIXIN_PAY_JC}.<br>
     *
     * @param type PayType支付方式
     */
    public static PayManager create(Activity activity, PayType type) {
        return new PayManager(activity, type);
    }

    /**
     * 在相应的Activity的onActivityResult方法中调用，转交给当前支付方式处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        payer.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 第三方支付.
     *
     * @param payInfo {@link PayInfo} 支付相关配置信息
     * @param payCallback {@link PayCallback} 支付或者下单结果回调
     *
     * @return 返回false则下单失败;
     */
    public boolean pay(PayInfo payInfo, PayCallback payCallback) {
        // Stored before the backend starts, because the forwarder reads this field when a result
        // arrives, so results go to the callback from the most recent call.
        callback = payCallback;
        try {
            payer.pay(activity, payInfo);
        } catch (Exception e) {
            e.printStackTrace();
            // Synchronous failures from the backend, such as a JSON error or a URL the interceptor
            // declines, are reported through onFailure as well as by the false return.
            // Asynchronous outcomes arrive later through the forwarder.
            payCallback.onFailure(payType, e.getMessage());
            return false;
        }
        return true;
    }


    /**
     * Adapts the backend-facing ResultCallback to PayCallback: complete becomes onSuccess, and
     * every method adds this manager's payType.
     */
    public class CallbackForwarder implements ResultCallback {

        private CallbackForwarder() {
        }

        @Override
        public void onFailure(String result) {
            callback.onFailure(payType, result);

        }

        @Override
        public void onCancel(Object result) {
            callback.onCancel(payType, result);

        }

        @Override
        public void complete(String result) {
            callback.onSuccess(payType, result);
        }
    }


    public interface ResultCallback {
        /**
         * 支付完成回调
         */
        void complete(String result);


        /**
         * 支付取消回调.
         */
        void onCancel(Object result);


        /**
         * 支付失败回调.
         */
        void onFailure(String result);


    }

    public interface PayResultListener {
        void onPrepare(PayInfo result, PayType payType);

        void onError(String result, PayType payType);

        void onResult(Object result, PayType payType);
    }


}
