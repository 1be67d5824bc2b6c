// Stand-in for okhttputils' com.zhy.http.okhttp.builder.PostStringBuilder: a POST of one text body.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private String content;
    private MediaType mediaType = TEXT_PLAIN;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        // Null content goes out empty here; okhttputils throws, and defaults a null media type.
        RequestBody body = RequestBody.create(mediaType, text(content));
        return new RequestCall(new Request.Builder().url(httpUrl()).post(body).build());
    }
}
