// Stand-in for the Tencent X5 browser core's ValueCallback: the platform callback under the X5 name, so the app
// can keep X5 callbacks in android.webkit.ValueCallback fields.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
