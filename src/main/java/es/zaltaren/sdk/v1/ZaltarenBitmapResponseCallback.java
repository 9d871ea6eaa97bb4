/*
 * Splits an icon fetch into a success path with the Bitmap and an error path.
 */
package es.zaltaren.sdk.v1;

import android.graphics.Bitmap;

/**
 * Legacy (v1) callback of the POI category icon fetchers of ZaltarenDataManager.
 */
@Deprecated
public interface ZaltarenBitmapResponseCallback {

    void onSuccess(Bitmap bitmap);

    void onError(ZaltarenDataManagerError error);
}
