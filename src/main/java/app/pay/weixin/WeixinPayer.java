/*
 * Starts a WeChat payment by turning a JSON order string into a PayReq and sending it through the
 * WeChat API; no result is delivered here. A static field keeps the most recently constructed
 * payer reachable through getInstance until release clears it.
 */
package app.pay.weixin;

import android.app.Activity;

import app.pay.PayManager;
import app.pay.base.BasePayer;
import app.pay.config.PayConfig;
import app.pay.util.Logger;
import app.pay.util.WxApiChecker;
import com.libs.pay.pay.base.PayInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付
 */
public class WeixinPayer extends BasePayer {

    private static WeixinPayer instance;

    public WeixinPayer(PayManager.ResultCallback callback) {
        super(callback);
        instance = this;
    }

    public static WeixinPayer getInstance() {
        return instance;
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo) throws JSONException {
        Logger.error("---pay-wx创建订单信息:", "" + payInfo.getOrderInfo());
        // Parsed before the WeChat checks, so a malformed order throws JSONException even when
        // WeChat is missing, and PayManager.pay turns that into onFailure.
        JSONObject info = new JSONObject(payInfo.getOrderInfo());
        String appId = info.getString("WX_appid");
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity.getApplication(), PayConfig.WX_APP_ID);
        // Both check failures only log and return, so no request is sent and PayManager.pay still
        // returns true.
        if (!WxApiChecker.isWxInstalled(activity, wxApi)) {
            Logger.error("---pay-error:", "未安装微信");
            return;
        }
        if (!WxApiChecker.isWxApiSupported(activity, wxApi)) {
            Logger.error("---pay-error:", "版本低等不满足微信支付条件");
            return;
        }

        final PayReq req = new PayReq();
        req.appId = appId;
        // Keys read with getString are required and throw when absent, while package and extData
        // fall back to defaults.
        req.partnerId = info.getString("WX_partnerid");
        req.prepayId = info.getString("WX_prepayid");
        req.packageValue = info.optString("WX_package", PayConfig.WX_PACKAGE_VALUE);
        req.nonceStr = info.getString("WX_noncestr");
        req.timeStamp = info.getString("WX_timestamp");
        req.sign = info.getString("WX_sign");
        req.extData = info.optString("WX_extData", "app data"); // optional
        wxApi.sendReq(req);
    }

    @Override
    public void release() {
        instance = null;
    }
}
