/*
 * Shows a web page inside the app: the address is cut from the launching intent's data, shown in a
 * text view and, for http or https only, loaded into a WebView whose client keeps that text view
 * in step with each page load. Pause, resume and destroy are passed on to the WebView.
 */
package net.almeto.sozlook;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

public class Activity04_Browser extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity04browser);

        // drop the first 8 characters of the incoming data uri to get the url
        final String url = getIntent().getData().toString().substring(8);
        final TextView textView = (TextView) findViewById(R.id.textViewUrl);
        textView.setText(url);

        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebViewClient(new BrowserWebViewClient(this, textView));
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        // Any other scheme, or none, leaves the WebView empty while the text view still shows the
        // cut string.
        final String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        // The view is detached from its parent before destroy(), as WebView requires, and the
        // field is cleared so the activity stops holding the destroyed view.
        webView.stopLoading();
        ((ViewManager) webView.getParent()).removeView(webView);
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

}
