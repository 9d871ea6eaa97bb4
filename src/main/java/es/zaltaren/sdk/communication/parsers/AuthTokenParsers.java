/*
 * Extracts the access token string from a token-response JSON body, both as a static helper and
 * through the Parser2 interface.
 */
package es.zaltaren.sdk.communication.parsers;

import es.zaltaren.sdk.communication.parsers.JsonHelper;
import es.zaltaren.sdk.communication.parsers.Parser2;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthTokenParsers {

  private static final String TAG = AuthTokenParsers.class.getSimpleName();

  public static final class AccessTokenParser implements Parser2<String> {

    public static String parseAccessToken(String json) throws JSONException {
      String accessToken = null;
      // Null, empty or whitespace-only text yields null instead of a JSONException; malformed
      // non-blank text still throws from the JSONObject constructor.
      if (json != null && !json.trim().isEmpty()) {
        JSONObject jsonObject = new JSONObject(json);
        accessToken = JsonHelper.getStringOr(jsonObject, "access_token", null);
      }
      return accessToken;
    }

    @Override
    public final String parse(String json) throws JSONException {
      return parseAccessToken(json);
    }

  }

}
