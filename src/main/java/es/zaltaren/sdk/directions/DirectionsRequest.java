package es.zaltaren.sdk.directions;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines the required parameters to request a route.
 */
public class DirectionsRequest implements Parcelable {

    /**
     * @deprecated in favor of {DirectionsOptions.avoid}
     */
    @Deprecated
    private boolean minimizeFloorChangesEnabled = false;

    /**
     * Default accessibility mode.
     */
    public static final AccessibilityMode DEFAULT_ACCESSIBILITY_MODE = AccessibilityMode.CHOOSE_SHORTEST;

    /* Required params */
    private Point from; // required
    private Angle bearingFrom; // optional
    private Point to; // required

    /**
     * @deprecated SDK does not support accessibilities which are not boolean. Please use different
     * accessibility values to your tags ("ZALTAREN_NOT_ACCESSIBLE", "STAIRS", "SIMULATED_ELEVATOR")
     */
    @Deprecated
    private AccessibilityMode accessibilityMode = DEFAULT_ACCESSIBILITY_MODE;
    /* Set of most params */
    private DirectionsOptions options;

    /**
     * Private constructor. Called from the internal builder's build method.
     *
     * @param builder the {@link DirectionsRequest.Builder}
     */
    private DirectionsRequest(Builder builder) {
        from = builder.from;
        bearingFrom = builder.bearingFrom;
        to = builder.to;
        options = builder.options;
        // A null from the builder keeps the field default, so an unset mode becomes
        // DEFAULT_ACCESSIBILITY_MODE.
        if (builder.accessibilityMode != null) {
            accessibilityMode = builder.accessibilityMode;
        }
        if (builder.minimizeFloorChangesEnabled != null) {
            minimizeFloorChangesEnabled = builder.minimizeFloorChangesEnabled;
        }
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them.
     */
    protected DirectionsRequest(Parcel in) {
        from = in.readParcelable(Point.class.getClassLoader());
        bearingFrom = in.readParcelable(Angle.class.getClassLoader());
        to = in.readParcelable(Point.class.getClassLoader());

        minimizeFloorChangesEnabled = (in.readByte() != 0);

        int tmpAccessibilityMode = in.readInt();
        // -1 marks a null mode. The stored ordinal ties the parcel format to the enum order, so
        // reordering AccessibilityMode breaks existing parcels.
        this.accessibilityMode = tmpAccessibilityMode == -1 ? null : AccessibilityMode.values()[tmpAccessibilityMode];
        options = new DirectionsOptions.Builder().prioritizeModifier(readModifier(in))
                .avoidModifier(readModifier(in)).build();
    }

    private static DirectionsModifier readModifier(Parcel in) {
        DirectionsModifier.Actions action = DirectionsModifier.Actions.values()[in.readInt()];
        List<TagModifier> tags = new ArrayList<>();
        for (String tag : in.createStringArrayList()) {
            tags.add(new TagModifier.Builder().tag(tag).build());
        }
        return new DirectionsModifier.Builder().action(action).tags(tags).build();
    }

    public static final Creator<DirectionsRequest> CREATOR = new Creator<DirectionsRequest>() {
        @Override
        public DirectionsRequest createFromParcel(Parcel in) {
            return new DirectionsRequest(in);
        }

        @Override
        public DirectionsRequest[] newArray(int size) {
            return new DirectionsRequest[size];
        }
    };

    public boolean containsValidModifiers() {
        return options.contains(DirectionsModifier.Actions.AVOID) ||
                options.contains(DirectionsModifier.Actions.PRIORITIZE);
    }

    /**
     * @return from point of this directions service request. If not null, then has a valid
     * coordinate, a valid building identifier and a valid floor identifier.
     */
    public Point getFrom() {
        return from;
    }

    /**
     * @return bearing from which the client user is coming. Optional parameter to give to the
     * service in order to obtain a better estimation of turn-by-turn instructions below. If not
     * null, then has a valid bearing according the buildings coordinate system ("cartesian
     * coordinates").
     */
    public Angle getBearingFrom() {
        return bearingFrom;
    }

    /**
     * @return destination point of this directions service request. If not null, then has a valid
     * coordinate with target building identifier and target floor identifier.
     */
    public Point getTo() {
        return to;
    }

    /**
     * @return Modifiers options set to avoid and to prioritize. If any of both are undefined, their
     * contents will default to the empty set.
     */
    public DirectionsOptions getOptions() {
        return options;
    }

    /**
     * @return Accessibility policy used to calculate the itineraries. If the policy is set to
     * ONLY_ACCESSIBLE the route won't include elevators, stairs and points of interest that are not
     * accessible, the transitions between floors will be made using simulated elevators. If not
     * set, the accessibility policy will have the value DEFAULT_ACCESSIBILITY_MODE
     */
    public AccessibilityMode getAccessibilityMode() {
        return accessibilityMode;
    }

    /**
     * Returns if the request can be executed in the network asking for a route with exclusively
     * accessible points or not.
     *
     * @return true when the request is to obtain the shortest exclusively accessible route and
     * false to obtain the shortest route between points without network request restrictions.
     * @deprecated please use avoid and prioritize tags accordingly.
     */
    @Deprecated
    public boolean isAccessible() {
        return accessibilityMode == AccessibilityMode.ONLY_ACCESSIBLE;
    }

    /**
     * Returns the this request translated into a legacy accessible or not accessible request.
     * The new modifiers are retained and the corresponding avoid tag is set.
     */
    public DirectionsRequest legacyRequest() {
        Builder builder = new Builder(this);
        DirectionsOptions.Builder optionsBuilder = new DirectionsOptions.Builder();
        List<TagModifier> tagList = new ArrayList<>();
        // An ONLY_ACCESSIBLE request becomes avoiding ZALTAREN_NOT_ACCESSIBLE. Any other mode,
        // including CHOOSE_SHORTEST, becomes avoiding ZALTAREN_ACCESSIBLE.
        DirectionsModifier.LEGACY_OPTIONS option =
                this.isAccessible() ?
                        DirectionsModifier.LEGACY_OPTIONS.NOT_ACCESSIBLE :
                        DirectionsModifier.LEGACY_OPTIONS.ACCESSIBLE;
        TagModifier tagModifier = (new TagModifier.Builder()).tag(option.getValue()).build();
        if (this.getOptions().contains(DirectionsModifier.Actions.AVOID)) {
            DirectionsOptions options = this.getOptions();
            for (DirectionsModifier directionsModifier : options.getModifiers()) {
                if (directionsModifier.getAction() == DirectionsModifier.Actions.AVOID) {
                    // This is the existing modifier's own list, so adding the tag also changes the
                    // original request's avoid tags.
                    tagList = directionsModifier.getTags();
                    tagList.add(tagModifier);
                    DirectionsModifier modifier = (new DirectionsModifier.Builder())
                            .action(DirectionsModifier.Actions.AVOID)
                            .tags(tagList)
                            .build();
                    // If several AVOID modifiers exist, only the last one survives, with the tag
                    // added.
                    optionsBuilder.avoidModifier(modifier);
                }
            }
        } else {
            tagList.add(tagModifier);
            DirectionsModifier modifier = (new DirectionsModifier.Builder())
                    .action(DirectionsModifier.Actions.AVOID)
                    .tags(tagList)
                    .build();
            optionsBuilder.avoidModifier(modifier);
        }
        // Only the first PRIORITIZE modifier is carried over. If none exists, the builder keeps
        // its empty default.
        List<DirectionsModifier> priotizeDirectionsModifiers = this.
                getOptions().getModifiers();
        for (DirectionsModifier m : priotizeDirectionsModifiers) {
            if (m.getAction() == DirectionsModifier.Actions.PRIORITIZE) {
                optionsBuilder.prioritizeModifier(m);
                break;
            }
        }
        builder.options(optionsBuilder.build());
        // Mode and floor-change flag are copied unchanged by Builder(this); only the options are
        // replaced.
        return builder.build();
    }

    /**
     * @return a boolean. Indicates if the path finding should consider changing floor as the best
     * choice when possible. Otherwise the server will choose the shortest path between floors.
     * @deprecated in favor of the associated avoid and prioritize tags accordingly.
     */
    @Deprecated
    public boolean minimizeFloorChanges() {
        return minimizeFloorChangesEnabled;
    }

    @Override
    public String toString() {
        return "DirectionsRequest{" +
                "from=" + from +
                ", bearingFrom=" + bearingFrom +
                ", to=" + to +
                ", accessibilityMode=" + accessibilityMode +
                ", minimizeFloorChanges=" + minimizeFloorChangesEnabled +
                ", options: " + options +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DirectionsRequest that = (DirectionsRequest) o;

        // options is left out of equals and hashCode, so requests that differ only in modifiers
        // compare equal.
        if (accessibilityMode != that.accessibilityMode) return false;
        if (minimizeFloorChangesEnabled != that.minimizeFloorChangesEnabled) {
            return false;
        }
        if (from != null ? !from.equals(that.from) : that.from != null) return false;
        if (bearingFrom != null ? !bearingFrom.equals(that.bearingFrom) : that.bearingFrom != null) {
            return false;
        }
        return to != null ? to.equals(that.to) : that.to == null;

    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash over the same fields equals compares, keeping the two
        // consistent.
        int result = from != null ? from.hashCode() : 0;
        result = 31 * result + (bearingFrom != null ? bearingFrom.hashCode() : 0);
        result = 31 * result + (to != null ? to.hashCode() : 0);
        result = 31 * result + (accessibilityMode != null ? accessibilityMode.hashCode() : 0);
        result = 31 * result + (minimizeFloorChangesEnabled ? 1 : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(from, flags);
        dest.writeParcelable(bearingFrom, flags);
        dest.writeParcelable(to, flags);

        dest.writeByte((byte) (minimizeFloorChangesEnabled ? 1 : 0));

        // Writing -1 for null lets the reading constructor restore a null mode.
        dest.writeInt(accessibilityMode == null ? -1 : accessibilityMode.ordinal());

        // The options go as their prioritized and avoided modifiers, each as its action and tags.
        for (DirectionsModifier modifier : options.getModifiers().subList(0, 2)) {
            dest.writeInt(modifier.getAction().ordinal());
            dest.writeStringList(modifier.getTagsString());
        }
    }

    /**
     * Enumeration to identify the data necessary to indicate if the route has to be calculated only
     * through accessible points exclusively
     * @deprecated Zaltaren does not support accessibilities which are not boolean.
     */
    @Deprecated
    public enum AccessibilityMode {
        /**
         * Enumeration option to indicate that the route has to be calculated with or without
         * accessible points
         */
        CHOOSE_SHORTEST, // The default accessibility mode. The server will decide.

        /**
         * Enumeration option to indicate that the route has to be calculated only through points
         * that belong to the network of accessible routes
         */
        ONLY_ACCESSIBLE, // Only accessibility routes.

        /**
         * If the route doesn't contains any "accessible" point only floors changes points that are
         * "accessible" or that belong to a "simulated elevator" can be used.
         */
        ONLY_NOT_ACCESSIBLE_FLOOR_CHANGES // Not accessible points can be used only to change floor.
    }

    /**
     * No field is validated, so from and to may still be null when build is called.
     */
    public static final class Builder {
        /* Required params */
        private Point from;
        private Angle bearingFrom;
        private Point to;
        /* Default constructor params */
        @Deprecated
        private AccessibilityMode accessibilityMode;
        @Deprecated
        private Boolean minimizeFloorChangesEnabled;
        /**
         * An untouched builder gives options with two empty UNKNOWN modifiers, never null.
         */
        private DirectionsOptions options = (new DirectionsOptions.Builder()).build();

        /* Empty constructor */
        public Builder() {
        }

        /**
         * Builder reset. Not to be used without analyzing constructor valid options.
         *
         * @param req reference directions request to unify internal parameters re-writing the
         *            previously set parameters
         */
        public Builder(DirectionsRequest req) {

            this.from = req.from;
            this.bearingFrom = req.bearingFrom;
            this.to = req.to;

            this.accessibilityMode = req.accessibilityMode;
            this.minimizeFloorChangesEnabled = req.minimizeFloorChangesEnabled;
            // Shares the same options instance instead of copying it, so changes made through one
            // request show in the other.
            this.options = req.options;
        }

        public final DirectionsRequest build() {
            return new DirectionsRequest(this);
        }

        public final Builder options(DirectionsOptions options) {
            this.options = options;
            return this;
        }


        public final Builder from(Point from, Angle bearingFrom) {
            this.from = from;
            this.bearingFrom = bearingFrom;
            return this;
        }

        public final Builder to(Point to) {
            this.to = to;
            return this;
        }

        /**
         * bearingFrom is only overwritten when the location has a cartesian bearing; otherwise any
         * earlier value stays.
         */
        public final Builder from(Location from) {
            this.from = new Point(from.getBuildingIdentifier(), from.getFloorIdentifier(),
                    from.getCoordinate(), from.getCartesianCoordinate());
            if (from.hasCartesianBearing()) {
                this.bearingFrom = from.getCartesianBearing();
            }
            return this;
        }

        /**
         * Sets the accessibility policy that we want to use to calculate the itineraries. If the
         * policy is set to ONLY_ACCESSIBLE the route won't include elevators, stairs and points of
         * interest that are not accessible, the transitions between floors will be made using
         * simulated elevators.
         *
         * @param accessibilityMode Accessibility policy to choose the itineraries. At the moment it
         *                          can take the values ONLY_ACCESSIBLE and CHOOSE_SHORTEST
         * @deprecated Zaltaren does not support accessibilities which are not boolean. Please use
         * different accessibility values to your tags ("ZALTAREN_NOT_ACCESSIBLE", "STAIRS", "SIMULATED_ELEVATOR") accordingly.
         */
        @Deprecated
        public final Builder accessibilityMode(AccessibilityMode accessibilityMode) {
            this.accessibilityMode = accessibilityMode;
            return this;
        }

        /**
         * Sets if we want to find the route only through points that are marked as accessible.
         *
         * @param isAccessible boolean value to set if we want to find a route only through points
         *                     that are marked as accessible so the route can only include
         *                     accessible elevators, accessible stairs and accessible local points
         *                     of interest for transitions between floors if they are needed
         * @deprecated in favor of the associated avoid and prioritize tags accordingly.
         */
        @Deprecated
        public final Builder isAccessible(boolean isAccessible) {
            // false maps to CHOOSE_SHORTEST, not ONLY_NOT_ACCESSIBLE_FLOOR_CHANGES.
            this.accessibilityMode = isAccessible ? AccessibilityMode.ONLY_ACCESSIBLE : AccessibilityMode.CHOOSE_SHORTEST;
            return this;
        }

        /**
         * Sets if the request should be done preferably changing floor to reach the destination
         * point if possible.It might happen that the server decides to calculate the route, if it
         * can, without changing floors.
         * If this flag is set to true and the server can calculate a route through elevators, then
         * it will only take into account paths going through elevators in both origin and
         * destination floors. If there is no elevator path, then stairs will be considered as well.
         * If no elevator nor stairs are available, then the route won't go through the requested
         * points.
         * If this flag is set to true and the server can't calculate a route changing floors, then
         * it will ignore this flag and will try to calculate a route in the starting floor.
         *
         * @param minimizeFloorChanges a boolean. TRUE to ask the server to try to calculate a route
         *                             going through the same floor if possible. FALSE otherwise.
         *                             It might happen that the server can calculate a route going
         *                             through the same floor. If this parameter is not set, it will
         *                             be set as FALSE by default. If the parameter is set properly
         *                             but the server decides that it cannot do a same-floor request
         *                             and maintain an accessible flow for the itineraries, it will
         *                             return an invalid request error.
         */
        public final Builder minimizeFloorChanges(boolean minimizeFloorChanges) {
            // Storing a non-null value means the request constructor always overrides its false
            // default with this value.
            this.minimizeFloorChangesEnabled = minimizeFloorChanges;
            return this;
        }
    }
}
