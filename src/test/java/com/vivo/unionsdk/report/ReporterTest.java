/*
 * Robolectric tests for Reporter that run against a local HttpServer bound to the host and port in
 * the unionsdk.host property, so that property must name a local address. Each request is queued
 * as a Uri built from its path plus its form body as the query, so form fields read as query
 * parameters. next waits up to five seconds for the next request, which suits the fire-and-forget
 * sends.
 */
package com.vivo.unionsdk.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.vivo.sdkplugin.account.UserInfo;
import com.vivo.sdkplugin.account.UserInfoStore;
import com.vivo.unionsdk.open.VivoPayInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReporterTest {
    private final LinkedBlockingQueue<Uri> received = new LinkedBlockingQueue<>();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the mutable PackageInfo of the test app, so tests can set versionCode and sourceDir
     * directly.
     */
    private final PackageInfo app = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
    private final HttpServer server;

    public ReporterTest() throws Exception {
        URI host = URI.create(System.getProperty("unionsdk.host"));
        // A new server is bound for each test instance, which is why stopServer must free the port
        // afterwards.
        server = HttpServer.create(new InetSocketAddress(host.getHost(), host.getPort()), 0);
        server.createContext("/", exchange -> {
            received.add(Uri.parse(exchange.getRequestURI().getPath() + "?" + new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
            // A length of -1 means no response body, so the sender reads an empty body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Uri next() throws InterruptedException {
        return received.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void eventReportCarriesStoredUserAndCommonParams() throws Exception {
        // The test expects this version code to come back as the "event" field.
        app.versionCode = 7;
        UserInfo user = new UserInfo();
        user.setOpenId("open-1");
        UserInfoStore.getInstance().putUserInfo(context.getPackageName(), user);

        // An empty event key is expected to send nothing. The closing 500 ms poll proves it, and
        // so the first request taken is login_click.
        Reporter.reportEvent(context, "");
        Reporter.reportEvent(context, "login_click", "a b");
        Uri form = next();
        assertEquals("/report/event", form.getPath());
        assertEquals("login_click", form.getQueryParameter("key"));
        // The space in "a b" must survive form encoding and decoding.
        assertEquals("a b", form.getQueryParameter("custom1"));
        // The test expects channelId to carry the stored user's openId.
        assertEquals("open-1", form.getQueryParameter("channelId"));
        assertEquals("7", form.getQueryParameter("event"));
        assertEquals(context.getPackageName(), form.getQueryParameter("pn"));
        assertNull(received.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void payReportLeavesOutEmptyOrderNumbers() throws Exception {
        // The pay report is expected to map appId to appid, transNo to orderNumber and cpOrderNo
        // to cpOrderNumber.
        Reporter.reportPayInfo(context, new VivoPayInfo("app-1", "cp-1", "T-1"));
        Uri form = next();
        assertEquals("/report/pay", form.getPath());
        assertEquals("app-1", form.getQueryParameter("appid"));
        assertEquals("T-1", form.getQueryParameter("orderNumber"));
        assertEquals("cp-1", form.getQueryParameter("cpOrderNumber"));

        Reporter.reportPayInfo(context, new VivoPayInfo("app-1", "cp-2", ""));
        // An empty transNo drops the orderNumber field instead of sending it blank.
        assertNull(next().getQueryParameter("orderNumber"));
    }

    @Test
    public void channelInfoIsLoadedFromTheApkComment() throws Exception {
        // The temp APK is an empty ZIP whose only content is its comment, and sourceDir points at
        // it.
        File apk = File.createTempFile("game", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.setComment("channel=store-9");
        }
        app.applicationInfo.sourceDir = apk.getPath();
        // The first lookup is expected to return null, and only the second returns the comment.
        assertNull(Reporter.getChannelInfo(context, context.getPackageName()));
        assertEquals("channel=store-9", Reporter.getChannelInfo(context, context.getPackageName()));
    }
}
