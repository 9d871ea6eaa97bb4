/*
 * Mutable record of one occurrence: it is created with an event id and phone id, gets its server
 * id through setId once numbered, and gets its click and conversion times through setters or
 * clickedNow and convertedNow. isClicked and isConverted only test whether those times are set.
 * Parceling goes field by field, and the parcel constructor reads the two ints, the long and the
 * two times in the same order writeToParcel writes them; that constructor and phoneId are
 * protected, open to subclasses.
 */
package es.zaltaren.sdk.model.geofencing;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * One occurrence of a geofencing event on this device: the server's occurrence id, the event it
 * belongs to, the phone id it was reported with, and when it was clicked and converted.
 */
public class EventOccurrence implements Parcelable {

    /** Id of an occurrence the server has not numbered yet. */
    public static final int NO_ID = 0;

    /**
     * Starts at NO_ID, so a new occurrence reports hasId false until setId gives it a nonzero
     * value; setting 0 later makes it unnumbered again.
     */
    private int id = NO_ID;
    private int eventId;
    protected long phoneId;
    private Date whenClicked;
    private Date whenConverted;

    public EventOccurrence() {
    }

    public EventOccurrence(int eventId, long phoneId) {
        this.eventId = eventId;
        this.phoneId = phoneId;
    }

    protected EventOccurrence(Parcel in) {
        id = in.readInt();
        eventId = in.readInt();
        phoneId = in.readLong();
        long clicked = in.readLong();
        long converted = in.readLong();
        // Any negative value reads back as null, matching the -1 that writeToParcel stores for a
        // missing date; a date at epoch time 0 is kept as a date.
        whenClicked = clicked < 0 ? null : new Date(clicked);
        whenConverted = converted < 0 ? null : new Date(converted);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** True once the server has given this occurrence an id. */
    public boolean hasId() {
        return id != NO_ID;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public long getPhoneId() {
        return phoneId;
    }

    public Date getWhenClicked() {
        return whenClicked;
    }

    public void setWhenClicked(Date whenClicked) {
        this.whenClicked = whenClicked;
    }

    public Date getWhenConverted() {
        return whenConverted;
    }

    public void setWhenConverted(Date whenConverted) {
        this.whenConverted = whenConverted;
    }

    public boolean isClicked() {
        return whenClicked != null;
    }

    public boolean isConverted() {
        return whenConverted != null;
    }

    /** Marks the occurrence as clicked at the current time. */
    public void clickedNow() {
        whenClicked = new Date();
    }

    /** Marks the occurrence as converted at the current time. */
    public void convertedNow() {
        whenConverted = new Date();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(eventId);
        dest.writeLong(phoneId);
        // A click 1500 ms after the epoch is written as 1500, and an unclicked occurrence as -1.
        dest.writeLong(whenClicked == null ? -1 : whenClicked.getTime());
        dest.writeLong(whenConverted == null ? -1 : whenConverted.getTime());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EventOccurrence> CREATOR = new Creator<EventOccurrence>() {
        @Override
        public EventOccurrence createFromParcel(Parcel in) {
            return new EventOccurrence(in);
        }

        @Override
        public EventOccurrence[] newArray(int size) {
            return new EventOccurrence[size];
        }
    };
}
