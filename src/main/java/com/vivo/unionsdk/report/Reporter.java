/*
 * Builds event parameter maps and passes them to ReportManager, and sends a separate payment
 * report straight through RequestSender. reportEvent turns an event id and positional values into
 * a map, and reportCommon adds the package's stored app id and open id and the app's version code.
 * The report, reportWithFlag, reportBasic and reportWithChannel overloads all end in
 * ReportManager.report. init only hands the context to ReportManager.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.account.UserInfo;
import com.vivo.sdkplugin.account.UserInfoStore;
import com.vivo.unionsdk.ChannelManager;
import com.vivo.unionsdk.UnionHelper;
import com.vivo.unionsdk.core.AppInfoUtils;
import com.vivo.unionsdk.net.RequestSender;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.DeviceUtils;

import java.util.HashMap;

public class Reporter {
    public static void init(Context context) {
        ReportManager.init(context);
    }

    public static void reportEvent(Context context, String eventId, String... values) {
        // Events with no id or no context are dropped silently, before any map is built.
        if (TextUtils.isEmpty(eventId) || context == null) {
            return;
        }
        HashMap params = new HashMap();
        params.put("key", eventId);
        // Custom keys are 1-based: values ("a", "b") give custom1=a and custom2=b, and with no
        // values only "key" is sent.
        for (int i = 1; i <= values.length; i++) {
            params.put("custom" + i, values[i - 1]);
        }
        reportCommon(params, context);
    }

    public static void reportCommon(HashMap params, Context context) {
        String packageName = context.getPackageName();
        // Account data is looked up by package name; when nothing is stored, appId and openId stay
        // null and are passed on as null.
        UserInfo userInfo = UserInfoStore.getInstance().getUserInfo(packageName);
        String openId = null;
        String appId = null;
        if (userInfo != null) {
            appId = userInfo.getAppId();
            openId = userInfo.getOpenId();
        }
        int versionCode = AppInfoUtils.getVersionCode(context, packageName);
        // The version code, package name, app id and open id fill the event, managerId, token and
        // channelId positions of report, with isSse true.
        report(params, context, versionCode, packageName, appId, openId, true);
    }

    public static void reportBasic(HashMap params, Context context, int event, String managerId, String token) {
        // Same as reportWithFlag with isSse fixed to true and no channel id.
        reportWithFlag(params, context, event, managerId, token, true);
    }

    public static void reportWithChannel(HashMap params, Context context, int event, String managerId, String token, String channelId) {
        report(params, context, event, managerId, token, channelId, true);
    }

    public static void reportWithFlag(HashMap params, Context context, int event, String managerId, String token, boolean isSse) {
        // channelId is always null on this path.
        ReportManager.report(params, context, event, managerId, token, null, isSse);
    }

    public static void report(HashMap params, Context context, int event, String managerId, String token, String channelId, boolean isSse) {
        ReportManager.report(params, context, event, managerId, token, channelId, isSse);
    }

    public static void reportNoop(Context context, String managerId) {
    }

    /**
     * Bypasses ReportManager.report, builds its own map and posts it to the pay report URL; info
     * must be non-null because getAppId is called unchecked.
     */
    public static void reportPayInfo(Context context, VivoPayInfo info) {
        HashMap params = new HashMap();
        ReportManager.putCommonParams(params, context);
        params.put("model", DeviceUtils.getModel());
        params.put("version", "1.0.0");
        params.put("u", DeviceUtils.getUniqueId());
        params.put("appid", info.getAppId());
        // Order numbers are included only when non-empty, so blank values leave these keys out of
        // the request.
        if (!TextUtils.isEmpty(info.getTransNo())) {
            params.put("orderNumber", info.getTransNo());
        }
        if (!TextUtils.isEmpty(info.getCpOrderNo())) {
            params.put("cpOrderNumber", info.getCpOrderNo());
        }
        // The value can be null when no channel info is cached yet; see getChannelInfo.
        params.put("channelInfo", getChannelInfo(context, context.getPackageName()));
        params.put("sdkversion", "4.5.0.1");
        RequestSender.send(UnionHelper.URL_PAY_REPORT, params, null, null);
    }

    public static String getChannelInfo(Context context, String packageName) {
        // Returns cached channel info when present; otherwise it calls ChannelInfoLoader.load for
        // the package and returns null whatever load does, so this call yields no value.
        String channelInfo = ChannelManager.getInstance(context).getChannelInfo();
        if (!TextUtils.isEmpty(channelInfo)) {
            return channelInfo;
        }
        ChannelInfoLoader.load(context, packageName);
        return null;
    }
}
