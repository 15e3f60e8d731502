/*
 * Holds the account fields kept for one logged-in user of a package. Only appId and openId can be
 * read back here, while openId, openToken, accountToken and phone have setters.
 */
package com.vivo.sdkplugin.account;

public class UserInfo {
    private String appId;
    private String openId;
    private String openToken;
    private String accountToken;
    private String phone;

    public String getAppId() {
        return this.appId;
    }

    public String getOpenId() {
        return this.openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOpenToken(String openToken) {
        this.openToken = openToken;
    }

    public void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
