package es.zaltaren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.utils.helpers.ListCopy;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * Model class for internationalized Strings.
 */
public final class I18nString implements Parcelable {

    private static final String TAG = I18nString.class.getSimpleName();
    /**
     * A key which represents any language. See {@code values} in{@link #I18nString(Map)}.
     */
    public static final String ANY_LANGUAGE = "all_language";
    public static final I18nString EMPTY = new Builder()
            .anyLanguage("")
            .build();
    private static final Locale DEFAULT_LOCALE = Locale.ENGLISH;
    public static final Creator<I18nString> CREATOR = new Creator<I18nString>() {
        @Override
        public I18nString createFromParcel(Parcel in) {
            return new I18nString(in);
        }

        @Override
        public I18nString[] newArray(int size) {
            return new I18nString[size];
        }
    };
    private Map<String , String> values;

    /**
     * The parcel stores a count followed by alternating key and value strings, matching
     * writeToParcel.
     */
    private I18nString(Parcel in) {
        int size;

        size = in.readInt();
        values = new HashMap<>(size);

        for (int i = 0; i < size; i++) {
            values.put(in.readString() , in.readString());
        }
    }

    /**
     * Wraps a Map of translated strings.
     *
     * @param values A {@code Map<String, String>} object, with the following values:
     *               <ul>
     *               <li>The keys should be ISO 639-2/3 language codes (three-letter ISO language code).</li>
     *               <li>The keys can also use ISO 639-1 language codes (two-letter ISO language code),
     *               but these will be translated to ISO 639-2/3 internaly.</li>
     *               <li>If the key is {@link #ANY_LANGUAGE} the value is taken as a default value
     *               for all languages.</li>
     *               <li>Values must not contain null keys or null values.</li>
     *               </ul>
     */
    public I18nString(Map<String , String> values) {
        if (values == null) {
            throw new IllegalArgumentException("values was null");
        }
        // Null keys and null values are rejected because get() treats a null lookup result as
        // "missing" and then falls back to ANY_LANGUAGE.
        if (values.containsKey(null)) {
            throw new IllegalArgumentException("values had a null key");
        }
        if (values.containsValue(null)) {
            throw new IllegalArgumentException("values had a null value");
        }

        // Keys are converted to ISO3 here, as the Builder does, so they match get() and has(),
        // which convert the lookup key.
        Map<String , String> converted = new HashMap<>(values.size());
        for (Map.Entry<String , String> entry : values.entrySet()) {
            converted.put(toIso3Language(entry.getKey()) , entry.getValue());
        }
        this.values = ListCopy.copyOf(converted);
    }

    /**
     * Converts any language string to ISO_639-2/3
     *
     * @param language (3-character or 2-character) ISO_639 string
     * @return The 3-char ISO_639 code**/
    private static String toIso3Language(String language) {
        String languageIso3;

        // Locale.getISO3Language throws MissingResourceException for codes it cannot map. In that
        // case the input is kept as it is.
        if(language.length() >= 2) { // 2 or 3 chars~ Convert to iso3 string
            try {
                languageIso3 = new Locale(language).getISO3Language();
            } catch (MissingResourceException e) {
                languageIso3 = language;
            }
        } else { // 1 char: return it as it was received
            languageIso3 = language;
        }

        // If the conversion gives an empty result, the original input is used instead.
        if(languageIso3 == null || languageIso3.isEmpty()) {
            languageIso3 = language;
        }

        return languageIso3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        I18nString that = (I18nString) o;

        return values != null ? values.equals(that.values) : that.values == null;
    }

    @Override
    public int hashCode() {
        return values != null ? values.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "I18nString{" +
                "values=" + values +
                '}';
    }

    /**
     * Gets the value associated with the provided ISO 639-2/3 language, ISO 639-1 language or
     * ANY_LANGUAGE key.
     *
     * @param language A 3-letter ISO language code or 2-letter ISO_639 language code
     * @return The translated String of the Map for the given key, or ANY_LANGUAGE's
     * value if not found, or empty String if none.
     */
    public String get(String language) {
        // The loop runs at most twice. The first pass uses the requested language and the second
        // uses ANY_LANGUAGE, after which it returns "" if still not found.
        while (true) {
            if (language == null) {
                language = ANY_LANGUAGE;
            }
            String value = values.get(toIso3Language(language));
            if (value != null) return value;
            if (language.equals(ANY_LANGUAGE)) return "";
            language = ANY_LANGUAGE;
        }
    }

    /**
     * Gets the value associated with provided locale
     *
     * @param locale A Locale not null
     * @return The translated String**/
    public String get(Locale locale) {
        if (locale == null) {
            throw new IllegalArgumentException("locale was null");
        }
        // The locale is reduced to its ISO3 language, so country and variant are ignored.
        return get(locale.getISO3Language());
    }

    /**
     * Checks if the specified ISO 639-2/3 or ISO 639-1 language code is present in the map.
     *
     * @param language A 3-letter ISO_639 language code or 2-letter ISO_639 language code
     * @return If any value is found for the specified language key**/
    public boolean has(String language) {
        return values.containsKey(toIso3Language(language));
    }

    /**
     * Gets the value associated with ANY_LANGUAGE, or with the device's default language
     * (identified by the ISO_639-2/3 iso3Language() ) if ANY_LANGUAGE does not have a value
     * associated. If neither has a value associated, the value for DEFAULT_LOCALE is fetched.
     *
     * @return The String for ANY_LANGUAGE, or the default language,
     * or DEFAULT_LOCALE as a last resort.
     */
    public String defaultValue() {
        String iso3Language = Locale.getDefault()
                .getISO3Language();
        // Try ANY_LANGUAGE first.
        if (has(ANY_LANGUAGE)) {
            return get(ANY_LANGUAGE);
        }
        // Try default one.
        if (has(iso3Language)) {
            return get(iso3Language);
        }
        // Try DEFAULT_LOCALE.
        return get(DEFAULT_LOCALE);
    }

    @Override
    public void writeToParcel(Parcel dest , int flags) {
        // Writing the size first lets the reader pre-size its map and know how many pairs follow.
        dest.writeInt(values.size());

        for (Map.Entry<String , String> entry : values.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }


    /**
     * Builder for I18nString.
     **/
    public static final class Builder {
        private Map<String , String> values;

        public Builder() {
            values = new HashMap<>();
        }

        public Builder(String anyLanguage) {
            this();
            put(ANY_LANGUAGE , anyLanguage);
        }

        public Builder(I18nString i18nString) {
            this();
            if (i18nString != null) {
                // This copy replaces the map created by this(), so the builder does not modify the
                // source instance's map.
                values = new HashMap<>(i18nString.values);
            }
        }

        public Builder anyLanguage(String anyLanguage) {
            put(I18nString.ANY_LANGUAGE , anyLanguage);
            return this;
        }

        public Builder put(String language , String value) {
            if (language != null && value != null) {
                // Keys are stored in ISO3 form so that they match the conversion done on lookup.
                // Null keys and null values are silently dropped.
                values.put(I18nString.toIso3Language(language) , value);
            }
            return this;
        }

        public Builder put(Locale locale , String value) {
            if (locale != null && value != null) {
                put(locale.getISO3Language() , value);
            }
            return this;
        }

        public I18nString build() {
            return new I18nString(values);
        }
    }
}
