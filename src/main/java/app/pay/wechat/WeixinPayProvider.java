/*
 * Sends a payment request to the installed client app through IWXAPI, using order JSON built by
 * WeixinPayHelper. The constructor stores the newest instance in a static field that getInstance
 * returns and release clears. pay runs the installation and API-support checks first, each showing
 * its own toast on failure. It then copies seven fields from the JSON into a PayReq and calls
 * sendReq.
 */
package app.pay.wechat;

import android.app.Activity;

import com.libs.pay.pay.base.PayInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.pay.PayManager;
import app.pay.base.BasePayer;
import app.pay.config.PayConfig;
import app.pay.util.Logger;
import app.pay.util.WxApiChecker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信APP支付
 */

public class WeixinPayProvider extends BasePayer {

    private String tag = WeixinPayProvider.class.getSimpleName();

    public WeixinPayProvider(PayManager.ResultCallback callback) {
        super(callback);
        instance = this;

    }

    /**
     * Holds only the most recently constructed provider; constructing another replaces it.
     */
    private static WeixinPayProvider instance;

    public static WeixinPayProvider getInstance() {
        return instance;
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo) {

        IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplication(), PayConfig.WX_APP_ID);

        //先检测是否安装微信客户端
        if (!WxApiChecker.isWxInstalled(activity, api)) {
            Logger.error("---pay-error:", "未安装微信");
            return;
        }

        //检测微信版本是否支持支付功能
        if (!WxApiChecker.isWxApiSupported(activity, api)) {
            Logger.error("---pay-error:", "版本低等不满足微信支付条件");
            return;
        }

        PayReq req = new PayReq();

        try {
            Logger.error("---pay-wx创建订单信息:", payInfo.getOrderInfo() + "");
            // Any missing key makes getString throw; this is reported through callback.onFailure
            // when callback is non-null, and no request is sent.
            JSONObject orderObject = new JSONObject(payInfo.getOrderInfo());
            req.appId = orderObject.getString("appid");
            req.partnerId = orderObject.getString("mch_id");
            req.prepayId = orderObject.getString("prepay_id");
            req.packageValue = orderObject.getString("package_value");
            req.nonceStr = orderObject.getString("nonce_str");
            req.timeStamp = orderObject.getString("time_stamp");
            req.sign = orderObject.getString("sign");
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("---pay-error:", "订单信息解析失败");
            if (callback != null) {
                callback.onFailure("订单信息解析失败");
            }
            return;
        }
        api.sendReq(req);
    }

    @Override
    public void release() {

        instance=null;
    }

}
