/*
 * Obtains a prepay order and passes the client-side payment parameters to a PayResultListener.
 * requestPrepayId stores the activity, callback and notify URL in fields, then runs PrepayIdTask.
 * Off the UI thread, the task builds and MD5-signs the order XML, posts it to PayConfig.PREPAY_URL
 * and parses the flat XML reply into a map. Back on the UI thread it adds a new nonce, a
 * timestamp, the package value and a second signature. It then hands the map as JSON in a
 * JCWXPayInfo to onPrepare, or reports failure through onError.
 */
package app.pay.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Xml;

import com.libs.pay.R;
import com.libs.pay.pay.aliPay.AliPayInfo;
import com.libs.pay.pay.base.PayType;
import com.libs.pay.pay.wxPayJC.JCWXPayInfo;

import app.pay.PayManager;
import app.pay.config.PayConfig;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 微信支付工具类
 */

public class WeixinPayHelper {
    /**
     * Read by doInBackground, so it must be set before the task executes; requestPrepayId sets it.
     */
    private String notifyUrl;// 支付接口的回调地址
    private String tag = WeixinPayHelper.class.getSimpleName();
    private Activity activity;
    /**
     * Defaults to WEIXIN_PAY_JC and is replaced on each pay call; the task reports with whatever
     * value the field holds when it finishes.
     */
    private PayType payType;
    private PayManager.PayResultListener callback;

    public WeixinPayHelper() {
        payType=PayType.WEIXIN_PAY_JC;
    }

    /**
     * 生成统一下单的xml请求参数
     *
     * @param body         内容描述
     * @param notify_url   回跳地址
     * @param total_fee    总费用
     * @param out_trade_no 订单号
     */
    private String genProductArgs(String body, String notify_url, String total_fee, String out_trade_no) {
        try {
            String nonceStr = generateNonceStr();
            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
            // Parameters are added in ascending name order, and genPackageSign joins them in list
            // order without sorting, so any new field must go at its sorted position.
            packageParams.add(new BasicNameValuePair("appid", PayConfig.WX_APP_ID));
            packageParams.add(new BasicNameValuePair("body", body));
            packageParams.add(new BasicNameValuePair("mch_id", PayConfig.MCH_ID));
            packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
            packageParams.add(new BasicNameValuePair("notify_url", notify_url));
            packageParams.add(new BasicNameValuePair("out_trade_no", out_trade_no));
            packageParams.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
            packageParams.add(new BasicNameValuePair("total_fee", total_fee));
            packageParams.add(new BasicNameValuePair("trade_type", "APP"));
            String sign = genPackageSign(packageParams);
            Logger.info("---pay-genProductArgs", "--------sign=" + sign);
            // sign is appended only after it is computed, so it is not part of its own input.
            packageParams.add(new BasicNameValuePair("sign", sign));
            String xmlstring = toXml(packageParams);
            // Re-reads the platform-default bytes of the XML as ISO-8859-1, so each byte becomes
            // one char; any exception in this method yields null.
            return new String(xmlstring.toString().getBytes(), "ISO-8859-1");
        } catch (Exception e) {
            Logger.info("----pay", "----genProductArgs fail, ex = " + e.getMessage());
            return null;
        }
    }

    private String genSign(List<NameValuePair> params) {
        // Joins name=value& for each pair, appends key= and the API key, and returns the lowercase
        // MD5 hex; unlike genPackageSign it does not upper-case.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        int keyStart = sb.length();
        sb.append(PayConfig.API_KEY);
        // 密钥不写入日志
        Logger.info("---pay-参数", "-拼接：" + sb.substring(0, keyStart) + "***");
        String appSign = SignUtils.md5Hex(sb.toString().getBytes());
        Logger.info("---pay-参数", "-拼接生成sing：" + appSign);
        return appSign;
    }

    private String generateNonceStr() {
        Random randomGen = new Random();
        // The nonce is the 32-character MD5 hex of a random integer from 0 to 9999.
        return SignUtils.md5Hex(String.valueOf(randomGen.nextInt(10000)).getBytes());
    }

    private String generateTimeNonce() {
        Random randomGen = new Random();
        long time = System.currentTimeMillis();
        SignUtils.md5Hex(String.valueOf(randomGen.nextInt(10000)).getBytes());
        return SignUtils.md5Hex(String.valueOf(time).getBytes());

    }

