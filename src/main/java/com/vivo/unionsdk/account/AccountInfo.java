/*
 * An immutable openId, subOpenId and token triple. CookieHelperTest expects it to be read from a
 * page's account cookies.
 */
package com.vivo.unionsdk.account;

public class AccountInfo {
    private final String openId;
    private final String subOpenId;
    private final String vivoToken;

    public AccountInfo(String openId, String subOpenId, String vivoToken) {
        this.openId = openId;
        this.subOpenId = subOpenId;
        this.vivoToken = vivoToken;
    }

    public String getOpenId() {
        return this.openId;
    }

    public String getSubOpenId() {
        return this.subOpenId;
    }

    public String getVivoToken() {
        return this.vivoToken;
    }
}
