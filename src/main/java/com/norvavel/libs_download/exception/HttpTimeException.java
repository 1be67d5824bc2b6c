/*
 * Unchecked exception holding only a message, handed on to RuntimeException.
 */
package com.norvavel.libs_download.exception;

/**
 * 下载过程中的网络/写文件异常，在 Rx 链中抛出后交给订阅者的 onError。
 */
public class HttpTimeException extends RuntimeException {

    public HttpTimeException(String detailMessage) {
        super(detailMessage);
    }
}
