/*
 * A Runnable that clears the page WebView's back/forward history, and does nothing while webView
 * is null.
 */
package com.vivo.unionsdk.web;

public class ClearHistoryTask implements Runnable {
    private final WebActivity page;

    public ClearHistoryTask(WebActivity page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (this.page.webView != null) {
            this.page.webView.clearHistory();
        }
    }
}
