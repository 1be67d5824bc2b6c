/*
 * Callbacks that JsBridgeWebViewClient passes on after its own handling of page start, page finish
 * and load errors.
 */
package app.webbridge;

import android.graphics.Bitmap;
import android.view.View;

public interface WebPageListener {

	/**
	 * 页面加载完成时回调
	 */
	public abstract void onPageFinished(View view, String url);

	public abstract void onPageStarted(View view, String url, Bitmap bitmap);

	public abstract void onReceivedError(View view, int errorCode,
                                         String description, final String failingUrl);

}
