/*
 * Builds an event report and sends it as a form to URL_REPORT through RequestSender, with no
 * callback, so the outcome is never seen. init loads the host app's own channel info first.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.UnionHelper;
import com.vivo.unionsdk.net.RequestSender;

import java.util.HashMap;

public class ReportManager {
    public static void init(Context context) {
        ChannelInfoLoader.load(context, context.getPackageName());
    }

    /**
     * Mutates the caller's map. event and isSse are always added, while the three ids are added
     * only when non-empty. For example, event 3, token "" and isSse false send event=3 and
     * isSse=false, with no token key.
     */
    public static void report(HashMap params, Context context, int event, String managerId, String token, String channelId, boolean isSse) {
        params.put("event", String.valueOf(event));
        putIfNotEmpty(params, "managerId", managerId);
        putIfNotEmpty(params, "token", token);
        putIfNotEmpty(params, "channelId", channelId);
        params.put("isSse", String.valueOf(isSse));
        putCommonParams(params, context);
        RequestSender.send(UnionHelper.URL_REPORT, params, null, null);
    }

    public static void putCommonParams(HashMap params, Context context) {
        // The common fields are pn (the package name), av (the SDK_INT number) and an (the release
        // string).
        params.put("pn", context.getPackageName());
        params.put("av", String.valueOf(Build.VERSION.SDK_INT));
        params.put("an", Build.VERSION.RELEASE);
    }

    private static void putIfNotEmpty(HashMap params, String key, String value) {
        // TextUtils.isEmpty treats null and "" alike, so both are left out.
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
