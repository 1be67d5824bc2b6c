// Stand-in for the Alipay SDK (com.alipay.sdk.app.H5PayCallback): told the outcome of an H5 cashier
// payment started through PayTask.payInterceptorWithUrl.
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
