/*
 * Keeps a per-install id and a token in a private "user" preferences file, masks email addresses
 * and number strings for display, and reads a hardware address from the network interfaces.
 */
package com.cydetia.gztvvideo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

public class UserUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static String getUUID(Context context) {
        // Generated once and stored, so the same 32-hex-character id returns on every later call
        // until app data is cleared.
        String uuid = prefs(context).getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static String getSecretNumber(String text) {
        int at = text.indexOf('@');
        if (at >= 0) {
            return text.substring(0, Math.min(3, at / 2)) + "****" + text.substring(at);
        }
        if (text.length() < 7) {
            return text;
        }
        // Otherwise keeps the first three and last four: "12345678901" gives "123****8901";
        // anything under 7 characters comes back unchanged.
        return text.substring(0, 3) + "****" + text.substring(text.length() - 4);
    }

    public static void putToken(Context context, String token) {
        prefs(context).edit().putString("user_token", token).apply();
    }

    /**
     * Returns the first interface with a non-empty address, in the order the system lists them;
     * with none, or on any exception, it returns the fixed fallback string.
     */
    public static String getMac(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // The colon goes before every byte but the first, and %02X pads to two digits,
                    // so 10 prints 0A and a negative byte such as -1 prints FF.
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }
}
