/*
 * Describes a category for points of interest: a code, a localized name, icon URLs for the
 * selected and unselected states, and a public flag, and carries them through Android Parcels.
 * Values come from the Builder, whose build() passes it to a private constructor that keeps field
 * defaults for anything left null, or from CREATOR, which reads fields in the order writeToParcel
 * writes them. DEFAULT is a shared public category built once at class load and used by Poi as its
 * fallback.
 */
package es.zaltaren.sdk.model.cartography;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.I18nString;
import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.model.URL;

import java.util.Locale;

public class PoiCategory extends Resource implements Parcelable {

    /**
     * This is the log tag.
     */
    private static final String TAG = PoiCategory.class.getSimpleName();

    /**
     * Created during class loading with a code, a Spanish and an English name, and the public flag
     * set; the icon URLs stay URL.EMPTY because the builder leaves them null.
     */
    public static final PoiCategory DEFAULT = new PoiCategory.Builder()
            .code("zaltaren-no-category")
            .name(new I18nString.Builder()
                    .put("es", "Sin categor\u00eda")
                    .put(Locale.ENGLISH, "No category")
                    .build()
            )
            .isPublic(true)
            .build();

    private String code = "";

    private I18nString name = I18nString.EMPTY;

    private URL unselectedIconUrl = URL.EMPTY;

    private URL selectedIconUrl = URL.EMPTY;

    /**
     * Stays false unless the builder sets it, since a null Boolean in the builder is skipped.
     */
    private boolean publicFlag = false;

    // Private constructor for de-serialization
    private PoiCategory(Parcel in) {
        super(in);
        code = in.readString();
        name = in.readParcelable(I18nString.class.getClassLoader());
        unselectedIconUrl = in.readParcelable(URL.class.getClassLoader());
        selectedIconUrl = in.readParcelable(URL.class.getClassLoader());
        // Reads back the single byte that writeToParcel writes as 1 or 0; any non-zero byte counts
        // as public.
        publicFlag = in.readByte() != 0;
    }

    public static final Creator<PoiCategory> CREATOR = new Creator<PoiCategory>() {
        @Override
        public PoiCategory createFromParcel(Parcel in) {
            return new PoiCategory(in);
        }

        @Override
        public PoiCategory[] newArray(int size) {
            return new PoiCategory[size];
        }
    };

    /**
     * @return the code of the category.
     */
    public final String getCode() {
        return this.code;
    }

    public final String getName() {
        // Delegates to the I18nString's defaultValue; getNameAsI18n gives the whole localized
        // name.
        return this.name.defaultValue();
    }

    public I18nString getNameAsI18n() {
        return this.name;
    }

    public final URL getSelectedIconUrl() {
        return selectedIconUrl;
    }

    public final URL getUnselectedIconUrl() {
        return unselectedIconUrl;
    }

    public final boolean isPublic() {
        return publicFlag;
    }

    /**
     * Copies only non-null builder values, so unset fields keep the defaults: empty code,
     * I18nString.EMPTY, URL.EMPTY icons and false.
     */
    private PoiCategory(Builder builder) {
        super(builder);
        if (builder.code != null) code = builder.code;
        if (builder.name != null) name = builder.name;
        if (builder.unselectedIconUrl != null) unselectedIconUrl = builder.unselectedIconUrl;
        if (builder.selectedIconUrl != null) selectedIconUrl = builder.selectedIconUrl;
        if (builder.publicFlag != null) publicFlag = builder.publicFlag;
    }

    public static final class Builder extends Resource.Builder<Builder> {

        private String code;
        private I18nString name;
        private URL unselectedIconUrl;
        private URL selectedIconUrl;
        private Boolean publicFlag;

        public Builder() {
        }

        /**
         * Reads through the getters, so the copy starts with the same name object and icon URL
         * objects as the source.
         */
        public Builder(PoiCategory poiCategory) {
            super(poiCategory);
            code = poiCategory.getCode();
            name = poiCategory.getNameAsI18n();
            unselectedIconUrl = poiCategory.getUnselectedIconUrl();
            selectedIconUrl = poiCategory.getSelectedIconUrl();
            publicFlag = poiCategory.isPublic();
        }


        /**
         * Builds the POI category.
         *
         * @return a new POI category
         */
        public final PoiCategory build() {
            return new PoiCategory(this);
        }

        public final Builder code(String code) {
            this.code = code;
            return this;
        }

        /**
         * Takes a boxed Boolean so that null means not set; build() then leaves publicFlag false.
         */
        public final Builder isPublic(Boolean publicFlag) {
            this.publicFlag = publicFlag;
            return this;
        }

        public final Builder name(I18nString name) {
            this.name = name;
            return this;
        }


        public final Builder selectedIcon(URL selectedIconUrl) {
            this.selectedIconUrl = selectedIconUrl;
            return this;
        }

        public final Builder unselectedIcon(URL unselectedIconUrl) {
            this.unselectedIconUrl = unselectedIconUrl;
            return this;
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        PoiCategory category = (PoiCategory) o;

        // Checks the primitive flag first, then runs null-safe comparisons of the reference
        // fields, over the same set hashCode uses.
        if (publicFlag != category.publicFlag) return false;
        if (code != null ? !code.equals(category.code) : category.code != null) return false;
        if (name != null ? !name.equals(category.name) : category.name != null) return false;
        if (unselectedIconUrl != null ? !unselectedIconUrl.equals(category.unselectedIconUrl) : category.unselectedIconUrl != null)
            return false;
        return selectedIconUrl != null ? selectedIconUrl.equals(category.selectedIconUrl) : category.selectedIconUrl == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (unselectedIconUrl != null ? unselectedIconUrl.hashCode() : 0);
        result = 31 * result + (selectedIconUrl != null ? selectedIconUrl.hashCode() : 0);
        // Maps the flag to 1 or 0 so true and false add different amounts; for example, a result
        // of 10 with the flag true gives 311.
        result = 31 * result + (publicFlag ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PoiCategory{" +
                "code='" + code + '\'' +
                ", name=" + name +
                ", unselectedIconUrl=" + unselectedIconUrl +
                ", selectedIconUrl=" + selectedIconUrl +
                ", isPublic=" + publicFlag +
                "} " + super.toString();
    }

    @Override
    @SuppressWarnings("RedundantCast")
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(code);
        dest.writeParcelable(name, flags);
        dest.writeParcelable(unselectedIconUrl, flags);
        dest.writeParcelable(selectedIconUrl, flags);
        // Must stay the last write to match the Parcel constructor, which reads the flag after
        // both icon URLs.
        dest.writeByte((byte) (publicFlag ? 1 : 0));
    }
}
