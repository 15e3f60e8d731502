/*
 * Connects WebView load events to page state: a one-shot history wipe and an error tip.
 */
package com.vivo.unionsdk.web;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebPageClient extends WebViewClient {
    private final WebActivity page;

    public WebPageClient(WebActivity page) {
        this.page = page;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // historyLocked is used once. The next finished load clears history and resets the flag,
        // so back can't return to pages loaded before.
        if (this.page.historyLocked) {
            this.page.historyLocked = false;
            view.clearHistory();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only main-document failures show the tip, and failed sub-resources are ignored. This
        // overload exists from API 23.
        if (request.isForMainFrame()) {
            this.page.tipView.setVisibility(View.VISIBLE);
        }
    }
}
