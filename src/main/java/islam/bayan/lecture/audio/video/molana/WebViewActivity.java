/*
 * Shows one page full screen in a WebView with JavaScript on. The page's URL comes from getUrl,
 * which reads the "URL" intent extra here and is overridden by subclasses that read a saved
 * preference.
 */
package islam.bayan.lecture.audio.video.molana;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends Activity {

    WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links open inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrl());
    }

    // the page to show
    protected String getUrl() {
        return getIntent().getStringExtra("URL");
    }
}
