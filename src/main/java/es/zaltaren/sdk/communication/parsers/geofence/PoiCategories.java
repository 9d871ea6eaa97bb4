/*
 * Maps a POI category JSON object to a PoiCategory through its builder. A JSON array of such
 * objects becomes a list by wrapping the single-object parser in ListParser. The enclosing class
 * extends ZaltarenPOICategory with a constructor that passes a null Parcel, and holds the two
 * parsers as nested classes.
 */
package es.zaltaren.sdk.communication.parsers.geofence;

import android.os.Parcel;

import es.zaltaren.sdk.communication.parsers.JsonHelper;
import es.zaltaren.sdk.communication.parsers.ListParser;
import es.zaltaren.sdk.communication.parsers.Parser2;
import es.zaltaren.sdk.model.I18nString;
import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.v1.ZaltarenPOICategory;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class PoiCategories extends ZaltarenPOICategory {

    protected PoiCategories() {
        super((Parcel) null);
    }

    public final static class PoiCategoryParser implements Parser2 {
        @Override
        public final Object parse(String json) throws JSONException {
            JSONObject jsonObject = new JSONObject(json);

            PoiCategory.Builder poiCategoryBuilder = new PoiCategory.Builder().
                    identifier(JsonHelper.getStringOr(jsonObject, "id", null)).
                    code(JsonHelper.getStringOr(jsonObject, "code", null));
            String iconUrl = JsonHelper.getStringOr(jsonObject, "icon_url", null);
            if (iconUrl != null) {
                poiCategoryBuilder.unselectedIcon(new URL(iconUrl));
            }

            String selectedIconUrl = JsonHelper.getStringOr(jsonObject, "selected_icon_url", null);
            // selected_icon_url is set only when the key is present and not JSON null. icon_url,
            // by contrast, is set whenever getStringOr yields a non-null value.
            if (!jsonObject.isNull("selected_icon_url")) {
                poiCategoryBuilder.selectedIcon(new URL(selectedIconUrl));
            }
            // Without a non-null public field, the builder's own default stays in place.
            if (!jsonObject.isNull("public")) {
                poiCategoryBuilder.isPublic(jsonObject.optBoolean("public"));
            }

            I18nString.Builder localesBuilder = new I18nString.Builder();
            // Names are keyed by ISO 639-2 codes: "eng" for name_en and "spa" for name_es. Each is
            // passed to the builder even when its field is missing.
            localesBuilder.put(Locale.ENGLISH.getISO3Language(), JsonHelper.getStringOr(jsonObject, "name_en", null));
            localesBuilder.put(new Locale("es").getISO3Language(), JsonHelper.getStringOr(jsonObject, "name_es", null));
            poiCategoryBuilder.name(localesBuilder.build());

            return poiCategoryBuilder.build();
        }
    }

    public final static class PoiCategoryListParser implements Parser2 {
        @Override
        public final Object parse(String json) throws JSONException {
            // A new ListParser wrapping a new PoiCategoryParser is built on every call, so no
            // state carries over between calls.
            return new ListParser<>(new PoiCategoryParser()).parseList(json);
        }
    }
}
