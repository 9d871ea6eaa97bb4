/*
 * Checks the static parsers behind sign-in and event occurrences. They cover access token
 * extraction, token claims into a UserSession with expiry moved onto the device clock, custom
 * fields as a string map, the dashboard date format in both directions, and occurrence JSON with
 * its clicked and converted state. Each test calls the parsers directly on literal JSON. Blank or
 * empty input gives null or an empty result rather than an exception, except for a custom fields
 * array that is not empty.
 */
package es.zaltaren.sdk.communication.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.zaltaren.sdk.model.auth.session.UserSession;
import es.zaltaren.sdk.model.geofencing.EventOccurrence;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the credential and event-occurrence jobs rest on: access token and claims parsing
 * (expiry moved onto the device clock), custom fields, the dashboard date format, and occurrences.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenFieldsAndDatesParsersTest {

    @Test
    public void accessTokenAndClaims() throws Exception {
        assertEquals("abc", AuthTokenParsers.AccessTokenParser.parseAccessToken("{\"access_token\":\"abc\"}"));
        // Blank text and a JSON null token both give null.
        assertNull(AuthTokenParsers.AccessTokenParser.parseAccessToken("  "));
        assertNull(AuthTokenParsers.AccessTokenParser.parseAccessToken("{\"access_token\":null}"));

        // In seconds, like iat and exp.
        long now = System.currentTimeMillis() / 1000;
        // The issuer's clock is 100 s behind the device: expiry moves 100 s later.
        String claims = new JSONObject().put("sub", "u1").put("email", "a@b.c").put("organization_uuid", "org-9")
                .put("iat", now - 100).put("exp", now + 3500).toString();
        UserSession session = TokenClaimsParsers.UserSessionParser.parseSession(claims);
        assertEquals("u1", session.userId);
        assertEquals("a@b.c", session.email);
        // The lifetime is exp − iat = 3600 s, added to the device clock, giving now + 3600. The
        // delta of 2 covers a second ticking over between computing now and parsing.
        assertEquals(now + 3600, session.expiresAt, 2);
        // organizationTheme pairs sub, as first, with organization_uuid, as second.
        assertEquals("u1", session.organizationTheme.first);
        assertEquals("org-9", session.organizationTheme.second);

        UserSession noOrg = TokenClaimsParsers.UserSessionParser.parseSession("{\"sub\":\"u2\"}");
        assertNull("no organization, no theme to fetch", noOrg.organizationTheme);
        // An empty body gives null rather than a session.
        assertNull(TokenClaimsParsers.UserSessionParser.parseSession(""));
    }

    @Test
    public void customFieldsAreAStringMap() throws Exception {
        assertTrue(CustomFieldsParsers.CustomFieldsParser.parseCustomFields(null).isEmpty());
        assertTrue(CustomFieldsParsers.CustomFieldsParser.parseCustomFields("null").isEmpty());
        assertTrue("the dashboard writes no fields as []", CustomFieldsParsers.CustomFieldsParser.parseCustomFields("[]").isEmpty());

        Map<String, String> fields = CustomFieldsParsers.CustomFieldsParser.parseCustomFields(
                "{\"use_gps\":true,\"n\":3,\"meta\":{\"a\":1},\"gone\":null}");
        // Booleans and numbers become their text: true gives "true" and 3 gives "3".
        assertEquals("true", fields.get("use_gps"));
        assertEquals("3", fields.get("n"));
        // A nested object is kept as its JSON text.
        assertEquals(new JSONObject("{\"a\":1}").toString(), fields.get("meta"));
        assertFalse("JSON nulls are left out", fields.containsKey("gone"));
        // A non-empty array throws JSONException, while the empty array above gives an empty map.
        try {
            CustomFieldsParsers.CustomFieldsParser.parseCustomFields("[1]");
            fail("an array is not a custom fields object");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void dashboardDates() {
        Date date = DateParsers.DateParser.parseOrNull("2024-03-01T10:00:00.250+0100");
        // The +0100 offset is applied, so the result is the instant one hour before the wall time
        // in UTC. The .250 fraction stays as the last three digits, 250.
        assertEquals(1709283600250L, date.getTime());
        // Formatting and then parsing gives the same Date back, so the formatter writes exactly
        // the format the parser reads.
        assertEquals(date, DateParsers.DateParser.parseOrNull(DateParsers.DateFormatter.format(date)));
        // Text without a time and offset doesn't match the format and gives null.
        assertNull(DateParsers.DateParser.parseOrNull("2024-03-01"));
        // null formats to null.
        assertNull(DateParsers.DateFormatter.format(null));
    }

    @Test
    public void occurrenceParsingAndState() throws Exception {
        // encoded_macaddr needs a long, since 123456789012 is past the int range.
        String json = new JSONObject().put("id", 5).put("event_id", 11).put("encoded_macaddr", 123456789012L)
                .put("clicked_at", "2024-03-01T10:00:00.000+0000").put("converted_at", JSONObject.NULL).toString();
        EventOccurrence occurrence = (EventOccurrence) new EventOccurrenceData.EventOccurrenceParser().parse(json);
        assertTrue(occurrence.hasId());
        assertEquals(11, occurrence.getEventId());
        assertEquals(123456789012L, occurrence.getPhoneId());
        // A clicked_at date marks the occurrence clicked; a JSON null converted_at leaves it not
        // converted.
        assertTrue(occurrence.isClicked());
        assertFalse(occurrence.isConverted());
    }
}