    // 创建package签名
    private String genPackageSign(List<NameValuePair> params) {

        StringBuilder sb = new StringBuilder();

        int i = 0;
        for (; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        int keyStart = sb.length();
        sb.append(PayConfig.API_KEY);
        // 密钥不写入日志
        Logger.info("---pay-genPackageSign", "----参数=" + sb.substring(0, keyStart) + "***");
        // Upper-cased, so this signature differs in letter case from genSign's output for the same
        // input.
        String appSign = SignUtils.md5Hex(sb.toString().getBytes())
                .toUpperCase();
        Logger.info("---pay-genPackageSign", "----genPackageSign=" + appSign);
        return appSign;
    }

    // 获取当前时间
    private long currentTimeSeconds()// 返回秒数
    {
        long time = System.currentTimeMillis();
        // Integer division truncates, so 12,345 ms gives 12.
        return time / 1000;
    }

    // 生成xml参数
    private String toXml(List<NameValuePair> nps) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        int i2 = 0;
        for (; i2 < nps.size(); i2++) {
            // Only values are escaped with TextUtils.htmlEncode; names are written as given, so
            // they must be valid tag names.
            sb.append("<" + nps.get(i2).getName() + ">");
            sb.append(TextUtils.htmlEncode(nps.get(i2).getValue()));
            sb.append("</" + nps.get(i2).getName() + ">");
        }
        sb.append("</xml>");
        Logger.info("---pay-toXml", "----" + sb.toString());
        return sb.toString();
    }

    public void pay(final Activity activity, final String payTitle, final String payMoney,
                    final String payOrderNo, PayType payType, PayManager.PayResultListener callback) {

        this.payType = payType;
        this.callback = callback;

        // Only WEIXIN_PAY_JC starts the network task, passing an empty page URL so that the
        // default notify URL is used. The ALI types call onPrepare synchronously on the caller's
        // thread.
        if (payType == PayType.WEIXIN_PAY_JC) {
            this.requestPrepayId(activity, payTitle, payMoney, payOrderNo, "", callback);
        } else if (payType == PayType.WEIXIN_PAY) {
        } else if (payType == PayType.ALI_PAY_MD5 || payType == PayType.ALI_PAY_RSA) {
            AliPayInfo payInfo = new AliPayInfo();
            payInfo.buildOrderInfo(payOrderNo, payTitle, payMoney, "1d", this.payType);
            this.callback.onPrepare(payInfo, this.payType);
        }
    }

    // 支付，没有支付回调地址（即微信回跳页面支付结果）
    public void payWithoutCallbackUrl(final Activity activity, final String payTitle, final String payMoney,
                                      final String payOrderNo, final PayManager.PayResultListener callback) {
        this.requestPrepayId(activity, payTitle, payMoney, payOrderNo, "", callback);
    }

    // 预支付 ， 提供微信支付回跳页面, 为空时使用默认回调地址
    public void requestPrepayId(final Activity activity, final String payTitle, final String payMoney, final String payOrderNo, final String wxCallBackPageUrl,
                                final PayManager.PayResultListener callback) {
        this.activity = activity;
        this.callback = callback;
        this.notifyUrl = TextUtils.isEmpty(wxCallBackPageUrl) ? PayConfig.NOTIFY_URL : wxCallBackPageUrl;
        // 传入商品标题，订单总价(分)，订单号
        new PrepayIdTask().execute(payTitle, Math.round(Double.parseDouble(payMoney) * 100) + "", payOrderNo);
    }

