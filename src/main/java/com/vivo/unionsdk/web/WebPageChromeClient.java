/*
 * Mirrors the WebView's load progress into the page's progress bar.
 */
package com.vivo.unionsdk.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebPageChromeClient extends WebChromeClient {
    private final WebActivity page;

    public WebPageChromeClient(WebActivity page) {
        this.page = page;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        this.page.progressBar.setProgress(newProgress);
        // The bar stays visible below 100 and is hidden once loading reaches 100.
        this.page.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }
}
