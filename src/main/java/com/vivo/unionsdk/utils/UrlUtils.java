/*
 * Builds URL queries and form bodies for PayController and RequestSender.
 */
package com.vivo.unionsdk.utils;

import com.vivo.unionsdk.UnionHelper;

import java.util.Map;

public class UrlUtils {
    public static String appendParams(String url, Map params) {
        // Adds "&" when the URL already has "?". For example, "a?x=1" plus {k=v} gives
        // "a?x=1&k=v", and an empty map leaves a trailing separator.
        return url + (url.contains("?") ? "&" : "?") + encodeParams(params);
    }

    public static String encodeParams(Map params) {
        StringBuilder builder = new StringBuilder();
        for (Object key : params.keySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Keys and values are cast to String, so other types throw ClassCastException. A null
            // value encodes as "k=".
            builder.append(UnionHelper.encode((String) key)).append('=').append(UnionHelper.encode((String) params.get(key)));
        }
        return builder.toString();
    }
}
