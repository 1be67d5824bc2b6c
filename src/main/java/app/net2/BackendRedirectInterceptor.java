package app.net2;

import java.io.IOException;

import app.net.config.ServerHosts;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the app's own requests to the backend named by the system property "app.backend"
 * (e.g. http://127.0.0.1:8080): when it is set, a request for one of the app's hosts (the
 * *.example hosts the code names and the host of ServerHosts.devServerUrl) gets that scheme, host
 * and port, keeping its path and query (the host it was meant for goes in X-Forwarded-Host).
 * Unset, requests go where the code says.
 */
public class BackendRedirectInterceptor implements Interceptor {

    public static final String PROPERTY = "app.backend";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl target = rewrite(request.url());
        if (target != request.url()) {
            // the backend tells the app's hosts apart by this header
            request = request.newBuilder().url(target).header("X-Forwarded-Host", request.url().host()).build();
        }
        return chain.proceed(request);
    }

    /** The url pointed at the backend of "app.backend", or the same url when it is not redirected. */
    public static HttpUrl rewrite(HttpUrl url) {
        String backend = System.getProperty(PROPERTY);
        if (url == null || backend == null || backend.trim().isEmpty() || !isAppHost(url.host())) {
            return url;
        }
        HttpUrl base = HttpUrl.parse(backend.trim());
        if (base == null) {
            return url;
        }
        return url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    public static boolean isAppHost(String host) {
        if (host == null) {
            return false;
        }
        if (host.equals("example") || host.endsWith(".example")) {
            return true;
        }
        HttpUrl dev = HttpUrl.parse(ServerHosts.devServerUrl);
        return dev != null && host.equals(dev.host());
    }
}
