/*
 * Provides device helpers: a numeric device id kept in a static cache, date formatting and parsing
 * with one shared pattern, network checks and SHA-1 hex hashing. Below API 23, getDeviceId tries
 * the Wi-Fi MAC address. Otherwise, or when no MAC can be read, it falls back to the Android ID
 * through getAndroidIdNumber and parseHexId.
 */
package es.zaltaren.sdk.utils.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DeviceUtils {
    /**
     * SimpleDateFormat is not thread-safe, so formatDate and parseDate lock this shared one.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");
    /**
     * Zero counts as not cached, so a lookup that produced 0 is repeated on the next call.
     */
    private static Long cachedDeviceId = null;

    /**
     * Derived from the Wi-Fi MAC address on older Android versions, otherwise from the Android ID.
     */
    public static long getDeviceId(Context context) {
        long deviceId = 0;
        if (cachedDeviceId != null && cachedDeviceId.longValue() != 0L) {
            return cachedDeviceId;
        }
        if (context != null) {
            if (Build.VERSION.SDK_INT < 23) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    if (connectionInfo != null) {
                        String macAddress;
                        if (wifiManager.isWifiEnabled()) {
                            macAddress = connectionInfo.getMacAddress();
                        } else {
                            // When Wi-Fi is off, it is switched on only around the MAC read, using
                            // the connection info fetched earlier, and switched off again.
                            wifiManager.setWifiEnabled(true);
                            macAddress = connectionInfo.getMacAddress();
                            wifiManager.setWifiEnabled(false);
                        }
                        if (macAddress != null && !macAddress.isEmpty()) {
                            // With the colons removed, the MAC is parsed as hex:
                            // "00:11:22:33:44:55" becomes 0x001122334455. Twelve hex digits always
                            // fit in a long.
                            deviceId = Long.parseLong(macAddress.replace(":", ""), 16);
                        } else {
                            deviceId = getAndroidIdNumber(context);
                        }
                    } else {
                        deviceId = getAndroidIdNumber(context);
                    }
                } else {
                    deviceId = getAndroidIdNumber(context);
                }
            } else {
                deviceId = getAndroidIdNumber(context);
            }
        }
        cachedDeviceId = deviceId;
        return deviceId;
    }

    public static String formatDate(Date date) {
        synchronized (DATE_FORMAT) {
            return DATE_FORMAT.format(date);
        }
    }

    public static Date parseDate(String str) throws ParseException {
        synchronized (DATE_FORMAT) {
            return DATE_FORMAT.parse(str);
        }
    }

    public static boolean isActiveNetworkConnected(ConnectivityManager connectivityManager) {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static String sha1Hex(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            messageDigest.reset();
            messageDigest.update(str.getBytes("UTF-8"));
            byte[] digest = messageDigest.digest();
            String hex = "";
            for (int i = 0; i < digest.length; i++) {
                // Adding 256 forces three hex digits so substring(1) keeps a zero-padded pair:
                // byte 0x0a gives 266, then "10a", then "0a".
                hex = hex + Integer.toString((digest[i] & 255) + 256, 16).substring(1);
            }
            return hex;
        } catch (Exception e) {
            // Any failure returns the input string unchanged instead of a digest.
            return str;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return isActiveNetworkConnected((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    private static long getAndroidIdNumber(Context context) {
        return parseHexId(Settings.Secure.getString(context.getContentResolver(), "android_id"));
    }

    /**
     * The first character is dropped before hex parsing and only the low 40 bits are kept: "1a2b"
     * becomes "a2b", which is 2603. A single character is parsed as is, and null, empty or non-hex
     * input gives 0.
     */
    private static long parseHexId(String str) {
        if (str == null || str.isEmpty()) {
            return 0L;
        }
        if (str.length() > 1) {
            str = str.substring(1, str.length());
        }
        try {
            return Long.parseLong(str, 16) & 1099511627775L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
