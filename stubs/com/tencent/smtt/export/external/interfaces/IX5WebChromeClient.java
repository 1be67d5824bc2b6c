// Stand-in for the Tencent X5 browser core's IX5WebChromeClient (com.tencent.smtt.export.external.interfaces):
// only the nested CustomViewCallback the app uses; it is handed the platform's callback by the X5 WebChromeClient adapter.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
