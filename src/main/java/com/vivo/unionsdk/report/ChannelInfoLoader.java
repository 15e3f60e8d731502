/*
 * Copies the ZIP comment of a package's installed APK into ChannelManager. A missing package, an
 * unreadable file or any other exception is logged as a warning, and the stored value is left as
 * it was.
 */
package com.vivo.unionsdk.report;

import android.content.Context;

import com.vivo.unionsdk.ChannelManager;
import com.vivo.unionsdk.utils.LogUtil;

import java.util.zip.ZipFile;

public class ChannelInfoLoader {
    public static void load(Context context, String packageName) {
        try {
            ZipFile apk = new ZipFile(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
            // ZipFile.getComment returns null when the archive has no comment, and that null
            // replaces any earlier value.
            ChannelManager.getInstance(context).setChannelInfo(apk.getComment());
            apk.close();
        } catch (Exception e) {
            LogUtil.w("ChannelInfoLoader", "no channel info for " + packageName + ": " + e);
        }
    }
}
