/*
 * Prepares WebView cookies for account pages and reads account data back out of them. Every write
 * path first checks isTrustedUrl, which accepts only http(s) URLs whose host ends in one of two
 * account domains. syncAccountCookies copies the token and open id from existing cookies into a
 * signed set of device cookies. setSessionCookies layers app and OS details on top, and setCookies
 * writes each map entry as its own cookie with path /. parseCookies feeds getAccountInfo and
 * buildUserInfo, which map named cookies into account objects.
 */
package com.vivo.unionsdk.web;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.account.UserInfo;
import com.vivo.unionsdk.UnionHelper;
import com.vivo.unionsdk.account.AccountInfo;
import com.vivo.unionsdk.report.Reporter;
import com.vivo.unionsdk.utils.DeviceUtils;
import com.vivo.unionsdk.utils.LogUtil;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SdkUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class CookieHelper {
    public static boolean syncAccountCookies(Context context, String url) {
        // Returns false for a null context, an untrusted URL or no cookies at all; true means a
        // signed set was written even when neither account cookie was found, in which case both go
        // out as encoded empty strings.
        if (context != null && isTrustedUrl(url)) {
            String cookie = CookieManager.getInstance().getCookie(url);
            if (TextUtils.isEmpty(cookie)) {
                return false;
            }
            // Pieces that do not split on "=" into exactly two parts are skipped; names are
            // trimmed, values are not.
            String[] cookies = cookie.split(";");
            String accountToken = "";
            String openId = "";
            for (String str : cookies) {
                if (!TextUtils.isEmpty(str)) {
                    String[] pair = str.split("=");
                    if (pair.length == 2) {
                        if (TextUtils.equals(pair[0].trim(), "vivo_account_cookie_iqoo_vivotoken")) {
                            accountToken = pair[1];
                        } else if (TextUtils.equals(pair[0].trim(), "vivo_account_cookie_iqoo_openid")) {
                            openId = pair[1];
                        }
                    }
                }
            }
            // When the URL mentions the accounts-cn domain, the cookies are set on that parent
            // domain so its subdomains share them; otherwise they are set for the URL itself.
            String domain = url;
            if (url.contains(".accounts-cn.example")) {
                domain = ".accounts-cn.example";
            }
            setCookies(domain, buildCookieParams(context, accountToken, openId));
            return true;
        }
        return false;
    }

    private static HashMap buildCookieParams(Context context, String accountToken, String openId) {
        // Device ids go in first and the encoded identity fields follow; vvc_s comes last because
        // CookieSigner.sign receives the map as it stands, and fields added after the call are not
        // in it.
        HashMap cookieParams = new HashMap();
        addDeviceIds(cookieParams, context);
        cookieParams.put("vvc_u", UnionHelper.encode(DeviceUtils.getUniqueId()));
        cookieParams.put("vvc_model", UnionHelper.encode(DeviceUtils.getModel()));
        cookieParams.put("vvc_openid", UnionHelper.encode(openId));
        cookieParams.put("vvc_r", UnionHelper.encode(accountToken));
        // Milliseconds since boot as text, e.g. 123456 becomes "123456" before encoding.
        cookieParams.put("vvc_elapsedtime", UnionHelper.encode(String.valueOf(SystemClock.elapsedRealtime())));
        cookieParams.put("vvc_s", CookieSigner.sign(context, cookieParams));
        return cookieParams;
    }

    public static void setSessionCookies(Context context, String url) {
        if (context != null && isTrustedUrl(url)) {
            HashMap cookieParams = new HashMap();
            // When the sync succeeds its signed cookies are already written, so this map carries
            // only the app fields below; otherwise a full set is built with null token and open
            // id.
            if (!syncAccountCookies(context, url)) {
                cookieParams = buildCookieParams(context, null, null);
            }
            // These values are not passed through UnionHelper.encode, and the signature computed
            // in buildCookieParams does not include them.
            cookieParams.put("vvc_av", String.valueOf(Build.VERSION.SDK_INT));
            cookieParams.put("vvc_an", Build.VERSION.RELEASE);
            cookieParams.put("vvc_pn", context.getPackageName());
            cookieParams.put("vvc_origin", String.valueOf(0));
            cookieParams.put("vvc_sdkversion", SdkUtils.getSdkVersion(context));
            // A null channel info is written by setCookies as the text "null", since string
            // concatenation turns null into that word.
            cookieParams.put("vvc_channel_info", Reporter.getChannelInfo(context, context.getPackageName()));
            cookieParams.put("vvc_is_vivo", SdkUtils.isVendorDevice() ? "1" : "0");
            // Always written to the fixed accounts-cn domain, whatever host the URL had.
            setCookies(".accounts-cn.example", cookieParams);
        }
    }

    private static void addDeviceIds(HashMap cookieParams, Context context) {
        // On Android 10 (Q) and later the IMEI cookie is sent empty and the three ids from
        // DeviceUtils.getDeviceIds are sent instead, blank when unavailable; earlier versions send
        // only the encoded IMEI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MiitHelper.DeviceIds deviceIds = DeviceUtils.getDeviceIds(context);
            if (deviceIds != null) {
                cookieParams.put("vvc_aaid", UnionHelper.encode(deviceIds.getAaid()));
                cookieParams.put("vvc_oaid", UnionHelper.encode(deviceIds.getOaid()));
                cookieParams.put("vvc_vaid", UnionHelper.encode(deviceIds.getVaid()));
            } else {
                // Blank placeholders keep the keys present without calling encode.
                cookieParams.put("vvc_aaid", "");
                cookieParams.put("vvc_oaid", "");
                cookieParams.put("vvc_vaid", "");
            }
            cookieParams.put("vvc_imei", "");
            return;
        }
        cookieParams.put("vvc_imei", UnionHelper.encode(DeviceUtils.getImei(context)));
    }

    private static void setCookies(String url, Map cookieParams) {
        // Nothing is written for a null URL or a null or empty map; values are written as given,
        // so callers encode them first where needed.
        if (url != null && cookieParams != null && cookieParams.size() > 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            Iterator iterator = cookieParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry entry = (Entry) iterator.next();
                cookieManager.setCookie(url, entry.getKey() + "=" + entry.getValue() + ";path=/;");
            }
        }
    }

    private static boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Empty URLs and any scheme other than http or https fail before parsing.
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        String[] domains = new String[]{".accounts-cn.example", ".accounts.example"};
        url = url.replaceAll("[\\\\@]", "/");
        URL realUrl = null;
        try {
            realUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Unparseable URLs arrive here as null and are rejected.
        if (realUrl == null) {
            return false;
        }
        String host = realUrl.getHost();
        LogUtil.d("CookieHelpers", "[+]real url host is: " + host);
        for (String domain : domains) {
            // Suffix match on the host: "a.accounts.example" passes, while a bare
            // "accounts.example" fails because each entry starts with a dot.
            if (host.endsWith(domain)) {
                return true;
            }
        }
        return false;
    }

    public static void clearAllCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // removeAllCookies exists from Lollipop on and takes a callback, here none; older versions
        // use the synchronous call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
    }

    private static Map parseCookies(String url) {
        // Returns an empty map, never null, when there are no cookies; names are trimmed, values
        // kept as-is, and a repeated name keeps its last value.
        String cookie = CookieManager.getInstance().getCookie(url);
        Map map = new HashMap();
        if (TextUtils.isEmpty(cookie)) {
            return map;
        }
        for (String s : cookie.split(";")) {
            if (!TextUtils.isEmpty(s)) {
                String[] split = s.split("=");
                if (split.length == 2) {
                    map.put(split[0].trim(), split[1]);
                }
            }
        }
        return map;
    }

    public static AccountInfo getAccountInfo(String url) {
        // Missing cookies become null fields; the second argument comes from vvf_subopenid.
        Map cookies = parseCookies(url);
        return new AccountInfo((String) cookies.get("vivo_account_cookie_iqoo_openid"), (String) cookies.get("vvf_subopenid"), (String) cookies.get("vivo_account_cookie_iqoo_vivotoken"));
    }

    public static UserInfo buildUserInfo(String url) {
        // The open id here comes from vvf_subopenid, not the account openid cookie; the log
        // reports only whether the tokens are present, never their values.
        Map cookies = parseCookies(url);
        String accountToken = (String) cookies.get("vivo_account_cookie_iqoo_vivotoken");
        String openToken = (String) cookies.get("vvf_opentoken");
        String openId = (String) cookies.get("vvf_subopenid");
        String phone = (String) cookies.get("vvf_phone");
        LogUtil.d("CookieHelpers", "openid:" + openId + "  hasOpenToken:" + !TextUtils.isEmpty(openToken) + "  phone:" + phone + "  hasVivoToken:" + !TextUtils.isEmpty(accountToken));
        UserInfo userinfo = new UserInfo();
        userinfo.setPhone(phone);
        userinfo.setOpenId(openId);
        userinfo.setOpenToken(openToken);
        userinfo.setAccountToken(accountToken);
        return userinfo;
    }
}
