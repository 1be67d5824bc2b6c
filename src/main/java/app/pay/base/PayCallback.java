/*
 * The caller-facing outcome of a payment, with each method tagged by the PayType that produced it.
 */
package app.pay.base;

import com.libs.pay.pay.base.PayType;

public interface PayCallback {

    /**
     * 支付成功回调
     */
    void onSuccess(PayType type, String result);


    /**
     * 支付取消回调.
     */
    void onCancel(PayType type, Object result);


    /**
     * 支付失败回调.
     */
    void onFailure(PayType type, String result);
}
