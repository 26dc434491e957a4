/*
 * Creates and stores a device id in the "UDID" preferences. generateOpenUDID uses ANDROID_ID
 * unless it is null, equals the listed constant or is shorter than 15 characters, in which case it
 * uses a random 64-bit hex value. The result overwrites the stored id on each call. getUDID
 * returns the stored id, or "" if none was ever generated.
 */
package com.solnevio.youxia.utils;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.SecureRandom;

public class UDIDUtil {
    /**
     * Shared static helper, replaced with a new instance on each call of either method.
     */
    static SharedpreferencesUtil spHelp;

    public static String generateOpenUDID(Context context) {
        spHelp = new SharedpreferencesUtil(context, "UDID", Context.MODE_PRIVATE);
        String OpenUDID =
                Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
        if (OpenUDID == null || OpenUDID.equals("9774d56d682e549c")
                || OpenUDID.length() < 15) {
            final SecureRandom random = new SecureRandom();
            // A value from 0 to 2^64-1 in hex with no leading zeros, so it can be shorter than 16
            // characters, and each call on this path yields a new id.
            OpenUDID =
                    new BigInteger(64, random).toString(16);
        }

        spHelp.put("udid", OpenUDID);
        spHelp.commit();

        return OpenUDID;
    }

    public static String getUDID(Context context) {
        spHelp = new SharedpreferencesUtil(context, "UDID", Context.MODE_PRIVATE);
        return spHelp.getString("udid", "");
    }
}
