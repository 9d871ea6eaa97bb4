/*
 * Wraps raw text in the model's URL type.
 */
package es.zaltaren.sdk.communication.parsers;

import es.zaltaren.sdk.model.URL;

import org.json.JSONException;

public class UrlParsers {
    public static final class UrlParser implements Parser2 {
        @Override
        public Object parse(String json) throws JSONException {
            return parseUrl(json);
        }

        public static URL parseUrl(String json) throws JSONException {
            // Null or empty text yields null instead of a URL. The text is passed as is, not
            // decoded as JSON, so a quoted JSON string keeps its quotes.
            if (json == null || json.isEmpty()) {
                return null;
            }
            return new URL(json);
        }

    }


    private static final String TAG = UrlParsers.class.getSimpleName();
}
