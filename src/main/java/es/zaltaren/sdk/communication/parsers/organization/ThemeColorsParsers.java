/*
 * Builds ThemeColors from a JSON object holding up to seven named colors. Each present color is
 * stored with a leading "#" added, and each missing one is null.
 */
package es.zaltaren.sdk.communication.parsers.organization;

import es.zaltaren.sdk.communication.parsers.Parser2;
import es.zaltaren.sdk.model.organization.ThemeColors;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThemeColorsParsers {

    public static final class ThemeColorsParser implements Parser2 {

        @Override
        public final Object parse(String json) throws JSONException {
            return parseThemeColors(json);
        }

        public static ThemeColors parseThemeColors(String json) throws JSONException {
            JSONObject jsonObject = new JSONObject(json);

            // The colors are passed in a fixed order (primary, secondary, success, warning,
            // danger, info, default), which must match the order of the ThemeColors constructor's
            // parameters.
            return new ThemeColors(
                    optThemeColor(jsonObject, "primary"),
                    optThemeColor(jsonObject, "secondary"),
                    optThemeColor(jsonObject, "success"),
                    optThemeColor(jsonObject, "warning"),
                    optThemeColor(jsonObject, "danger"),
                    optThemeColor(jsonObject, "info"),
                    optThemeColor(jsonObject, "default"));
        }

        private static String optThemeColor(JSONObject jsonObject, String mainBrand) throws JSONException {
            // optString gives an empty string for a missing key, and an empty value maps to null.
            // Otherwise "#" is prefixed, so a stored value of ff8800 becomes #ff8800.
            String primaryColor = jsonObject.optString(mainBrand);
            if (primaryColor.isEmpty()){
                return null;
            } else {
                return "#"+jsonObject.optString(mainBrand);
            }
        }
    }
}
