/*
 * Receives WeChat SDK results and forwards payment outcomes to WeixinPayer and WeixinPayProvider.
 * onCreate and onNewIntent hand each incoming intent to the SDK, which calls back onResp. onResp
 * releases both instances and closes the activity. For pay responses it then reports success with
 * the return key, cancel for user cancel or denied auth, and failure with error text and code
 * otherwise.
 */
package com.libs.pay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.pay.config.PayConfig;
import app.pay.wechat.WeixinPayProvider;
import app.pay.weixin.WeixinPayer;
import app.pay.util.Logger;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String LOG_TAG = "---WXPayEntryAct";

    private IWXAPI wxApi;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.error(LOG_TAG, "onCreate");
        // Created with the configured app id before onNewIntent can use it.
        wxApi = WXAPIFactory.createWXAPI(this, PayConfig.WX_APP_ID);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls see the newest intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Logger.info("------微信支付 ", "进入支付回调页onReq ");
    }

    //app发送消息给微信，处理返回消息的回调
    @Override
    public void onResp(BaseResp resp) {
        Logger.info(LOG_TAG, "----onResp:返回支付状态:" + resp.errStr);
        // Both are read into locals before release, so the same objects receive the callbacks
        // below; either may be null and is then skipped.
        WeixinPayer mPayAction = WeixinPayer.getInstance();
        WeixinPayProvider mPayWeiXinProvider = WeixinPayProvider.getInstance();
        if (mPayAction != null)
            mPayAction.release();
        if (mPayWeiXinProvider != null)
            mPayWeiXinProvider.release();
        // The activity closes on every response, pay or not.
        finish();
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // A success that is not a PayResp reports nothing.
                    if (resp instanceof PayResp) {
                        PayResp payResp = (PayResp) resp;
                        if (mPayAction != null)
                            mPayAction.getCallback().complete(payResp.returnKey);
                        if (mPayWeiXinProvider != null)
                            mPayWeiXinProvider.getCallback().complete(payResp.returnKey);
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    if (mPayAction != null)
                        mPayAction.getCallback().onCancel(resp.errStr);
                    if (mPayWeiXinProvider != null)
                        mPayWeiXinProvider.getCallback().onCancel(resp.errStr);
                    break;
                // Any other code reports failure, e.g. errStr x and errCode -5 give
                // errStr:x,errCode:-5.
                default:
                    if (mPayAction != null)
                        mPayAction.getCallback().onFailure("errStr:" + resp.errStr + ",errCode:" + resp.errCode);
                    if (mPayWeiXinProvider != null)
                        mPayWeiXinProvider.getCallback().onFailure("errStr:" + resp.errStr+ ",errCode:" + resp.errCode);
            }
        }
    }
}
