package app.net.auth;

import android.support.annotation.Nullable;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * 401 认证
 */

public class TokenAuthenticator implements Authenticator {
    @Nullable
    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // OkHttp calls this on a 401 reply. The returned request, with the token header emptied,
        // is sent as a retry once; a retry that already went without a token gets null, which
        // stops retrying and hands the 401 on.
        if ("".equals(response.request().header("token"))) {
            return null;
        }
        return response.request().newBuilder()
                .header("token", "")
                .build();
    }
}
