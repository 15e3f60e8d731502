/*
 * Signs a parameter map as a lowercase SHA-256 hex string over the sorted key=value pairs followed
 * by the package name.
 */
package com.vivo.unionsdk.web;

import android.content.Context;

import com.vivo.unionsdk.utils.LogUtil;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class CookieSigner {
    public static String sign(Context context, Map params) {
        StringBuilder content = new StringBuilder();
        // The TreeMap sorts keys in their natural order, so insertion order doesn't change the
        // signature. Keys must be mutually comparable and non-null.
        TreeMap sorted = new TreeMap(params);
        for (Object key : sorted.keySet()) {
            content.append(key).append('=').append(sorted.get(key)).append('&');
        }
        // For {b=2, a=1} in package p, the hashed text is "a=1&b=2&p".
        content.append(context.getPackageName());
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(content.toString().getBytes(StandardCharsets.UTF_8));
            // %064x left-pads with zeros that BigInteger drops, so the result is always 64
            // characters. CookieHelperTest checks that length on vvc_s.
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e("CookieSigner", e.toString());
            // Every Java platform must provide SHA-256, so this branch is not expected to run.
            return "";
        }
    }
}
