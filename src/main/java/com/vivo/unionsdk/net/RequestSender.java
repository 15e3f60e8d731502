/*
 * Sends a form-encoded POST on a new thread for each call and returns at once. When the attempt
 * ends, the optional callback receives the status code and body on that worker thread, not the
 * caller's.
 */
package com.vivo.unionsdk.net;

import com.vivo.unionsdk.utils.LogUtil;
import com.vivo.unionsdk.utils.UrlUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

public class RequestSender {
    public interface Callback {
        void onResult(int code, String body);
    }

    public static void send(final String url, final Map params, final Map headers, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These defaults reach the callback when the connection or write fails: code -1
                // and body null.
                int code = -1;
                String body = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    // The body is the params map encoded by UrlUtils.encodeParams, as UTF-8 bytes.
                    out.write(UrlUtils.encodeParams(params).getBytes("UTF-8"));
                    out.close();
                    // HttpURLConnection.getInputStream throws for 4xx/5xx statuses. In that case
                    // the callback gets the real code with a null body.
                    code = connection.getResponseCode();
                    // The "\A" delimiter makes the whole stream one token. An empty body has no
                    // token, so it yields "".
                    Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                    body = scanner.hasNext() ? scanner.next() : "";
                } catch (IOException e) {
                    LogUtil.e("RequestSender", "send to " + url + " failed: " + e);
                }
                // This runs on the background thread, so UI work done in a callback must be posted
                // to the main thread.
                if (callback != null) callback.onResult(code, body);
            }
        }).start();
    }
}
