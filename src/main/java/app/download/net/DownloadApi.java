package app.download.net;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * @describe 下载接口
 */

public interface DownloadApi {
    /**
     * 支持断点下载
     */
    @Headers("Content-type:application/octet-stream")
    @Streaming
    @GET
    Observable<ResponseBody> downloadRange(@Header("RANGE") String range, @Url String fileUrl);

}
