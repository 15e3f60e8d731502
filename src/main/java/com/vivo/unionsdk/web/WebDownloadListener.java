/*
 * Hands each WebView download to whatever app handles an ACTION_VIEW intent for the URL. The other
 * arguments are ignored.
 */
package com.vivo.unionsdk.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

public class WebDownloadListener implements DownloadListener {
    private final WebActivity page;

    public WebDownloadListener(WebActivity page) {
        this.page = page;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        try {
            this.page.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
        }
    }
}
