/*
 * Turns a JSON claims object into a UserSession from the subject, email, organization, issued-at
 * and expiry claims, with the expiry shifted onto the device clock.
 */
package es.zaltaren.sdk.communication.parsers;

import es.zaltaren.sdk.communication.parsers.Parser2;
import es.zaltaren.sdk.model.auth.session.UserSession;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenClaimsParsers {

  public static final class UserSessionParser implements Parser2<UserSession> {

    /**
     * Shared instance; the parser has no fields, so one object can serve every caller.
     */
    private static final UserSessionParser INSTANCE = new UserSessionParser();

    public static UserSession parseSession(String json) throws JSONException {
      UserSession userSession = null;
      if (json != null && !json.isEmpty()) {
        JSONObject jsonObject = new JSONObject(json);
        String userId = jsonObject.optString("sub", "");
        String email = jsonObject.optString("email", "");
        String organizationId = jsonObject.optString("organization_uuid", "");
        long issuedAt = jsonObject.optLong("iat");
        // Seconds between the device clock and the server's issue time. With iat 1000 and local
        // time 1060 the offset is 60, so exp 4600 becomes 4660. A missing iat reads as 0 through
        // optLong, which makes the offset the whole local epoch time in seconds.
        long clientOffset = ((new Date()).getTime() / 1000) - issuedAt;
        long expAt = jsonObject.optLong("exp") + clientOffset;
        userSession = new UserSession(userId, email, organizationId, issuedAt, expAt);
      }
      return userSession;

    }

    @Override
    public final UserSession parse(String json) throws JSONException {
      return parseSession(json);
    }

  }

}
