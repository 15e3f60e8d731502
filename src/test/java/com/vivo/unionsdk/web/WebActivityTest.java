/*
 * Robolectric tests that run UnionActivity and its WebActivity screen end to end, calling the
 * JavaScript bridge object directly instead of running page script. open, webView and bridge are
 * shared with Example.
 */
package com.vivo.unionsdk.web;

import static com.vivo.unionsdk.web.CookieHelperTest.PAGE;
import static com.vivo.unionsdk.web.CookieHelperTest.cookie;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.vivo.sdkplugin.account.UserInfoStore;
import com.vivo.unionsdk.UnionHelper;
import com.vivo.unionsdk.account.PayController;
import com.vivo.unionsdk.core.LoginResultNotifier;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.ui.UnionActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    static ActivityController<UnionActivity> open(String url, String pageType) {
        Intent intent = new Intent().putExtra("webUrl", url).putExtra("pageType", pageType);
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(UnionActivity.class, intent).setup();
    }

    static WebView webView(Activity page) {
        ViewGroup content = page.findViewById(android.R.id.content);
        // Depends on the screen's layout: the content view's first child is a container whose
        // first child is the WebView. Changing that layout breaks every helper built on this one.
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    static WebActivity.JsBridge bridge(Activity page) {
        // Fetches the object the page registers under "AppWebClient". Calling its methods stands
        // in for page JavaScript.
        return (WebActivity.JsBridge) shadowOf(webView(page)).getJavascriptInterface("AppWebClient");
    }

    @Test
    public void loginPageTellsTheGameOnceAndStoresTheUser() {
        List<String> results = new ArrayList<>();
        // Records result, openid and errorCode as one string. A null user prints as "null".
        LoginResultNotifier.getInstance().setListener((result, user, errorCode) -> results.add(result + " " + (user == null ? null : user.getOpenId()) + " " + errorCode));
        CookieHelperTest.setAccountCookies(PAGE);
        ActivityController<UnionActivity> page = open(PAGE, "0");
        String loaded = shadowOf(webView(page.get())).getLastLoadedUrl();
        // Expects the page to load PAGE with from=native appended.
        assertEquals(PAGE + "?from=native", loaded);

        bridge(page.get()).onVivoAccountLogin(loaded);
        // Runs the work posted to the main thread before checking that the page is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().isFinishing());
        page.destroy();
        // The stored openId is sub-1, the subopenid cookie's value, not the openid cookie's.
        assertEquals("sub-1", UserInfoStore.getInstance().getUserInfo(page.get().getPackageName()).getOpenId());
        // A second page destroyed without a login must add "1 null -1". Exactly two entries also
        // show that the first page reported only once.
        open(PAGE, "0").destroy();
        assertEquals(Arrays.asList("0 sub-1 0", "1 null -1"), results);
    }

    @Test
    public void payPageHandsOnTheResultOrACancel() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        PayController.PayListener listener = (result, orderNo, cpOrderNo) -> results.add(result + " " + orderNo + " " + cpOrderNo);
        PayController.getInstance().pay(game, new VivoPayInfo("app-1", "cp-1", "T-1"), listener);
        // Robolectric records the started intent instead of launching it.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(UnionActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("webUrl").startsWith(UnionHelper.URL_PAY + "?"));
        ActivityController<UnionActivity> page = Robolectric.buildActivity(UnionActivity.class, started).setup();
        bridge(page.get()).onPayResult(0, "T-1", "cp-1");
        // Destroying after a delivered result must not add a cancel entry.
        page.destroy();

        PayController.getInstance().pay(game, new VivoPayInfo("app-1", "cp-2", "T-2"), listener);
        // This page is destroyed without any result, which must report -1 with T-2 and cp-2.
        Robolectric.buildActivity(UnionActivity.class, shadowOf(game).getNextStartedActivity()).setup().destroy();
        assertEquals(Arrays.asList("0 T-1 cp-1", "-1 T-2 cp-2"), results);
    }

    @Test
    public void logoutClearsTheAccountAndSetsSessionCookiesAgain() {
        CookieHelperTest.setAccountCookies(PAGE);
        Activity page = open(PAGE, "0").get();
        // With checkActivities on, startActivity throws ActivityNotFoundException when nothing
        // resolves. This exercises the download listener's catch.
        shadowOf(page.getApplication()).checkActivities(true);
        shadowOf(webView(page)).getDownloadListener().onDownloadStart("blob:x", "", "", "", 0);
        bridge(page).onVivoAccountLogout(1);
        // After logout the account cookie must be gone, and vvc_r must be empty rather than
        // absent.
        assertNull(cookie(PAGE, "vivo_account_cookie_iqoo_vivotoken"));
        assertEquals("", cookie(CookieHelperTest.SESSION, "vvc_r"));
        // vvc_pn holding the package name shows that session cookies were written again after
        // logout.
        assertEquals(page.getPackageName(), cookie(CookieHelperTest.SESSION, "vvc_pn"));
    }
}
