/*
 * Decodes a response stream into an Android Bitmap; a null stream gives null, and BitmapFactory
 * also returns null when the bytes are not a decodable image.
 */
package es.zaltaren.sdk.communication.converters;

import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapConverter implements ResponseParser<android.graphics.Bitmap> {

    public static final String TAG = BitmapConverter.class.getSimpleName();

    @Override
    public final android.graphics.Bitmap convert(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        } else {
            return BitmapFactory.decodeStream(inputStream);
        }
    }
}
