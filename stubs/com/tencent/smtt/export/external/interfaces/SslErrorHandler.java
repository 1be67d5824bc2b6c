// Stand-in for the Tencent X5 browser core's SslErrorHandler: wraps android.webkit.SslErrorHandler.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {

    void proceed();

    void cancel();
}
