/*
 * A singleton that relays each login outcome to one listener. setListener replaces any earlier
 * listener, and a notify with no listener set does nothing.
 */
package com.vivo.unionsdk.core;

import com.vivo.sdkplugin.account.UserInfo;

public class LoginResultNotifier {
    public interface LoginListener {
        void onLoginResult(int result, UserInfo userInfo, int errorCode);
    }

    private static final LoginResultNotifier INSTANCE = new LoginResultNotifier();
    private LoginListener listener;

    public static LoginResultNotifier getInstance() {
        return INSTANCE;
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * WebActivityTest expects (0, user, 0) after a login through the page, and (1, null, -1) when
     * the login page closes without one.
     */
    public void notifyLoginResult(int result, UserInfo userInfo, int errorCode) {
        if (this.listener != null) {
            this.listener.onLoginResult(result, userInfo, errorCode);
        }
    }
}
