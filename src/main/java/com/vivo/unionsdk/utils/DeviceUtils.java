/*
 * Collects device identifiers: the model, a UUID derived from the build fingerprint, three ids
 * from a content provider, and the IMEI.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceUtils {
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getUniqueId() {
        // nameUUIDFromBytes makes an MD5-based type-3 UUID, so the same fingerprint always gives
        // the same id. A null fingerprint is hashed as "null".
        return UUID.nameUUIDFromBytes(String.valueOf(Build.FINGERPRINT).getBytes()).toString();
    }

    /**
     * Queries the three id paths in order. A null cursor for any of them makes the whole result
     * null, while a cursor with no rows leaves just that id null.
     */
    public static MiitHelper.DeviceIds getDeviceIds(Context context) {
        String[] names = {"OAID", "VAID", "AAID"};
        String[] ids = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/" + names[i]), null, null, null, null);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                ids[i] = cursor.getString(cursor.getColumnIndex("value"));
            }
            cursor.close();
        }
        return new MiitHelper.DeviceIds(ids[0], ids[1], ids[2]);
    }

    public static String getImei(Context context) {
        try {
            // Without the phone-state permission getDeviceId throws SecurityException, and null is
            // returned.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
