/*
 * Wraps a PoiCategory behind the older category API and forwards the code, names and public flag
 * to it. It moves across Android parcels by writing the wrapped category as one nested parcelable
 * and reading it back with the CREATOR. Equality and hash code come from the wrapped category, so
 * two wrappers are equal when their wrapped categories are equal or both are null.
 */
package es.zaltaren.sdk.v1;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.cartography.PoiCategory;

import java.util.Locale;

/**
 * @deprecated See {@link es.zaltaren.sdk.model.cartography.PoiCategory PoiCategory}.
 */
@Deprecated
public class ZaltarenPOICategory implements Parcelable {

    public static final int NORMAL_ICON = 0;
    public static final int SELECTED_ICON = 1;

    private PoiCategory wrapped;

    public ZaltarenPOICategory(PoiCategory poiCategory) {
        this.wrapped = poiCategory;
    }

    protected ZaltarenPOICategory(Parcel in) {
        // Reads the one parcelable that writeToParcel writes, using PoiCategory's class loader;
        // the two methods must stay in step.
        wrapped = in.readParcelable(PoiCategory.class.getClassLoader());
    }

    public String getCode() {
        return wrapped.getCode();
    }

    public String getNameEn() {
        // The English name is looked up with a Locale key, while getNameEs uses the plain language
        // string "es".
        return wrapped.getNameAsI18n().get(Locale.ENGLISH);
    }

    public String getNameEs() {
        return wrapped.getNameAsI18n().get("es");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(wrapped, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ZaltarenPOICategory that = (ZaltarenPOICategory) o;

        // Two wrappers with null wrapped values count as equal, which matches hashCode returning 0
        // for null.
        return wrapped != null ? wrapped.equals(that.wrapped) : that.wrapped == null;

    }

    @Override
    public int hashCode() {
        return wrapped != null ? wrapped.hashCode() : 0;
    }

    public static final Creator<ZaltarenPOICategory> CREATOR = new Creator<ZaltarenPOICategory>() {
        @Override
        public ZaltarenPOICategory createFromParcel(Parcel in) {
            return new ZaltarenPOICategory(in);
        }

        @Override
        public ZaltarenPOICategory[] newArray(int size) {
            return new ZaltarenPOICategory[size];
        }
    };

    @Override
    public String toString() {
        return "ZaltarenPOICategory{wrapped=" + wrapped + "}";
    }

    public boolean isPublic() {
        return wrapped.isPublic();
    }

    public PoiCategory getWrapped() {
        return wrapped;
    }
}
