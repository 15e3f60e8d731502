/*
 * Gives the WebView focus on each press and release.
 */
package com.vivo.unionsdk.web;

import android.view.MotionEvent;
import android.view.View;

public class WebTouchListener implements View.OnTouchListener {
    private final WebActivity page;

    public WebTouchListener(WebActivity page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            this.page.webView.requestFocus();
        }
        // Returning false leaves the touch unconsumed, so the WebView still handles it.
        return false;
    }
}
