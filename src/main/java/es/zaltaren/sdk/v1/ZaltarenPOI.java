package es.zaltaren.sdk.v1;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.utils.filter.Filterable;

import java.util.Map;

/**
 * A ZaltarenPOI is a point with certain properties.
 * Superclass for ZaltarenIndoorPOI and ZaltarenOutdoorPOI.
 *
 * @deprecated Please do not use this class.
 */
@Deprecated
public abstract class ZaltarenPOI implements Parcelable, Filterable{

    /**@deprecated Please do not use this class.*/
    @Deprecated
    protected ZaltarenPOI() {
        //Do nothing
    }

    /**@deprecated Please do not use this class.*/
    @Deprecated
    protected Poi wrapped;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ZaltarenPOI that = (ZaltarenPOI) o;

        // Equality and hashing depend only on the wrapped Poi, and the classes must match, so an
        // indoor and an outdoor POI with equal Poi differ.
        return wrapped != null ? wrapped.equals(that.wrapped) : that.wrapped == null;
    }

    /**
     * the id for this building
     * @deprecated Please do not use this class.
     * @return id for this building
     */
    @Deprecated
    public int getBuildingId() {
        try {
            return Integer.valueOf(wrapped.getBuildingIdentifier());
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    /**
     * Returns a ZaltarenPOICategory object for the category of this POI.
     * @deprecated Please do not use this class.
     * @return ZaltarenPOICategory object for the category of this POI.
     */
    @Deprecated
    public ZaltarenPOICategory getCategory() {
        return new ZaltarenPOICategory(wrapped.getCategory());
    }

    @Override
    @Deprecated
    public Map<String, String> getCustomFields() {
        return wrapped.getCustomFields();
    }

    /**@deprecated Please do not use this class.*/
    @Deprecated
    public String getDescription() {
        return wrapped.getInfoHtml();
    }

    /**
     * The description of a POI can be a simple string or also have some HTML tags.
     * @deprecated Please do not use this class.
     * @return The description formatted as HTML.
     */
    @Deprecated
    public String getHtmldescription() {
        return wrapped.getInfoHtml();
    }

    /**
     * @deprecated Please do not use this class.
     * @return id for this POI
     */
    @Deprecated
    public int getId() {
        try {
            // "-1" and non-numeric identifiers both give 0, so 0 cannot tell them apart.
            if ("-1".equals(wrapped.getIdentifier()))
                return 0;
            return Integer.valueOf(wrapped.getIdentifier());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * For indoor POIs, this refers to the level id where the POI is located in.
     * @deprecated Please do not use this class.
     * @return levelId This refers to the level id where the POI is located in.
     */
    @Deprecated
    protected int getLevelId() {
        try {
            // A floor identifier that is not an integer string gives 0.
            return Integer.valueOf(wrapped.getFloorIdentifier());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**@deprecated Please do not use this class.*/
    @Deprecated
    public String getName() {
        return wrapped.getName();
    }

    /**
     * @deprecated Please do not use this class.
     * @deprecated Use getCategory()
     */
    @Deprecated
    public String getType() {
        // A missing type name gives "" rather than null, so callers can compare without a null
        // check.
        String type_name =  wrapped.getCustomFields().get(CUSTOM_FIELDS_IDS.TYPE_NAME);
        if(type_name == null){
            return "";
        }else{
            return type_name;
        }
    }

    /**
     * @deprecated Please do not use this class.
     * @deprecated Use getCategory()
     */
    @Deprecated
    public int getTypeId() {
        String type_id =  wrapped.getCustomFields().get(CUSTOM_FIELDS_IDS.TYPE_ID);
        if(type_id == null){
            return 0;
        }else{
            // Unlike the id getters, a non-numeric type_id throws NumberFormatException instead of
            // giving 0.
            return Integer.parseInt(type_id);
        }
    }

    @Deprecated
    public Poi getWrapped() {
        return wrapped;
    }

    @Override
    public int hashCode() {
        return wrapped != null ? wrapped.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ZaltarenPOI{" +
                "wrapped=" + wrapped +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the wrapped Poi is written; subclasses add nothing, so their parcel constructors
        // just delegate here.
        dest.writeParcelable(this.wrapped, flags);
    }

    protected ZaltarenPOI(Parcel in) {
        this.wrapped = in.readParcelable(Poi.class.getClassLoader());
    }

    @Deprecated
    public static final class CUSTOM_FIELDS_IDS {
        public static final String TYPE_NAME = "type_name";
        public static final String TYPE_ID = "type_id";

        public static final String SERGAS_CUSTOM_ID = "sergas_properties_custom_id";
        public static final String SERGAS_HAS_SHIFTS = "sergas_properties_has_shifts";
    }

}
