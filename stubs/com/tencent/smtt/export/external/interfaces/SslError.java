// Stand-in for the Tencent X5 browser core's SslError: wraps android.net.http.SslError.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {

    int getPrimaryError();

    String getUrl();
}
