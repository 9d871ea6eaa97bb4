package es.zaltaren.sdk.v1;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.model.cartography.Circle;
import es.zaltaren.sdk.model.geofencing.EventOccurrence;
import es.zaltaren.sdk.utils.Handler;

import java.util.Collections;
import java.util.Map;

/**
 * A geofencing event.
 *
 * You can work with the ZaltarenEvent by using the following methods:
 * {@link es.zaltaren.sdk.v1.ZaltarenEvent#notifyClicked(Context, String)},
 * {@link es.zaltaren.sdk.v1.ZaltarenEvent#notifyConverted(Context, String)},
 * {@link es.zaltaren.sdk.v1.ZaltarenEvent#notifySeen(Context, String)}.
 */
public class ZaltarenEvent implements Parcelable{

    private static final String tag = ZaltarenEvent.class.getSimpleName();
    private int id;
    protected String name;
    protected String html;
    protected ZaltarenConversionArea conversionArea;
    protected Circle conversion;
    protected Circle trigger;
    protected Map<String, String> customFields;
    private EventOccurrence occurrence = null;

    /**
     * Default constructor
     */
    public ZaltarenEvent() {
        this.name = "";
        this.html = "";
        // The default conversion area has four corners at the origin and a final argument of 0;
        // trigger and conversion stay null, so trigger-based getters throw on a
        // default-constructed event.
        this.conversionArea = new ZaltarenConversionArea(new Point2f(0.0d, 0.0d), new Point2f(0.0d, 0.0d), new Point2f(0.0d, 0.0d), new Point2f(0.0d, 0.0d), 0);
        customFields = Collections.emptyMap();
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them (id, name, html, conversion
     * area, conversion, trigger, occurrence, custom fields); changing one side without the other
     * misreads every later field.
     */
    protected ZaltarenEvent(Parcel parcel) {
        this.id = parcel.readInt();
        this.name = parcel.readString();
        this.html = parcel.readString();
        this.conversionArea = parcel.readParcelable(ZaltarenConversionArea.class.getClassLoader());
        this.conversion = parcel.readParcelable(Circle.class.getClassLoader());
        this.trigger = parcel.readParcelable(Circle.class.getClassLoader());
        this.occurrence = parcel.readParcelable(EventOccurrence.class.getClassLoader());
        // readHashMap returns a HashMap in place of the empty map the default constructor sets, so
        // custom fields come back as a mutable map after a parcel round trip.
        this.customFields = parcel.readHashMap(ZaltarenEvent.class.getClassLoader());
    }

    /**
     * Returns the building id this event applies to.
     * @return the building id.
     */
    public int getBuildingId(){
        // Throws NumberFormatException when the trigger center's building identifier is not an
        // integer string, and NullPointerException when trigger is null.
        return Integer.parseInt(this.trigger.getCenter().getBuildingIdentifier());   }

    public Circle getConversion() {
        return conversion;
    }

    public ZaltarenConversionArea getConversionArea() {
        return conversionArea;
    }

    public Map<String, String> getCustomFields() {
        return customFields;
    }

    /**
     * Returns the floor id this event applies to.
     * @return the floor id.
     */
    public int getFloor_id() {
        // Same rule as getBuildingId: the floor identifier must parse as an int and trigger must
        // be set.
        return Integer.parseInt(this.trigger.getCenter().getFloorIdentifier());
    }

    /**
     * Returns a string that, if not empty, contains a HTML message this event may be triggering.
     * @return                          The HTML message.
     */
    public String getHtml() {
        return this.html;
    }


    /**
     * Returns the id of the event.
     * @return                          The event id.
     */
    public int getId() {
        return this.id;
    }


    /**
     * Return the name of the event.
     * @return                          The event name.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Returns the radius of the event.
     * @return                          The event radius.
     */
    public float getRadius() {
        // Reads the trigger circle, so a null trigger throws here.
        return this.trigger.getRadius();
    }

    public Circle getTrigger() {
        return trigger;
    }

    /**
     * Returns the x coordinate of the trigger point of the event.
     * @return                          The event x coordinate.
     */
    public float getX() {
        // The cartesian x is narrowed to float, so large or very precise values lose digits.
        return (float) this.trigger.getCenter().getCartesianCoordinate().getX();
    }

    /**
     * Returns the y coordinate of the trigger point of the event.
     * @return                          The event y coordinate.
     */
    public float getY() {
        return (float) this.trigger.getCenter().getCartesianCoordinate().getY();
    }

    /**
     * Reports that this event was clicked. The context and tag are not used.
     * @param context                Not used.
     * @param tag                    Not used.
     * @return                       The result of reporting the click.
     */
    @Deprecated
    public boolean notifyClicked(Context context, String tag) {
        // Reports against the stored occurrence; a null occurrence is passed as is. On success the
        // occurrence is replaced by the one the server returns, so later clicked or converted
        // reports use it.
        return ZaltarenSdk.communicationManager().eventClicked(occurrence, null, new Handler() {
            @Override
            public void onSuccess(Object data) {
                occurrence = (EventOccurrence) data;
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                // The failure leaves the stored occurrence unchanged.
                String logTag = ZaltarenEvent.tag;
            }
        });
    }

    /**
     * Reports that this event was converted. The context and tag are not used.
     * @param context                Not used.
     * @param tag                    Not used.
     * @return                       The result of reporting the conversion.
     */
    @Deprecated
    public boolean notifyConverted(Context context, String tag) {
        // Uses the same occurrence as notifyClicked, and a successful reply replaces it.
        return ZaltarenSdk.communicationManager().eventConverted(occurrence, null, new Handler() {
            @Override
            public void onSuccess(Object data) {
                occurrence = (EventOccurrence) data;
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                String logTag = ZaltarenEvent.tag;
            }
        });
    }

    /**
     * Reports that this event was seen. The context and tag are not used.
     * @param context                Not used.
     * @param tag                    Not used.
     * @return                       The result of reporting the impact.
     */
    @Deprecated
    public boolean notifySeen(Context context, String tag) {
        // Passes the event itself rather than the occurrence; its success callback is what first
        // stores an occurrence for the click and conversion reports.
        return ZaltarenSdk.communicationManager().eventSeen(this, null, new Handler() {
            @Override
            public void onSuccess(Object data) {
                occurrence = (EventOccurrence) data;
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                String logTag = ZaltarenEvent.tag;
                error.toString();
            }
        });
    }

    /**
     * Sets the id of the event.
     * @param id                        The event id.
     */
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // id and conversionArea are left out of the text.
        return "ZaltarenEvent{" +
                "name='" + name + '\'' +
                ", html='" + html + '\'' +
                ", trigger=" + trigger +
                ", conversion=" + conversion +
                ", customFields=" + customFields +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.html);
        dest.writeParcelable(this.conversionArea, flags);
        dest.writeParcelable(this.conversion, flags);
        dest.writeParcelable(this.trigger, flags);
        dest.writeParcelable(this.occurrence, flags);
        // Must stay last, matching the final read in the parcel constructor.
        dest.writeMap(this.customFields);
    }

    public static final Creator<ZaltarenEvent> CREATOR = new Creator<ZaltarenEvent>() {
        @Override
        public ZaltarenEvent createFromParcel(Parcel source) {
            return new ZaltarenEvent(source);
        }

        @Override
        public ZaltarenEvent[] newArray(int size) {
            return new ZaltarenEvent[size];
        }
    };
}
