/*
 * Reads the API user and key from the app's manifest meta-data under the two es.zaltaren.sdk keys
 * and returns them as a StringPair. It returns null when there is no meta-data bundle, when either
 * value is absent or when the package lookup fails, so callers must check for null.
 */
package es.zaltaren.sdk.utils.helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import es.zaltaren.sdk.communication.parsers.StringPair;

public class ApiCredentialsReader {
    private static final String TAG = ApiCredentialsReader.class.getSimpleName();

    public static StringPair getApiCredentials(Context context) {
        try {
            Context applicationContext = context.getApplicationContext();
            Bundle bundle = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), 128).metaData;
            if (bundle == null) {
                return null;
            }
            String user = bundle.getString("es.zaltaren.sdk.API_USER");
            String key = bundle.getString("es.zaltaren.sdk.API_KEY");
            if (user == null || key == null) {
                return null;
            }
            return new StringPair(user, key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
