// Stand-in for okhttputils' com.zhy.http.okhttp.builder.OkHttpRequestBuilder: what every request has.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.HttpUrl;

/**
 * Unlike okhttputils, this base class sets no headers, tag or id.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public abstract RequestCall build();

    protected HttpUrl httpUrl() {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }
        return parsed;
    }

    static String text(String value) {
        return value == null ? "" : value;
    }
}
