package com.vivo.unionsdk.web;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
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
    private String currentUrl;
    boolean historyLocked;
    private boolean loggedIn;
    private int pageType = -1;
    ProgressBar progressBar;
    TextView tipView;
    WebView webView;

    class JsBridge {
        JsBridge() {
        }

        @JavascriptInterface
        public void onVivoAccountLogin(String accountInfo) {
            WebActivity.this.loggedIn = true;
            UserInfo userInfo = CookieHelper.buildUserInfo(accountInfo);
            WebActivity.this.webView.post(new AccountLoginTask(WebActivity.this, userInfo, accountInfo));
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int status) {
            if (status == 1) {
                clearAllCookie();
                if (WebActivity.this.webView != null) {
                    CookieHelper.setSessionCookies(WebActivity.this.activity, WebActivity.this.currentUrl);
                }
            }
        }

        @JavascriptInterface
        public void addAccountSecretParam(String accountInfo) {
            CookieHelper.syncAccountCookies(WebActivity.this.activity, accountInfo);
        }

        @JavascriptInterface
        public void clearAllCookie() {
            CookieHelper.clearAllCookies();
        }

        @JavascriptInterface
        public void clearHistory(int type) {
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
        public void restartPay(String p1, String cpTransno) {
            LogUtil.d("WebActivity", "restartPay, cpt=" + p1 + ", t=" + cpTransno);
            PayController.getInstance().restartPay(WebActivity.this.activity);
        }
    }

    public WebActivity(Activity activity, Map initCaches) {
        super(activity, initCaches);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        this.activity.requestWindowFeature(1);
        WindowHelper.applyWindowStyle(this.activity);
        initWebView();
        initWebSettings();
        setPageType((String) this.extras.get("pageType"));
        loadUrl((String) this.extras.get("webUrl"));
    }

    @Override
    protected void lockScreenOrientation() {
        try {
            if (this.activity.getRequestedOrientation() != 1) {
                this.activity.setRequestedOrientation(1);
            }
        } catch (Exception ex) {
            LogUtil.e("WebActivity", "lockScreenOrientation exception:" + ex.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        notifyPayResult();
        if (this.webView != null) {
            this.webView.clearHistory();
            this.webView.removeAllViews();
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onBackPressed();
    }

    private void initWebView() {
        getWindow().setSoftInputMode(16);
        RelativeLayout rlRoot = new RelativeLayout(this.activity);
        this.webView = new WebView(this.activity);
        rlRoot.addView(this.webView, new RelativeLayout.LayoutParams(-1, -1));
        this.tipView = new TextView(this.activity);
        RelativeLayout.LayoutParams lpTip = new RelativeLayout.LayoutParams(-1, -1);
        lpTip.addRule(13);
        rlRoot.addView(this.tipView, lpTip);
        this.tipView.setText("请检查网络或稍后再试");
        this.tipView.setBackgroundColor(-1);
        this.tipView.setGravity(17);
        this.tipView.setVisibility(8);
        this.webView.setOnTouchListener(new WebTouchListener(this));
        this.progressBar = new ProgressBar(this.activity, null, android.R.attr.progressBarStyleHorizontal);
        rlRoot.addView(this.progressBar, new RelativeLayout.LayoutParams(-1, DensityUtils.dp2px(this.activity, 2.0f)));
        this.activity.setContentView(rlRoot);
    }

    private void initWebSettings() {
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(-1);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCachePath(this.activity.getCacheDir().getAbsolutePath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(2);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.addJavascriptInterface(new JsBridge(), "AppWebClient");
        this.webView.setWebViewClient(new WebPageClient(this));
        this.webView.setWebChromeClient(new WebPageChromeClient(this));
        if (Build.VERSION.SDK_INT >= 19 && Log.isLoggable("WebActivity", 3)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        this.webView.setDownloadListener(new WebDownloadListener(this));
    }

    protected void loadUrl(String url) {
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

    private void notifyPayResult() {
        if (this.pageType == 0) {
            if (!this.loggedIn) {
                LoginResultNotifier.getInstance().notifyLoginResult(1, null, -1);
            }
        } else if (this.pageType == 1 && PayController.getInstance().isPaying()) {
            PayController.getInstance().onPayPageClosed((Context) this.activity);
        }
    }

    private void setPageType(String type) {
        try {
            if (!TextUtils.isEmpty(type)) {
                this.pageType = Integer.valueOf(type).intValue();
            }
        } catch (NumberFormatException ex) {
            LogUtil.w("WebActivity", ex.toString());
        }
    }
}
