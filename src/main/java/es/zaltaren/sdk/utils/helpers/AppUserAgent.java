/*
 * Builds a user-agent string from the host app's label, package name, version name and version
 * code, joined by slashes.
 */
package es.zaltaren.sdk.utils.helpers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppUserAgent {
    public static String getUserAgent(Context context) {
        String userAgent;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo aInfo = pm.getApplicationInfo(context.getPackageName(), 0);

            String appName = pm.getApplicationLabel(aInfo).toString();
            String versionName = pInfo.versionName;
            int versionCode = pInfo.versionCode;

            // The regex deletes every run of characters outside letters, digits and a few
            // separators. Spaces stay, but accented letters in an app label, for example, are
            // dropped. Any failure, such as an unknown package, yields an empty string instead.
            userAgent = String.format(
                    "%s/%s/%s/%s",
                    appName/*ej. MyAwesomeApp*/,
                    context.getPackageName(), /*ej. com.example.app*/
                    versionName/*ej. 1.1.4*/,
                    versionCode /*ej. 32*/
            ).replaceAll("[^A-Za-z0-9-/_. ]+", "");
        } catch (Exception e) {
            userAgent = "";
        }
        return userAgent;
    }
}
