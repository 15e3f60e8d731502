/*
 * Hosts a WebView inside an activity wrapper for account and payment pages and relays page events
 * back to native code. onCreate builds the views, configures the WebView, registers JsBridge as
 * the "AppWebClient" script object, then reads pageType and webUrl from the extras and loads the
 * URL once session cookies are set. Page calls through JsBridge set the loggedIn and historyLocked
 * flags, manage cookies, or forward pay events to PayController. On destroy, notifyResult uses
 * pageType and loggedIn to report a login result or a closed pay page before the WebView is torn
 * down.
 */
package com.vivo.unionsdk.web;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.account.UserInfo;
import com.vivo.unionsdk.WindowHelper;
import com.vivo.unionsdk.account.PayController;
import com.vivo.unionsdk.core.LoginResultNotifier;
import com.vivo.unionsdk.ui.BaseActivity;
import com.vivo.unionsdk.utils.DensityUtils;
import com.vivo.unionsdk.utils.LogUtil;
import com.vivo.unionsdk.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BaseActivity {
    /**
     * Last loaded URL with from=native appended; reused when a logout re-seeds session cookies.
     */
    private String currentUrl;
    /**
     * Set to true by clearHistory for any type other than 0; nothing here resets it.
     */
    boolean historyLocked;
    /**
     * Becomes true once the page reports a login; notifyResult uses it to decide whether to send a
     * login result.
     */
    private boolean loggedIn;
    /**
     * Stays -1 until setPageType parses the extra; notifyResult acts on 0 as a login page and 1 as
     * a pay page, and on any other value does nothing.
     */
    private int pageType = -1;
    ProgressBar progressBar;
    TextView tipView;
    WebView webView;

    class JsBridge {
        @JavascriptInterface
        public void onVivoAccountLogin(String url) {
            // The flag is set before the post, so it is already true if the activity is destroyed
            // before the task runs.
            WebActivity.this.loggedIn = true;
            UserInfo userInfo = CookieHelper.buildUserInfo(url);
            WebActivity.this.webView.post(new AccountLoginTask(WebActivity.this, userInfo, url));
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int status) {
            // Only status 1 clears cookies and re-seeds session cookies for the current URL; any
            // other status does nothing.
            if (status == 1) {
                clearAllCookie();
                if (WebActivity.this.webView != null) {
                    CookieHelper.setSessionCookies(WebActivity.this.activity, WebActivity.this.currentUrl);
                }
            }
        }

        @JavascriptInterface
        public void addAccountSecretParam(String url) {
            CookieHelper.syncAccountCookies(WebActivity.this.activity, url);
        }

        @JavascriptInterface
        public void clearAllCookie() {
            CookieHelper.clearAllCookies();
        }

        @JavascriptInterface
        public void clearHistory(int type) {
            // Type 0 posts a ClearHistoryTask to the UI thread; every other type only sets
            // historyLocked.
            if (type == 0) {
                WebActivity.this.webView.post(new ClearHistoryTask(WebActivity.this));
            } else {
                WebActivity.this.historyLocked = true;
            }
        }

        @JavascriptInterface
        public void close() {
            WebActivity.this.finish();
        }

        @JavascriptInterface
        public void onPayResult(int result, String orderNo, String cpOrderNo) {
            PayController.getInstance().onPayResult(result, orderNo, cpOrderNo);
        }

        @JavascriptInterface
        public void restartPay(String cpTransNo, String transNo) {
            // The order numbers are only logged; restartPay receives the host activity alone.
            LogUtil.d("WebActivity", "restartPay, cpt=" + cpTransNo + ", t=" + transNo);
            PayController.getInstance().restartPay(WebActivity.this.activity);
        }
    }

    public WebActivity(Activity activity, Map extras) {
        // extras must hold webUrl and may hold pageType, both as strings, since onCreate casts
        // them to String.
        super(activity, extras);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // requestWindowFeature must come before setContentView, which initWebView calls.
        this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowHelper.applyWindowStyle(this.activity);
        // Views must exist before initWebSettings configures the WebView, and both must be done
        // before loadUrl.
        initWebView();
        initWebSettings();
        setPageType((String) this.extras.get("pageType"));
        loadUrl((String) this.extras.get("webUrl"));
    }

    @Override
    protected void lockScreenOrientation() {
        try {
            // Portrait is requested only when not already set; any exception is logged and
            // swallowed.
            if (this.activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception ex) {
            LogUtil.e("WebActivity", "lockScreenOrientation exception:" + ex.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // The result goes out first, while pageType and the PayController state still hold.
        notifyResult();
        if (this.webView != null) {
            this.webView.clearHistory();
            this.webView.removeAllViews();
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.destroy();
            // onBackPressed and onVivoAccountLogout check for null, so they skip the WebView after
            // this.
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // Back steps through web history first, and the wrapper handles it only when there is
        // none.
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onBackPressed();
    }

    private void initWebView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RelativeLayout rlRoot = new RelativeLayout(this.activity);
        this.webView = new WebView(this.activity);
        rlRoot.addView(this.webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.tipView = new TextView(this.activity);
        // The tip covers the whole layout in white and starts hidden; added after the WebView, it
        // draws on top of it.
        RelativeLayout.LayoutParams lpTip = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpTip.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlRoot.addView(this.tipView, lpTip);
        this.tipView.setText("请检查网络或稍后再试");
        this.tipView.setBackgroundColor(Color.WHITE);
        this.tipView.setGravity(Gravity.CENTER);
        this.tipView.setVisibility(View.GONE);
        this.webView.setOnTouchListener(new WebTouchListener(this));
        this.progressBar = new ProgressBar(this.activity, null, android.R.attr.progressBarStyleHorizontal);
        // The two-dp horizontal progress bar is added last, so it draws above both other views.
        rlRoot.addView(this.progressBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this.activity, 2.0f)));
        this.activity.setContentView(rlRoot);
    }

    private void initWebSettings() {
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCachePath(this.activity.getCacheDir().getAbsolutePath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // This later call overrides LOAD_DEFAULT set above, so pages load without the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        // Pages reach JsBridge as window.AppWebClient; only its @JavascriptInterface methods are
        // exposed.
        this.webView.addJavascriptInterface(new JsBridge(), "AppWebClient");
        this.webView.setWebViewClient(new WebPageClient(this));
        this.webView.setWebChromeClient(new WebPageChromeClient(this));
        // Remote debugging turns on only from KitKat on, and only when the WebActivity log tag is
        // loggable at DEBUG.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Log.isLoggable("WebActivity", Log.DEBUG)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        this.webView.setDownloadListener(new WebDownloadListener(this));
    }

    protected void loadUrl(String url) {
        // Empty URLs and calls after destroy are ignored; cookies are set for the final URL before
        // loading so the first request carries them.
        if (!TextUtils.isEmpty(url)) {
            if (this.webView != null) {
                HashMap queryParams = new HashMap();
                queryParams.put("from", "native");
                this.currentUrl = UrlUtils.appendParams(url, queryParams);
                CookieHelper.setSessionCookies(this.activity, this.currentUrl);
                this.webView.loadUrl(this.currentUrl);
            }
        }
    }

    private void notifyResult() {
        // A login page closed without a login sends result 1 with no user and -1; a pay page
        // notifies PayController only while a payment is in progress.
        if (this.pageType == 0) {
            if (!this.loggedIn) {
                LoginResultNotifier.getInstance().notifyLoginResult(1, null, -1);
            }
        } else if (this.pageType == 1 && PayController.getInstance().isPaying()) {
            PayController.getInstance().onPayPageClosed(this.activity);
        }
    }

    private void setPageType(String type) {
        // Null, empty or non-numeric types leave pageType unchanged, -1 on first use; "1" gives 1.
        try {
            if (!TextUtils.isEmpty(type)) {
                this.pageType = Integer.parseInt(type);
            }
        } catch (NumberFormatException ex) {
            LogUtil.w("WebActivity", ex.toString());
        }
    }
}
