/*
 * Two guards that run before a payment request. One checks that the client app is installed; the
 * other checks that its supported API level reaches a fixed threshold. Each shows a short toast
 * through the application context and returns false when its check fails.
 */
package app.pay.util;

import android.content.Context;
import android.widget.Toast;

import com.libs.pay.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WxApiChecker {
    public static boolean isWxInstalled(Context context, IWXAPI wxAPI) {
        // 手机没有安装微信
        if (!wxAPI.isWXAppInstalled()) {
            Toast.makeText(
                    context.getApplicationContext(),

                    context.getResources().getString(R.string.Check_NO_WX_APP),
                    Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }
    public static boolean isWxApiSupported(Context context, IWXAPI wxAPI) {
        int wxSdkVersion = wxAPI.getWXAppSupportAPI();
        // 支持支付所需的最低微信SDK版本
        if (wxSdkVersion < 570425345) {// 微信支付类型不支持
            Toast.makeText(context.getApplicationContext(),
                    context.getResources().getString(R.string.Check_OLD_WX_APP), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }
}
