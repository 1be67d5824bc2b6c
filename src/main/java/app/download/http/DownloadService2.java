/*
 * Retrofit declaration of a streamed GET for a full URL, sending the given string as the RANGE
 * header to ask for part of the file.
 */
package app.download.http;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService2 {
    /**
     * 流式下载文件，避免内存溢出
     */
    @GET
    @Streaming
    @Headers("Content-type:application/octet-stream")
    Observable<ResponseBody> downloadRange(@Header("RANGE") String start, @Url String downloadUrl);
}
