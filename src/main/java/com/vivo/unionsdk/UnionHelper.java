/*
 * Holds the endpoint constants and the URL-encoding helper that UrlUtils uses to build query
 * strings and form bodies.
 */
package com.vivo.unionsdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UnionHelper {
    /**
     * The host comes from the unionsdk.host system property, with a fixed fallback. ReporterTest
     * relies on this to point reports at a local server.
     */
    public static final String HOST = System.getProperty("unionsdk.host", "https://union.accounts-cn.example");
    public static final String URL_REPORT = HOST + "/report/event";
    public static final String URL_PAY_REPORT = HOST + "/report/pay";
    public static final String URL_PAY = "https://pay.accounts-cn.example/cashier";

    public static String encode(String value) {
        try {
            // A null value becomes "" rather than "null". Every Java platform must support UTF-8,
            // so the catch is not expected to run.
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
