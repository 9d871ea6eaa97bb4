/*
 * Bundles one building with its floors, events, indoor and outdoor points of interest and
 * geofences into a single Parcelable value. The Builder fills it and keeps an all-default building
 * and empty lists for anything left null. containsPoint checks a point against the building
 * identity, the listed floors and the dimensions. The Parcel pair writes every collection as a
 * list and reads the lists back in the same order.
 */
package es.zaltaren.sdk.model.cartography;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.utils.helpers.ListCopy;
import es.zaltaren.sdk.v1.ZaltarenEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class BuildingInfo implements Parcelable {

    /**
     * An all-default Building, so getBuilding does not return null for an instance whose builder
     * left the building unset.
     */
    private Building building = new Building.Builder().build();

    /**
     * Collections.emptyList throws UnsupportedOperationException on add. Callers must not try to
     * modify a collection returned for a field the builder left unset.
     */
    private Collection<Floor> floors = Collections.emptyList();

    private Collection<ZaltarenEvent> events = Collections.emptyList();

    private Collection<Poi> indoorPOIs = Collections.emptyList();

    private Collection<Poi> outdoorPOIs = Collections.emptyList();

    private Collection<Geofence> geofences = Collections.emptyList();

    /**
     * Stores the builder's collections as the same references. Later changes to a collection
     * passed to a setter show through this object.
     */
    protected BuildingInfo(Builder builder) {
        if (builder.building != null)
            building = builder.building;
        if (builder.floors != null)
            floors = builder.floors;
        if (builder.events != null)
            events = builder.events;
        if (builder.indoorPOIs != null)
            indoorPOIs = builder.indoorPOIs;
        if (builder.outdoorPOIs != null)
            outdoorPOIs = builder.outdoorPOIs;
        if (builder.geofences != null)
            geofences = builder.geofences;
    }

    public final Building getBuilding() {
        return building;
    }

    public final Collection<Floor> getFloors() {
        return floors;
    }

    public final Collection<ZaltarenEvent> getEvents() {
        return events;
    }

    public final Collection<Poi> getIndoorPOIs() {
        return indoorPOIs;
    }

    public final Collection<Poi> getOutdoorPOIs() {
        return outdoorPOIs;
    }

    public final Collection<Geofence> getGeofences(){return geofences;}

    /**
     * Returns true only when the point is indoor, carries this building's identifier, names a
     * floor listed in floors, and has planar x and y that pass the dimensions' contains test. The
     * identity checks run before the geometric one. For building "12" with floors "1" and "3", a
     * point on building "12", floor "3" reaches the dimensions check, while floor "2" returns
     * false. point and its building identifier must be non-null, since methods are called on them.
     */
    public boolean containsPoint(Point point) {

        if(point.isOutdoor()) return false;
        if(!point.getBuildingIdentifier().equals(building.getIdentifier())) return false;

        boolean foundFloor = false;
        // With no floors the loop never finds a match, so every point is rejected.
        for(Floor floor: floors){
            if(floor.getIdentifier().equals(point.getFloorIdentifier())){
                foundFloor = true;
                break;
            }
        }
        if(!foundFloor) return false;

        if(!building.getDimensions().contains(
                point.getCartesianCoordinate().getX(), point.getCartesianCoordinate().getY()
        )){
            return false;
        }


        return true;

    }

    @Override
    public String toString() {
        return "Building{" +
                "building=" + "'" + building + "'\n" +
                ", floors=" + "'" + floors + "'\n" +
                ", events=" + "'" + events + "'\n" +
                ", indoorPOIs=" + "'" + indoorPOIs + "'\n" +
                ", outdoorPOIs=" + outdoorPOIs + "'\n" +
                ", geofences=" + geofences + "'\n" +
                '}';
    }


    public static class Builder {
        private Building building;

        private Collection<Floor> floors;

        private Collection<ZaltarenEvent> events;

        private Collection<Poi> indoorPOIs;

        private Collection<Poi> outdoorPOIs;

        private Collection<Geofence> geofences;

        public Builder() {
        }

        /**
         * Shares the Building reference. Each collection is passed through ListCopy.copy rather
         * than reusing the source's reference.
         */
        public Builder(BuildingInfo buildingInfo) {
            this.building = buildingInfo.building;
            this.floors = ListCopy.copy(buildingInfo.floors);
            this.events = ListCopy.copy(buildingInfo.events);
            this.indoorPOIs = ListCopy.copy(buildingInfo.indoorPOIs);
            this.outdoorPOIs = ListCopy.copy(buildingInfo.outdoorPOIs);
            this.geofences = ListCopy.copy(buildingInfo.geofences);
        }

        public Builder building(Building building) {
            this.building = building;
            return this;
        }

        public Builder floors(Collection<Floor> floors) {
            this.floors = floors;
            return this;
        }

        public Builder events(Collection<ZaltarenEvent> events) {
            this.events = events;
            return this;
        }

        public Builder indoorPOIs(Collection<Poi> indoorPOIs) {
            this.indoorPOIs = indoorPOIs;
            return this;
        }

        public Builder outdoorPOIs(Collection<Poi> outdoorPOIs) {
            this.outdoorPOIs = outdoorPOIs;
            return this;
        }

        public Builder geofences(Collection<Geofence> geofences) {this.geofences = geofences; return this;}

        public BuildingInfo build() {
            return new BuildingInfo(this);
        }
    }

    public static final Creator<BuildingInfo> CREATOR = new Creator<BuildingInfo>() {
        @Override
        public BuildingInfo createFromParcel(Parcel in) {
            return new BuildingInfo(in);
        }

        @Override
        public BuildingInfo[] newArray(int size) {
            return new BuildingInfo[size];
        }
    };

    /**
     * Reads back in writeToParcel's order. readArrayList returns ArrayList instances, so a
     * restored BuildingInfo holds mutable lists even where the original held empty immutable ones.
     */
    protected BuildingInfo(Parcel in) {
        building = in.readParcelable(Building.class.getClassLoader());
        floors = in.readArrayList(Floor.class.getClassLoader());
        events = in.readArrayList(ZaltarenEvent.class.getClassLoader());
        indoorPOIs = in.readArrayList(Poi.class.getClassLoader());
        outdoorPOIs = in.readArrayList(Poi.class.getClassLoader());
        geofences = in.readArrayList(Geofence.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Parcel.writeList takes a List, so each Collection is first copied into an ArrayList.
        // Element order follows each collection's iterator.
        ArrayList<Floor> arrFloor = new ArrayList<>(floors);
        ArrayList<ZaltarenEvent> arrEvent = new ArrayList<>(events);
        ArrayList<Poi> arrPoi = new ArrayList<>(indoorPOIs);
        ArrayList<Poi> arrPoi1 = new ArrayList<>(outdoorPOIs);
        ArrayList<Geofence> arrGeofence = new ArrayList<>(geofences);

        dest.writeParcelable(building, flags);
        dest.writeList(arrFloor);
        dest.writeList(arrEvent);
        dest.writeList(arrPoi);
        dest.writeList(arrPoi1);
        dest.writeList(arrGeofence);
    }
}
