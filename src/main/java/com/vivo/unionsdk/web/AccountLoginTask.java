/*
 * A Runnable that completes a login through several steps. It stores the user under the host
 * package, syncs account cookies for the page URL, tells the login listener result 0, and closes
 * the page.
 */
package com.vivo.unionsdk.web;

import android.app.Activity;

import com.vivo.sdkplugin.account.UserInfo;
import com.vivo.sdkplugin.account.UserInfoStore;
import com.vivo.unionsdk.core.LoginResultNotifier;

public class AccountLoginTask implements Runnable {
    private final WebActivity page;
    private final UserInfo userInfo;
    private final String url;

    public AccountLoginTask(WebActivity page, UserInfo userInfo, String url) {
        this.page = page;
        this.userInfo = userInfo;
        this.url = url;
    }

    @Override
    public void run() {
        Activity activity = this.page.activity;
        // The store is updated before the listener runs, so the listener can already read the user
        // by package name.
        UserInfoStore.getInstance().putUserInfo(activity.getPackageName(), this.userInfo);
        CookieHelper.syncAccountCookies(activity, this.url);
        LoginResultNotifier.getInstance().notifyLoginResult(0, this.userInfo, 0);
        // Finishing comes last. WebActivityTest idles the main looper before it sees the page
        // finishing.
        this.page.finish();
    }
}
