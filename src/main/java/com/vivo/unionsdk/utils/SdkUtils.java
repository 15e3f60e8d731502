/*
 * Holds SDK facts. The version is a constant, and the Context is ignored.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.os.Build;

public class SdkUtils {
    public static String getSdkVersion(Context context) {
        return "4.5.0.1";
    }

    public static boolean isVendorDevice() {
        // Compares the manufacturer with a fixed name, ignoring case. The constant comes first, so
        // a null manufacturer gives false.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
