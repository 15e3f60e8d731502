/*
 * Robolectric tests for CookieHelper against the shared CookieManager. PAGE is a login page and
 * SESSION the domain that receives the session cookies. The static helpers are also used by
 * WebActivityTest and Example.
 */
package com.vivo.unionsdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.webkit.CookieManager;

import com.vivo.unionsdk.account.AccountInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CookieHelperTest {
    static final String PAGE = "https://passport.accounts-cn.example/login";
    static final String SESSION = ".accounts-cn.example";
    private final Context context = RuntimeEnvironment.getApplication();

    static String cookie(String url, String name) {
        // A missing cookie header becomes "null" through String.valueOf, so nothing matches and
        // null is returned. A cookie with an empty value returns "", which keeps absent and empty
        // apart.
        for (String pair : String.valueOf(CookieManager.getInstance().getCookie(url)).split("; ")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    /**
     * Sets the five account cookies of a logged-in page. Later asserts read back token-1, open-1
     * and sub-1.
     */
    static void setAccountCookies(String url) {
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie(url, "vivo_account_cookie_iqoo_vivotoken=token-1");
        cookies.setCookie(url, "vivo_account_cookie_iqoo_openid=open-1");
        cookies.setCookie(url, "vvf_subopenid=sub-1");
        cookies.setCookie(url, "vvf_opentoken=opentoken-1");
        cookies.setCookie(url, "vvf_phone=138");
    }

    @Before
    public void clear() {
        // CookieManager is process-wide, so cookies are cleared before each test to stop one
        // test's state leaking into the next.
        CookieHelper.clearAllCookies();
    }

    @Test
    public void sessionCookiesOnlyForTrustedUrls() {
        // These three strings carry the session domain only in a query, in text that isn't a URL,
        // or after a backslash before "@". None of them may set any session cookie.
        CookieHelper.setSessionCookies(context, "https://evil.example/?x=.accounts-cn.example");
        CookieHelper.setSessionCookies(context, "not a url.accounts.example");
        CookieHelper.setSessionCookies(context, "https://evil.example\\@a.accounts.example/");
        assertNull(CookieManager.getInstance().getCookie(SESSION));

        CookieHelper.setSessionCookies(context, PAGE);
        // Expects the SdkUtils version, an empty oaid, and a vvc_s of 64 characters, the hex width
        // CookieSigner produces.
        assertEquals("4.5.0.1", cookie(SESSION, "vvc_sdkversion"));
        assertEquals("", cookie(SESSION, "vvc_oaid"));
        assertEquals(64, cookie(SESSION, "vvc_s").length());
    }

    @Test
    public void accountCookiesAreSyncedIntoSessionCookies() {
        // Syncing is expected to return false while the page has no account cookies.
        assertFalse(CookieHelper.syncAccountCookies(context, PAGE));
        setAccountCookies(PAGE);
        assertTrue(CookieHelper.syncAccountCookies(context, PAGE));
        // Expects the token cookie to be copied to vvc_r and the openid cookie to vvc_openid.
        assertEquals("token-1", cookie(SESSION, "vvc_r"));
        assertEquals("open-1", cookie(SESSION, "vvc_openid"));
    }

    @Test
    public void accountIsReadFromThePageCookies() {
        setAccountCookies(PAGE);
        AccountInfo account = CookieHelper.getAccountInfo(PAGE);
        // The three fields are joined so one assertion checks them all, in openid, subopenid,
        // token order.
        assertEquals("open-1 sub-1 token-1", account.getOpenId() + " " + account.getSubOpenId() + " " + account.getVivoToken());
    }
}
