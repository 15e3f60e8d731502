/*
 * Prints the steps a game goes through rather than asserting. It initialises reporting and sends
 * an event, then registers a login listener and drives the login page. It then starts a payment
 * and drives the pay page, calling bridge methods in place of page JavaScript.
 */
package com.vivo.unionsdk.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vivo.unionsdk.account.PayController;
import com.vivo.unionsdk.core.LoginResultNotifier;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.Reporter;
import com.vivo.unionsdk.ui.UnionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The README's example: a game using the SDK; the pages' JavaScript is played through their AppWebClient bridge.
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Reporter.init(game);
        Reporter.reportEvent(game, "game_start", "level-1");
        System.out.println("1. event game_start reported");

        // This listener prints step 3, which appears only after the page URL of step 2.
        LoginResultNotifier.getInstance().setListener((result, user, errorCode) ->
                System.out.println("3. login result " + result + ", openid " + user.getOpenId()));
        // Account cookies are set before the page opens so the login has an account to sync.
        CookieHelperTest.setAccountCookies(CookieHelperTest.PAGE);
        Activity login = WebActivityTest.open(CookieHelperTest.PAGE, "0").get();
        System.out.println("2. login page: " + shadowOf(WebActivityTest.webView(login)).getLastLoadedUrl());
        WebActivityTest.bridge(login).onVivoAccountLogin(CookieHelperTest.PAGE);
        // Idling the main looper runs the posted login work, which fires the listener.
        shadowOf(Looper.getMainLooper()).idle();

        PayController.getInstance().pay(game, new VivoPayInfo("app-1", "cp-1", "T-1"), (result, orderNo, cpOrderNo) ->
                System.out.println("5. pay result " + result + " for " + orderNo + " / " + cpOrderNo));
        // Robolectric records the started intent instead of launching it, so the pay page is built
        // from that intent here.
        Activity payPage = Robolectric.buildActivity(UnionActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        System.out.println("4. pay page: " + shadowOf(WebActivityTest.webView(payPage)).getLastLoadedUrl());
        // This result reaches the pay listener and prints step 5.
        WebActivityTest.bridge(payPage).onPayResult(0, "T-1", "cp-1");
    }
}
