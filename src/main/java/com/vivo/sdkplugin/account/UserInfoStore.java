/*
 * A process-wide singleton that maps a package name to its UserInfo. AccountLoginTask fills it
 * after a login, and callers read it back by package name.
 */
package com.vivo.sdkplugin.account;

import java.util.HashMap;

public class UserInfoStore {
    private static final UserInfoStore INSTANCE = new UserInfoStore();
    /**
     * A plain HashMap. Putting the same package again replaces the earlier user, and an unknown
     * package reads back as null.
     */
    private final HashMap<String, UserInfo> userInfos = new HashMap<>();

    public static UserInfoStore getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo(String packageName) {
        return this.userInfos.get(packageName);
    }

    public void putUserInfo(String packageName, UserInfo userInfo) {
        this.userInfos.put(packageName, userInfo);
    }
}
