/*
 * WebView client for the in-app browser that copies the URL of every page that starts loading into
 * the address text view, so the shown address follows navigation away from the first page.
 */
package net.almeto.sozlook;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

class BrowserWebViewClient extends WebViewClient {

    final Activity04_Browser browser;
    private final TextView urlView;

    BrowserWebViewClient(final Activity04_Browser activity04Browser, final TextView textView) {
        browser = activity04Browser;
        urlView = textView;
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        urlView.setText(url);
        super.onPageStarted(view, url, favicon);
    }

}
