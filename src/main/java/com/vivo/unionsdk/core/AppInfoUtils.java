/*
 * Returns the versionCode of an installed package, or -1 when the package manager does not know
 * the name.
 */
package com.vivo.unionsdk.core;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtils {
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
