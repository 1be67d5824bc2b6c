/*
 * Merges one fixed parameter map into every request that passes through. A GET gets each entry
 * appended as a query parameter to its existing URL. A POST with a FormBody is rebuilt, with the
 * map's fields first and the original fields after them. Any other method or body type, or a null
 * or empty map, leaves the request unchanged.
 */
package net.landevex;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @description 接口参数处理
 */
public class ParamInterceptor implements Interceptor {

    /**
     * Shared by every request this instance handles, and each value is sent as its toString()
     * form.
     */
    private HashMap<String, Object> params;

    public ParamInterceptor(HashMap<String, Object> params) {
        this.params = params;
    }

    /**
     * 对表单参数值做 URL 编码
     */
    private Request encodeFormBody(Request request) throws UnsupportedEncodingException {
        RequestBody requestBody = request.body();
        if (requestBody instanceof FormBody) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (int i = 0; i < ((FormBody) requestBody).size(); i++) {
                formBuilder.add(((FormBody) requestBody).name(i), URLEncoder.encode(((FormBody) requestBody).value(i), "UTF-8"));

            }
            requestBody = formBuilder.build();
            return request.newBuilder().post(requestBody).build();
        } else if (requestBody instanceof MultipartBody) {

        }
        return request;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        //1、GET拼接
        //2、POST数据写入

        Request newRequest = null;
        // With no parameters, newRequest stays null and the original request is sent on.
        if (params == null || params.size() == 0) {
            newRequest = null;
        } else if (request.method().equals("GET")) {
            HttpUrl httpUrl;
            // The builder starts from the existing URL, so current query parameters are kept.
            // Because addQueryParameter appends, a key already present is repeated, for example
            // "?page=1" plus page=2 gives "?page=1&page=2".
            HttpUrl.Builder builder = request.url().newBuilder()
                    .scheme(request.url().scheme())
                    .host(request.url().host());
            if (params.size() != 0) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue().toString());
                }
            }
            httpUrl = builder.build();

            // Keeps the original method and body and swaps in only the extended URL.
            newRequest = request.newBuilder()
                    .method(request.method(), request.body())
                    .url(httpUrl)
                    .build();

        } else if (request.method().equals("POST") && request.body() instanceof FormBody) {
            RequestBody newRequestBody;
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (params.size() != 0) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // addEncoded treats the values as already percent-encoded, unlike the GET
                    // branch's addQueryParameter, so existing % sequences are not escaped again.
                    // The map's fields come in HashMap order.
                    formBuilder.addEncoded(entry.getKey(), entry.getValue().toString());
                }
            }
            newRequestBody = formBuilder.build();

            //将body里面含有的参数，提取出来重新构造
            FormBody originalBody = (FormBody) request.body();
            if (originalBody != null && originalBody.size() != 0) {
                for (int i = 0; i < originalBody.size(); i++) {
                    // Copies the original fields in their encoded form so they are not encoded a
                    // second time.
                    formBuilder.addEncoded(originalBody.encodedName(i), originalBody.encodedValue(i));
                }
            }

            newRequestBody = formBuilder.build();
            newRequest = request.newBuilder()
                    .post(newRequestBody)
                    .build();

        }

        return newRequest != null ? chain.proceed(newRequest) : chain.proceed(request);
    }
}