    /**
     * 解析返回的xml值
     */
    public Map<String, String> parseXml(String xml) {
        try {
            Map<String, String> xmlInfo = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(new StringReader(xml)); // 设置输入流
            int eventType = parser.getEventType();
            // Builds a flat map: each START_TAG other than the root xml stores its text under its
            // name, and a repeated name keeps the last value.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = parser.getName();
                switch (eventType) {
                    // 开始元素事件
                    case XmlPullParser.START_TAG:

                        if (!"xml".equals(nodeName)) {
                            // nextText needs a text-only element; a nested child makes it throw,
                            // and the catch below turns that into a null result.
                            xmlInfo.put(nodeName, parser.nextText());
                        }
                        break;
                }

                eventType = parser.next();
            }

            Logger.info("---pay-decodeXml", "--xml--" + xmlInfo);

            return xmlInfo;
        } catch (Exception e) {
            Logger.info("---pay-decodeXml", "----" + e.toString());
        }
        return null;

    }

    /**
     * 得到prepayid
     */
    public class PrepayIdTask extends AsyncTask<String, Void, Map<String, String>> {
        /**
         * Shown in onPreExecute and dismissed on each onPostExecute path before the callback runs.
         */
        private ProgressDialog dialog;

        private PrepayIdTask() {
        }

        @Override
        public void onPreExecute() {
            // Runs on the UI thread and needs activity, which requestPrepayId sets before execute.
            dialog = ProgressDialog.show(activity, activity.getString(R.string.app_tip),
                    activity.getString(R.string.getting_prepayid));
        }

        @Override
        public void onPostExecute(Map<String, String> result) {

            if (result == null) {
                if (null != dialog) {
                    dialog.dismiss();
                }
                callback.onError("预支付订单生成失败！", payType);
                return;
            }
            // A new nonce and timestamp are generated here, separate from those in the order XML.
            String nonceStr = generateNonceStr();
            long timeStamp = currentTimeSeconds();
            String packageValue = "prepay_id=" + result.get("prepay_id");
            // These six pairs are in ascending name order and are signed with genSign. Their
            // values also go into result under the keys that WeixinPayProvider reads; appid,
            // mch_id and prepay_id come from the server reply.
            List<NameValuePair> signParams = new LinkedList<NameValuePair>();
            signParams.add(new BasicNameValuePair("appid", PayConfig.WX_APP_ID));
            signParams.add(new BasicNameValuePair("noncestr", nonceStr));
            signParams.add(new BasicNameValuePair("package", packageValue));
            signParams.add(new BasicNameValuePair("partnerid", PayConfig.MCH_ID));
            signParams.add(new BasicNameValuePair("prepayid", result.get("prepay_id")));
             signParams.add(new BasicNameValuePair("timestamp", String.valueOf(timeStamp)));
            result.put("package_value", packageValue);
            result.put("nonce_str", nonceStr);
            result.put("time_stamp", String.valueOf(timeStamp));
            result.put("sign", genSign(signParams));
            JSONObject jsonObject = new JSONObject(result);

            if (null != dialog) {
                dialog.dismiss();
            }

            try {
                JSONObject jsonObject2 = new JSONObject(jsonObject.toString());
                Logger.info("---pay-预支付", "--完整订单=" + jsonObject.toString());
                String returnCode = jsonObject2.optString("return_code");
                // A missing or non-SUCCESS return_code reports return_msg, or the code itself when
                // return_msg is absent.
                if (!"SUCCESS".equals(returnCode)) {
                    callback.onError("" + jsonObject2.optString("return_msg", returnCode), payType);
                    return;
                }
                // getString throws when err_code_des is absent, and the catch only prints the
                // trace, so execution falls through to onPrepare. A description containing "201"
                // is reported as an error.
                String err_code_des = jsonObject2.getString("err_code_des");
                if (!TextUtils.isEmpty(err_code_des) && err_code_des.contains("201")) {

                    callback.onError("" + err_code_des, payType);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JCWXPayInfo payInfo = new JCWXPayInfo();
            payInfo.setOrderInfo(jsonObject.toString());
            callback.onPrepare(payInfo, payType);

        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            // Cancellation reports through onResult rather than onError.
            callback.onResult("预支付订单生成失败！", payType);
        }

        @Override
        public Map<String, String> doInBackground(String... params) {
            String url = String.format(PayConfig.PREPAY_URL);
            Logger.info("---pay-GetPrepayIdTask", "params=" + params[0]);
            // params arrive in the order requestPrepayId passes them: title, fee in fen, order
            // number.
            String entity = genProductArgs(params[0], notifyUrl, params[1],
                    params[2]);
            byte[] buf = HttpUtil.httpPost(url, entity);
            String content = new String(buf);
            Logger.info("---pay-预支付", "params=content=" + content);
            Map<String, String> xml = parseXml(content);
            return xml;
        }
    }
}
