/*
 * Contract for a payment backend: start a payment from an Activity, receive activity results, and
 * release any held state.
 */
package app.pay.base;

import android.app.Activity;
import android.content.Intent;

import com.libs.pay.pay.base.PayInfo;

public interface Payer {
    /**
     * 根据订单信息调起第三方支付
     */
    void pay(Activity activity, PayInfo payInfo) throws Exception;

    void onActivityResult(int requestCode,int resultCode,Intent data);

    void release();
}
