/*
 * Builds an OrganizationTheme from a JSON object. Name and id are required, the colors object is
 * handed to ThemeColorsParser, and logo_path becomes a URL.
 */
package es.zaltaren.sdk.communication.parsers.organization;

import es.zaltaren.sdk.communication.parsers.JsonHelper;
import es.zaltaren.sdk.communication.parsers.Parser2;
import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.organization.OrganizationTheme;
import es.zaltaren.sdk.model.organization.ThemeColors;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrganizationThemeParsers {
    public static final class OrganizationThemeParser implements Parser2 {

        private ThemeColorsParsers.ThemeColorsParser themeColorsParser = new ThemeColorsParsers.ThemeColorsParser();

        @Override
        public final Object parse(String json) throws JSONException {
            JSONObject jsonObject = new JSONObject(json);

            // Both fields are required: a missing one makes getString throw JSONException, so no
            // theme is built.
            String organizationName = jsonObject.getString("organization_name");
            String organizationId = jsonObject.getString("organization_uuid");

            // An absent or non-object colors field gives null colors instead of an error. The
            // object is turned back into text because parseThemeColors takes a string.
            JSONObject colorsObject = jsonObject.optJSONObject("colors");
            ThemeColors themeColors = colorsObject == null ? null : ThemeColorsParsers.ThemeColorsParser.parseThemeColors(colorsObject.toString());

            String imagePath = JsonHelper.getString(jsonObject, "logo_path");
            // An empty logo path gives a null logo rather than a URL.
            URL logo = imagePath.isEmpty() ? null : new URL(imagePath);
            return new OrganizationTheme(organizationName, organizationId, themeColors, logo);
        }
    }
}
