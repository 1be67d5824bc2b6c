/*
 * Test screen that loads a page in an AdvancedWebView and reloads whatever URL is typed into the
 * text field when the start button is pressed. onCreate binds the views, then configures the
 * WebView and starts loading urlload, then fills the field with that same URL. The WebViewClient
 * hooks all call addJavaScriptListner, and onDestroy tears the WebView down.
 */
package com.jc.libs_login.ui.web;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import com.jc.libs_login.R;

public class WebViewTestActivity extends AppCompatActivity {

    public String urlload = "https://activity.example/2022/0331/course2.aspx?trainingcamp";
    private AdvancedWebView webM;
    private EditText edtHttptxt;
    private Button btnStart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before initWebView, because initWebView dereferences the webM that
        // initView looks up.
        setContentView(R.layout.activity_web_view_test2);
        this.initView();
        this.initWebView();
        edtHttptxt.setText(urlload);

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so edits made after startup are used.
                webM.loadUrl(edtHttptxt.getText().toString());
            }
        });
    }

    @Override
    public void onDestroy() {
        if (webM != null) {
            // Blanks the page and clears history, then removes the view from its parent before
            // destroy. Setting the field to null makes a repeated call skip this block.
            webM.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webM.clearHistory();
            ((ViewGroup) webM.getParent()).removeView(webM);
            webM.destroy();
            webM = null;
        }
        super.onDestroy();
    }

    private void initView() {
        webM = (AdvancedWebView) findViewById(R.id.web_m);
        edtHttptxt = (EditText)findViewById(R.id.edt_httptxt);
        btnStart = (Button)findViewById(R.id.btn_start);
    }

    private void initWebView(){
        webM.getSettings().setJavaScriptEnabled(true);
        webM.loadUrl(urlload);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets pages start media playback without a user tap; this setter only exists from API
            // 17.
            webM.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webM.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                addJavaScriptListner(view);
                super.onLoadResource(view, url);
            }

            //加载完毕后
            @Override
            public void onPageFinished(WebView view, String url) {
                addJavaScriptListner(view);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // The super call keeps WebViewClient's default SSL-error handling, which cancels
                // the load.
                addJavaScriptListner(view);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request)  {
                String startUrl = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startUrl = request.getUrl().toString();
                }
                // Forwards the URL to the string overload, whose default returns null, so the
                // WebView fetches the resource itself.
                return super.shouldInterceptRequest(view, startUrl);
            }
        });
        webM.setWebChromeClient(new WebChromeClient());
    }

    //当前不注入任何脚本
    private void addJavaScriptListner(final WebView webView){
    }
}
