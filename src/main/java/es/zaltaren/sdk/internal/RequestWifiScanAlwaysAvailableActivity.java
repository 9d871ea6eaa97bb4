/*
 * Shows no layout of its own. It opens the system request to keep Wi-Fi scanning available, then
 * finishes as soon as that request returns.
 */
package es.zaltaren.sdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;

/**
 * An empty activity that is used to request, if neccesary, WiFi scan always available.
 */
public class RequestWifiScanAlwaysAvailableActivity extends Activity {
    /**
     * Static, so other code can ask whether the request is on screen; it is true from onCreate
     * until any result arrives.
     */
    private static boolean requestPending = false;

    public static boolean isRequestPending() {
        return requestPending;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared whatever the result code is, so the flag does not record whether the user
        // agreed.
        requestPending = false;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPending = true;
        Intent i = new Intent(WifiManager.ACTION_REQUEST_SCAN_ALWAYS_AVAILABLE);
        startActivityForResult(i, 1);
    }
}
