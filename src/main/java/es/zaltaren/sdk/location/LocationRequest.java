package es.zaltaren.sdk.location;

import android.app.Notification;
import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.BeaconFilter;
import es.zaltaren.sdk.utils.helpers.ListCopy;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable configuration for requestLocationUpdates. It crosses process boundaries as a
 * Parcelable, so writeToParcel and the Parcel constructor must read and write the same fields in
 * the same order.
 */
public class LocationRequest implements Parcelable {

    public static final float DEFAULT_SMALLEST_DISPLACEMENT = 0;

    /**
     * Also the lowest interval the constructor accepts; smaller builder values fall back to this.
     */
    public static final int DEFAULT_INTERVAL = 1000;

    public static final MotionMode DEFAULT_MOTION_MODE = MotionMode.BY_FOOT;

    public static final RealtimeUpdateInterval DEFAULT_REALTIME_UPDATE_INTERVAL = RealtimeUpdateInterval.REALTIME;

    public static final IndoorProvider DEFAULT_INDOOR_PROVIDER = IndoorProvider.INPHONE;

    private static final String TAG = LocationRequest.class.getSimpleName();

    /**
     * Used by Android to rebuild instances from a Parcel; it depends on the Parcel constructor
     * reading in exactly the write order.
     */
    public static final Parcelable.Creator<LocationRequest> CREATOR = new Parcelable.Creator<LocationRequest>() {
        @Override
        public LocationRequest createFromParcel(Parcel in) {
            return new LocationRequest(in);
        }

        @Override
        public LocationRequest[] newArray(int size) {
            return new LocationRequest[size];
        }
    };

    /**
     * The {@link BeaconFilter} objects to apply when requesting location updates.
     */
    private List<BeaconFilter> beaconFilters;

    /**
     * Building identifier for which the location is requested.
     * If not provided, buildingIdentifier is "-1" (autodetect the building for the user's position).
     */
    private String buildingIdentifier = "-1";

    /**
     * Stores the update interval in milliseconds.
     */
    private int interval = DEFAULT_INTERVAL;

    /**
     * Determines the provider that will be used for indoor positioning:
     * <ul>
     *     <li>INPHONE: The default provider.</li>
     *     <li>SUPPORT: Only for use with support guidance.</li>
     * </ul>
     *
     */
    private IndoorProvider indoorProvider = DEFAULT_INDOOR_PROVIDER;

    /**
     * Take into account BLE devices for computing location.
     */
    private boolean useBle = true;

    /**
     * Takes into account wifi signal strength for computing location.
     */
    private boolean useWifi = true;

    /**
     * Takes into account compass for computing location.
     */
    private boolean useCompass = true;

    /**
     * Takes into account gyroscope for computing better orientation. If false, compass orientation will be target.
     */
    private boolean useGyro = true;

    /**
     * If true, takes into account GPS for computing location.
     */
    private boolean useGps = false;

    /**
     * Enum representing motion type.
     */
    private MotionMode motionMode = DEFAULT_MOTION_MODE;

    /**
     * If true, uses dead reckoning for inferring location.
     */
    private boolean useDeadReckoning = false;

    /**
     * If false, location request is managed within UI thread. Use only with automation mode automated or in foregroundService.
     */
    private boolean useForegroundService = true;

    /**
     * If true, consider using external data from map.
     */
    private boolean useLocationsCache = false;

    /**
     * The foreground service notification. This will only be applied if useForegroundService is set to true.
     * When this is set to null, the default Zaltaren service will use its default Notification.
     */
    private Notification foregroundServiceNotification = null;

    /**
     * Options to configure the outdoor mode.
     */
    private OutdoorLocationOptions outdoorLocationOptions =
            new OutdoorLocationOptions.Builder().build();

    /**
     * BatterySaver. If true, limit navigation policy based on accelerometer.
     * Can only be used with motionTypes BY_FOOT & BY_CAR. Defaults to false.
     */
    private boolean useBatterySaver = false;

    /**
     * True if the global location should be used, false for indoor location only.
     * Enabled when the building identifier is not provided or is "-1", or when requested
     * through the builder.
     */
    private boolean useGlobalLocation = false;

    /**
     * If true, BLE will be turned on if the Zaltaren SDK has to emit location updates (or BLE will be required
     * to be switched on).
     */
    private boolean autoEnableBleDuringPositioning = true;

    /**
     * When enabled, Zaltaren SDK will take into account the barometer for computing
     * location. Defaults to false.
     */
    private boolean useBarometer = false;

    /**
     * If true, the Zaltaren SDK will ignore the platform throttling for wifi scanning.
     * Set it to true for continuous wifi positioning, set it to false in case you want to reduce
     * power consumption and don't configure the interval with high frequency.
     */
    private boolean ignoreWifiThrottling = false;

    /**
     * Informs the server that you will access the cartography,
     * routing, events, etc. in the following minutes.
     */
    private boolean preloadInfo = false;

    /**
     * Minimum change in location before an update is triggered. If the location does not change
     * the callback will not be triggered. If not provided, this is 0 meters.
     */
    private float smallestDisplacement = DEFAULT_SMALLEST_DISPLACEMENT;

    /**
     * Maximum update frequency to real time provider.
     * If not provided, this is {@link RealtimeUpdateInterval#REALTIME}.
     */
    private RealtimeUpdateInterval realtimeUpdateInterval =
            DEFAULT_REALTIME_UPDATE_INTERVAL;

    /**
     *  If true, location is delimited by a route.
      */
    private boolean locationDelimitedByRoute = false;

    /**
    * The route id that delimitates the location.
    */
    private int routeId = 0;

    /**
     * The route points that delimitates the location.
     */
    private List<Point> routePoints = new ArrayList<>();

    /**
     * Mirrors writeToParcel field by field. Enums arrive as ordinals, with -1 for null.
     * locationDelimitedByRoute, routeId and routePoints are not parcelled and keep their field
     * defaults.
     */
    protected LocationRequest(Parcel in) {
        buildingIdentifier = in.readString();
        interval = in.readInt();
        int tmpIndoorProvider = in.readInt();
        // Rebuilds the enum from its ordinal, so reordering IndoorProvider constants changes how
        // parcelled requests read back.
        indoorProvider = tmpIndoorProvider == -1 ? null : IndoorProvider.values()[tmpIndoorProvider];
        useBle = in.readByte() != 0;
        useWifi = in.readByte() != 0;
        useCompass = in.readByte() != 0;
        useGyro = in.readByte() != 0;
        useGps = in.readByte() != 0;
        int motionTypeValue = in.readInt();
        motionMode = motionTypeValue == -1 ? null : MotionMode.values()[motionTypeValue];
        useDeadReckoning = in.readByte() != 0;
        useForegroundService = in.readByte() != 0;
        beaconFilters = new ArrayList<>();
        // beaconFilters is created empty before readList fills it, so a parcelled request never
        // has a null filter list.
        in.readList(beaconFilters, BeaconFilter.class.getClassLoader());
        foregroundServiceNotification = in.readParcelable(Notification.class.getClassLoader());
        outdoorLocationOptions =
                in.readParcelable(OutdoorLocationOptions.class.getClassLoader());
        useBatterySaver = in.readByte() != 0;
        smallestDisplacement = in.readFloat();
        int realtimeUpdateIntMode = in.readInt();
        realtimeUpdateInterval =
                realtimeUpdateIntMode == -1 ? null : RealtimeUpdateInterval.values()[realtimeUpdateIntMode];
        useGlobalLocation = in.readByte() != 0;
        autoEnableBleDuringPositioning = in.readByte() != 0;
        useBarometer = in.readByte() != 0;
        ignoreWifiThrottling = in.readByte() != 0;
        preloadInfo = in.readByte() != 0;
        useLocationsCache = in.readByte() != 0;
    }

    /**
     * Builder fields are boxed, and null means not set, so each field keeps its default unless the
     * builder gave a value.
     */
    private LocationRequest(Builder builder) {
        String buildingIdentifier = builder.buildingIdentifier;
        // A null or empty identifier keeps "-1".
        if (buildingIdentifier != null && !buildingIdentifier.isEmpty()) { // null or empty identifiers keep the default "-1"
            this.buildingIdentifier = buildingIdentifier;
        }
        Integer interval = builder.interval;
        if (interval != null) {
            // Values below 1000 ms are dropped and the default is kept. For example, interval(500)
            // gives 1000, while interval(2000) gives 2000.
            if (interval < 1000) {
                // The message is built but never logged or stored, so the fallback happens
                // silently.
                new StringBuilder("setInterval: interval is less than 1s, using ").append(this.interval);
            } else {
                this.interval = interval;
            }
        }
        IndoorProvider indoorProvider = builder.indoorProvider;
        if (indoorProvider != null) {
            this.indoorProvider = indoorProvider;
        }
        Boolean useBle = builder.useBle;
        if (useBle != null) {
            this.useBle = useBle;
        }
        Boolean useWifi = builder.useWifi;
        if (useWifi != null) {
            this.useWifi = useWifi;
        }
        Boolean useGps = builder.useGps;
        if (useGps != null) {
            this.useGps = useGps;
        }
        Boolean useCompass = builder.useCompass;
        if (useCompass != null) {
            this.useCompass = useCompass;
        }
        Boolean useGyro = builder.useGyro;
        if (useGyro != null) {
            this.useGyro = useGyro;
        }
        MotionMode motionMode = builder.motionMode;
        if (motionMode != null) {
            this.motionMode = motionMode;
        }
        Boolean useForegroundService = builder.useForegroundService;
        if (useForegroundService != null) {
            this.useForegroundService = useForegroundService;
        }
        Boolean useDeadReckoning = builder.useDeadReckoning;
        if (useDeadReckoning != null) {
            this.useDeadReckoning = useDeadReckoning;
        }
        Notification foregroundServiceNotification = builder.foregroundServiceNotification;
        if (foregroundServiceNotification != null) {
            this.foregroundServiceNotification = foregroundServiceNotification;
        }

        OutdoorLocationOptions outdoorLocationOptions = builder.outdoorLocationOptions;
        if (outdoorLocationOptions != null) {
            this.outdoorLocationOptions = outdoorLocationOptions;
        }

        // The filter list gets a new list via ListCopy.copy, while routePoints further down is
        // taken by reference.
        beaconFilters = ListCopy.copy(builder.beaconFilters);
        Boolean useBatterySaver = builder.useBatterySaver;
        if (useBatterySaver != null) {
            this.useBatterySaver = useBatterySaver;
        }

        Float smallestDisplacement = builder.smallestDisplacement;
        if (smallestDisplacement != null) {
            // Negative displacements are ignored and the default 0 is kept.
            if (smallestDisplacement < 0) {
                new StringBuilder("setSmallestDisplacement: smallestDisplacement is less than 0m, using ")
                        .append(this.smallestDisplacement);
            } else {
                this.smallestDisplacement = smallestDisplacement;
            }
        }
        RealtimeUpdateInterval realtimeUpdateInterval = builder.realtimeUpdateInterval;
        if (realtimeUpdateInterval != null) {
            this.realtimeUpdateInterval = realtimeUpdateInterval;
        }

        // Global mode is forced when no building was set or it is "-1". For example, building "-1"
        // with useGlobalLocation(false) still gives true. An empty string counts as not compatible
        // here, even though it is stored as "-1".
        boolean isGlobalLocationCompatible =
                builder.buildingIdentifier == null || "-1".equals(builder.buildingIdentifier);
        Boolean useGlobalLocation = builder.useGlobalLocation == null
                ? isGlobalLocationCompatible
                : isGlobalLocationCompatible || builder.useGlobalLocation;
        if (useGlobalLocation != null) {
            this.useGlobalLocation = useGlobalLocation;
        }

        // Disable deadReckoning for aiding types visual odometry & motion modes radiomax
        if (this.motionMode == MotionMode.RADIOMAX || this.motionMode == MotionMode.BY_FOOT_VISUAL_ODOMETRY ||
                this.motionMode == MotionMode.VEHICLE_VISUAL_ODOMETRY) {
            this.useDeadReckoning = false;
        }

        Boolean autoEnableBle = builder.autoEnableBleDuringPositioning;
        if (autoEnableBle != null) {
            this.autoEnableBleDuringPositioning = autoEnableBle;
        }

        Boolean useBarometer = builder.useBarometer;
        if (useBarometer != null) {
            this.useBarometer = useBarometer;
        }

        Boolean ignoreWifiThrottling = builder.ignoreWifiThrottling;
        if (ignoreWifiThrottling != null) {
            this.ignoreWifiThrottling = ignoreWifiThrottling;
        }

        Boolean preloadInfo = builder.preloadInfo;
        if (preloadInfo != null) {
            this.preloadInfo = preloadInfo;
        }

        this.locationDelimitedByRoute = builder.locationDelimitedByRoute;
        this.routeId = builder.routeId;
        // Shares the builder's list, so adding points through that builder after build() also
        // changes this request.
        this.routePoints = builder.routePoints;

        Boolean useLocationsCache = builder.useLocationsCache;
        if (useLocationsCache != null) {
            this.useLocationsCache = useLocationsCache;
        }
    }

    public boolean autoEnableBleDuringPositioning() {
        return autoEnableBleDuringPositioning;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LocationRequest that = (LocationRequest) o;

        // useGlobalLocation and the three route fields are not compared here, yet
        // useGlobalLocation and locationDelimitedByRoute feed hashCode.
        if (interval != that.interval) return false;
        if (indoorProvider != that.indoorProvider) return false;
        if (useBle != that.useBle) return false;
        if (useWifi != that.useWifi) return false;
        if (useCompass != that.useCompass) return false;
        if (useGyro != that.useGyro) return false;
        if (useGps != that.useGps) return false;
        if (motionMode != that.motionMode) return false;
        if (useDeadReckoning != that.useDeadReckoning) return false;
        if (useBatterySaver != that.useBatterySaver) return false;
        // Floats compared with !=, so 0.0f and -0.0f count as equal while NaN never equals itself.
        if (smallestDisplacement != that.smallestDisplacement) return false;
        if (useForegroundService != that.useForegroundService) return false;
        if (buildingIdentifier != null ?
                !buildingIdentifier.equals(that.buildingIdentifier) :
                that.buildingIdentifier != null) {
            return false;
        }
        if (beaconFilters != null ? !beaconFilters.equals(that.beaconFilters) : that.beaconFilters != null)
            return false;
        // Notifications are compared only by whether each one is present; two different non-null
        // notifications count as equal.
        if ((foregroundServiceNotification != null && that.foregroundServiceNotification == null)
                || (foregroundServiceNotification == null && that.foregroundServiceNotification != null))
            return false;

        if (realtimeUpdateInterval != that.realtimeUpdateInterval) return false;
        if (autoEnableBleDuringPositioning != that.autoEnableBleDuringPositioning) return false;
        if (useBarometer != that.useBarometer) return false;
        if (ignoreWifiThrottling != that.ignoreWifiThrottling) return false;
        if (preloadInfo != that.preloadInfo) return false;
        if (useLocationsCache != that.useLocationsCache) return false;
        return outdoorLocationOptions != null ? outdoorLocationOptions.equals(that.outdoorLocationOptions) : that.outdoorLocationOptions == null;
    }

    public List<BeaconFilter> getBeaconFilters() {
        return beaconFilters;
    }

    /**
     * "buildingIdentifier" for which the location must be performed. Defaults to "-1" (autodetect the
     * building for the user's position).
     *
     * @return buildingIdentifier
     */
    public String getBuildingIdentifier() {
        return buildingIdentifier;
    }

    public Notification getForegroundServiceNotification() {
        return foregroundServiceNotification;
    }

    public IndoorProvider getIndoorProvider() {
        return indoorProvider;
    }

    /**
     * The minimum time interval between location updates, in milliseconds.
     * Defaults to 1000ms (1 second).
     *
     * @return time in milliseconds
     */
    public int getInterval() {
        return interval;
    }

    public MotionMode getMotionMode() {
        return motionMode;
    }

    public OutdoorLocationOptions getOutdoorLocationOptions() {
        return outdoorLocationOptions;
    }

    public RealtimeUpdateInterval getRealtimeUpdateInterval() {
        return realtimeUpdateInterval;
    }

    /**
     * Get the {@link LocationRequest#routeId}.
     * @return routeId
     */
    public int getRouteId() {
        return routeId;
    }

    /**
     * Get the {@link LocationRequest#routePoints}.
     * @return routePoints
     */
    public List<Point> getRoutePoints() {
        return routePoints;
    }

    /**
     * The minimum change in meters before an update is triggered
     * If the location does not change the callback will not be triggered.
     * Defaults to 0 meters.
     *
     * @return displacement in meters
     */
    public float getSmallestDisplacement() {
        return smallestDisplacement;
    }

    @Override
    public int hashCode() {
        int result = buildingIdentifier != null ? buildingIdentifier.hashCode() : 0;
        result = 31 * result + interval;
        result = 31 * result + (indoorProvider != null ? indoorProvider.hashCode() : 0);
        result = 31 * result + (useBle ? 1 : 0);
        result = 31 * result + (useWifi ? 1 : 0);
        result = 31 * result + (useCompass ? 1 : 0);
        result = 31 * result + (useGyro ? 1 : 0);
        result = 31 * result + (useGps ? 1 : 0);
        result = 31 * result + (motionMode != null ? motionMode.hashCode() : 0);
        result = 31 * result + (useDeadReckoning ? 1 : 0);
        result = 31 * result + (useForegroundService ? 1 : 0);
        result = 31 * result + (beaconFilters != null ? beaconFilters.hashCode() : 0);
        // Both zeros map to 0, matching the != test in equals.
        result = 31 * result + (smallestDisplacement != 0 ? Float.floatToIntBits(smallestDisplacement) : 0);
        // This uses the notification's own hashCode, while equals only checks presence, so equal
        // requests can give different hashes.
        result = 31 * result + (foregroundServiceNotification != null ? foregroundServiceNotification.hashCode() : 0);
        result = 31 * result + (outdoorLocationOptions != null ? outdoorLocationOptions.hashCode() : 0);
        result = 31 * result + (useBatterySaver ? 1 : 0);
        result = 31 * result + (realtimeUpdateInterval != null ? realtimeUpdateInterval.hashCode() : 0);
        result = 31 * result + (useGlobalLocation ? 1 : 0);
        result = 31 * result + (autoEnableBleDuringPositioning ? 1 : 0);
        result = 31 * result + (useBarometer ? 1 : 0);
        result = 31 * result + (locationDelimitedByRoute ? 1 : 0);
        // interval is mixed in a second time. Removing either line changes every hash value.
        result = 31 * result + interval;
        result = 31 * result + (ignoreWifiThrottling ? 1 : 0);
        result = 31 * result + (preloadInfo ? 1 : 0);
        result = 31 * result + (useLocationsCache ? 1 : 0);
        return result;
    }

    public boolean isIgnoreWifiThrottling() {
        return ignoreWifiThrottling;
    }

    /**
     * Get the {@link LocationRequest#locationDelimitedByRoute}.
     * @return
     */
    public boolean isLocationDelimitedByRoute() {
        return locationDelimitedByRoute;
    }

    public boolean isPreloadInfo() {
        return preloadInfo;
    }

    @Override
    public String toString() {
        return "LocationRequest{" +
                "buildingIdentifier='" + buildingIdentifier + '\'' +
                ", interval=" + interval +
                ", indoorProvider=" + indoorProvider +
                ", useBle=" + useBle +
                ", useWifi=" + useWifi +
                ", useCompass=" + useCompass +
                ", useGyro=" + useGyro +
                ", useGps=" + useGps +
                ", motionMode=" + motionMode +
                ", useDeadReckoning=" + useDeadReckoning +
                ", useForegroundService=" + useForegroundService +
                ", beaconFilters=" + beaconFilters +
                ", smallestDisplacement=" + smallestDisplacement +
                ", realtimeUpdateInterval=" + realtimeUpdateInterval +
                ", foregroundServiceNotification=" + foregroundServiceNotification +
                ", outdoorLocationOptions=" + outdoorLocationOptions +
                ", useBatterySaver=" + useBatterySaver +
                ", useGlobalLocation=" + useGlobalLocation +
                ", autoEnableBleDuringPositioning=" + autoEnableBleDuringPositioning +
                ", useBarometer=" + useBarometer +
                ", isLocationDelimitedByRoute: " + locationDelimitedByRoute +
                ", routeId: " + routeId +
                ", routePoints: " + routePoints +
                ", ignoreWifiThrottling=" + ignoreWifiThrottling +
                ", preloadInfo=" + preloadInfo +
                ", useLocationsCache=" + useLocationsCache +
                '}';
    }

    public boolean useBarometer() {
        return useBarometer;
    }

    public boolean useBatterySaver() {
        return useBatterySaver;
    }

    public boolean useBle() {
        return useBle;
    }

    public boolean useCompass() {
        return useCompass;
    }

    public boolean useDeadReckoning() {
        return useDeadReckoning;
    }

    public boolean useForegroundService() {
        return useForegroundService;
    }

    public boolean useGlobalLocation() {
        return useGlobalLocation;
    }

    public boolean useGps() {
        return useGps;
    }

    public boolean useGyro() {
        return useGyro;
    }

    public boolean useLocationsCache() { return useLocationsCache; }

    public boolean useWifi() {
        return useWifi;
    }

    /**
     * The order must match the Parcel constructor exactly. Null enums are written as -1, and route
     * fields are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(buildingIdentifier);
        dest.writeInt(interval);
        dest.writeInt(indoorProvider == null ? -1 : indoorProvider.ordinal());
        dest.writeByte((byte) (useBle ? 1 : 0));
        dest.writeByte((byte) (useWifi ? 1 : 0));
        dest.writeByte((byte) (useCompass ? 1 : 0));
        dest.writeByte((byte) (useGyro ? 1 : 0));
        dest.writeByte((byte) (useGps ? 1 : 0));
        dest.writeInt(motionMode == null ? -1 : motionMode.ordinal());
        dest.writeByte((byte) (useDeadReckoning ? 1 : 0));
        dest.writeByte((byte) (useForegroundService ? 1 : 0));
        dest.writeList(beaconFilters);
        dest.writeParcelable(foregroundServiceNotification, flags);
        dest.writeParcelable(outdoorLocationOptions, flags);
        dest.writeByte((byte) (useBatterySaver ? 1 : 0));
        dest.writeFloat(smallestDisplacement);
        // Ordinal encoding, so adding or reordering RealtimeUpdateInterval constants breaks
        // parcels exchanged with other builds.
        dest.writeInt(realtimeUpdateInterval != null ? realtimeUpdateInterval.ordinal() : -1);
        dest.writeByte((byte) (useGlobalLocation ? 1 : 0));
        dest.writeByte((byte) (autoEnableBleDuringPositioning ? 1 : 0));
        dest.writeByte((byte) (useBarometer ? 1 : 0));
        dest.writeByte((byte) (ignoreWifiThrottling ? 1 : 0));
        dest.writeByte((byte) (preloadInfo ? 1 : 0));
        dest.writeByte((byte) (useLocationsCache ? 1 : 0));
    }

    /**
     * Boxed fields stay null until set, so build() can tell "not set" apart from a value equal to
     * the default.
     */
    public static final class Builder {

        private String buildingIdentifier;

        private Integer interval;

        private IndoorProvider indoorProvider;

        private Boolean useBle;

        private Boolean useWifi;

        private Boolean useGps;

        private Boolean useCompass;

        private Boolean useGyro;

        private MotionMode motionMode;

        private Boolean useDeadReckoning;

        private Boolean useForegroundService;

        private List<BeaconFilter> beaconFilters =
                new ArrayList<>();

        private Float smallestDisplacement;

        private RealtimeUpdateInterval realtimeUpdateInterval;

        private Notification foregroundServiceNotification;

        private OutdoorLocationOptions outdoorLocationOptions;

        private Boolean useBatterySaver;

        private Boolean useGlobalLocation;

        private Boolean autoEnableBleDuringPositioning;

        private Boolean useBarometer;

        private Boolean ignoreWifiThrottling;

        private Boolean preloadInfo;

        private Boolean useLocationsCache;

        private boolean locationDelimitedByRoute = false;

        private int routeId = 0;

        private List<Point> routePoints = new ArrayList<>();

        public Builder() {
        }

        /**
         * Copies every field of an existing request. Beacon filters and route points are rebuilt
         * one by one and the notification is cloned, so edits do not reach the original.
         * outdoorLocationOptions is shared.
         */
        public Builder(LocationRequest original) {
            this.buildingIdentifier = original.buildingIdentifier;
            this.interval = original.interval;
            this.indoorProvider = original.indoorProvider;
            this.useBle = original.useBle;
            this.useWifi = original.useWifi;
            this.useGps = original.useGps;
            this.useCompass = original.useCompass;
            this.useGyro = original.useGyro;
            this.motionMode = original.motionMode;
            this.useDeadReckoning = original.useDeadReckoning;
            this.useForegroundService = original.useForegroundService;
            this.foregroundServiceNotification = original.foregroundServiceNotification != null ?
                    original.foregroundServiceNotification.clone() :
                    null;
            this.outdoorLocationOptions = original.outdoorLocationOptions;
            List<BeaconFilter> originalBeaconFilters = original.beaconFilters;
            List<BeaconFilter> copiedFilters = new ArrayList<>();
            // Throws NullPointerException if the original's beaconFilters is null.
            for (BeaconFilter beaconFilter : originalBeaconFilters) {
                BeaconFilter copiedBeaconFilter =
                        new BeaconFilter.Builder(beaconFilter).build();
                copiedFilters.add(copiedBeaconFilter);
            }
            this.beaconFilters = copiedFilters;
            this.useBatterySaver = original.useBatterySaver;
            this.smallestDisplacement = original.smallestDisplacement;
            this.realtimeUpdateInterval = original.realtimeUpdateInterval;
            this.useGlobalLocation = original.useGlobalLocation;
            this.autoEnableBleDuringPositioning = original.autoEnableBleDuringPositioning;
            this.useBarometer = original.useBarometer;
            this.ignoreWifiThrottling = original.ignoreWifiThrottling;
            this.preloadInfo = original.preloadInfo;
            this.locationDelimitedByRoute = original.locationDelimitedByRoute;
            this.routeId = original.routeId;

            this.useLocationsCache = original.useLocationsCache;
            List<Point> originalRoutePoints = original.routePoints;
            List<Point> copiedRoutePoints = new ArrayList<>();
            for (Point point : originalRoutePoints) {
                // Rebuilds each point from its identifiers and coordinates; any other Point state
                // is not copied.
                Point copiedPoint = new Point(point.getBuildingIdentifier(), point.getFloorIdentifier(), point.getCoordinate(),point.getCartesianCoordinate());
                copiedRoutePoints.add(copiedPoint);
            }
            this.routePoints = copiedRoutePoints;
        }

        /**
         * Add a {@link BeaconFilter} object to filter the incoming beacons.
         *
         * @param beaconFilter beaconFilter
         * @return this builder.
         */
        public final Builder addBeaconFilter(BeaconFilter beaconFilter) {
            this.beaconFilters.add(beaconFilter);
            return this;
        }

        /**
         * Add a list of {@link BeaconFilter} to filter the incoming beacons.
         *
         * @param beaconFilters filters
         * @return this builder
         */
        public final Builder addBeaconFilters(List<BeaconFilter> beaconFilters) {
            // Appends; a null list throws NullPointerException.
            this.beaconFilters.addAll(beaconFilters);
            return this;
        }

        /**
         * Add a list of {@link Point} to delimit the accuracy of this location request.
         *
         * @param routePoints points
         * @return this builder
         */
        public final Builder addRoutePoints(List<Point> routePoints) {
            this.routePoints.addAll(routePoints);
            return this;
        }

        public final Builder autoEnableBleDuringPositioning(Boolean autoEnableBleDuringPositioning) {
            this.autoEnableBleDuringPositioning = autoEnableBleDuringPositioning;
            return this;
        }

        /**
         * @return a new {@link LocationRequest} with the specified options
         */
        public final LocationRequest build() {
            return new LocationRequest(this);
        }

        /**
         * Set building identifier for scopify location.
         * If not provided, buildingIdentifier is "-1" (autodetect the building for the user's position).
         *
         * @param buildingIdentifier identifier
         * @return this builder
         */
        public final Builder buildingIdentifier(String buildingIdentifier) {
            this.buildingIdentifier = buildingIdentifier;
            return this;
        }

        /**
         * Set the notification to be displayed when the foreground service is running.
         * When not specified or set to null, default notifications will be shown.
         *
         * @param foregroundServiceNotification
         * @return this builder.
         */
        public final Builder foregroundServiceNotification(Notification foregroundServiceNotification) {
            this.foregroundServiceNotification = foregroundServiceNotification;
            return this;
        }

        /**
         * When set to true, ignores the WiFi platform throttling.
         * Defaults to false.
         *
         * @param ignoreWifiThrottling
         * @return this builder
         */
        public final Builder ignoreWifiThrottling(boolean ignoreWifiThrottling) {
            this.ignoreWifiThrottling = ignoreWifiThrottling;
            return this;
        }

        /**
         * Setter to select an indoorProvider. By default, it is set to INPHONE.
         * The deprecated CLOUD and HYBRID providers are replaced by INPHONE.
         *
         * @param indoorProvider INPHONE or SUPPORT
         * @return this builder
         */
        public final Builder indoorProvider(IndoorProvider indoorProvider) {
            // Deprecated providers are mapped to INPHONE when set. A null argument is stored, and
            // build() then keeps the default.
            if (indoorProvider == IndoorProvider.CLOUD || indoorProvider == IndoorProvider.HYBRID) {
                this.indoorProvider = IndoorProvider.INPHONE;
            } else {
                this.indoorProvider = indoorProvider;
            }
            return this;
        }

        /**
         * Sets interval. The minimum time interval between location updates, in milliseconds.
         * Defaults to 1000ms (1 second).
         *
         * @param interval in milliseconds
         * @return this builder
         */
        public final Builder interval(int interval) {
            // No check here; the constructor enforces the 1000 ms minimum.
            this.interval = interval;
            return this;
        }

        /**
         * Set true to turn on location delimited by route geometry.
         * If not provided, locationDelimitedByRoute is false.
         * @param locationDelimitedByRoute true if the location must be delimited by route, false otherwise.
         * @return this builder
         */
        public final Builder locationDelimitedByRoute(boolean locationDelimitedByRoute) {
            this.locationDelimitedByRoute = locationDelimitedByRoute;
            return this;
        }

        /**
         * Set active motionMode.
         *
         * @param motionMode enum
         * @return this builder
         */
        public final Builder motionMode(MotionMode motionMode) {
            this.motionMode = motionMode;
            return this;
        }

        /**
         * Provide options for outdoor location.
         *
         * @param outdoorLocationOptions to configure outdoor location
         * @return this builder
         */
        public final Builder outdoorLocationOptions(OutdoorLocationOptions outdoorLocationOptions) {
            this.outdoorLocationOptions = outdoorLocationOptions;
            return this;
        }

        /**
         * Informs the server that you will access the cartography,
         * routing, events, etc. in the following minutes.
         * @param preloadInfo if you want to preload server side data.
         * @return this builder
         */
        public final Builder preloadInfo(boolean preloadInfo) {
            this.preloadInfo = preloadInfo;
            return this;
        }

        /**
         * Maximum update interval to real time provider.
         * If not provided, this is {@link RealtimeUpdateInterval#REALTIME}.
         *
         * @param updateInterval when using global location
         * @return this builder.
         */
        public final Builder realtimeUpdateInterval(RealtimeUpdateInterval updateInterval) {
            this.realtimeUpdateInterval = updateInterval;
            return this;
        }

        /**
         * Set the route id that delimitates the location.
         *
         * @param identifier integer
         * @return this builder.
         */
        public final Builder routeId(int identifier) {
            this.routeId = identifier;
            return this;
        }

        /**
         * Set the minimum change in meters before an update is triggered
         * If the location does not change the callback will not be triggered.
         * Defaults to 0 meters.
         *
         * @param smallestDisplacement a value in meters. Must be >=0
         * @return this builder
         */
        public final Builder smallestDisplacement(float smallestDisplacement) {
            // No check here; the constructor replaces negative values with the default.
            this.smallestDisplacement = smallestDisplacement;
            return this;
        }

        /**
         * Option to use barometer for the location.
         * Defaults to false.
         *
         * @param useBarometer if you want to use the barometer
         * @return this builder
         */
        public final Builder useBarometer(boolean useBarometer) {
            this.useBarometer = useBarometer;
            return this;
        }

        /**
         * Set true if you want accelerometer-based policy for location updates.
         *
         * @param useBatterySaver if you want to use the battery saver
         * @return this builder
         */
        public final Builder useBatterySaver(Boolean useBatterySaver) {
            // Boxed parameter, so passing null leaves the default false in place.
            this.useBatterySaver = useBatterySaver;
            return this;
        }

        /**
         * Set true if you want to use ble.
         *
         * @param useBle if you want to use ble
         * @return this builder
         */
        public final Builder useBle(boolean useBle) {
            this.useBle = useBle;
            return this;
        }

        /**
         * Set true if you want to use compass.
         *
         * @param useCompass if you want to use compass
         * @return this builder
         */
        public final Builder useCompass(boolean useCompass) {
            this.useCompass = useCompass;
            return this;
        }

        /**
         * Set true if you want to use deadReckoning.
         *
         * @param useDeadReckoning if you want to use it
         * @return this builder
         */
        public final Builder useDeadReckoning(boolean useDeadReckoning) {
            this.useDeadReckoning = useDeadReckoning;
            return this;
        }

        /**
         * Tell Zaltaren SDK to run the positioning process in a foreground service.
         * Defaults to true.
         *
         * @param useForegroundService boolean
         * @return this builder
         */
        public final Builder useForegroundService(boolean useForegroundService) {
            this.useForegroundService = useForegroundService;
            return this;
        }

        /**
         * Set true if you want to use gps.
         *
         * @param useGps if gps should be used
         * @return this builder
         */
        public final Builder useGps(boolean useGps) {
            this.useGps = useGps;
            return this;
        }

        /**
         * Set true if you want to use gyro to compute better orientation angle. If false, compass orientation
         * will be used.
         *
         * @param useGyro if gyro should be used
         * @return this builder
         */
        public final Builder useGyro(boolean useGyro) {
            this.useGyro = useGyro;
            return this;
        }

        /**
         * Set true if you want to use preloaded map data to fine tune the anchor location.
         * Defaults to false.
         *
         * @param useLocationsCache if true map preloaded data will be used to fine tune location
         * @return this builder
         */
        public final Builder useLocationsCache(Boolean useLocationsCache) {
            // Passing null keeps the default false.
            this.useLocationsCache = useLocationsCache;
            return this;
        }

        /**
         * Set true if you want to use wifi.
         *
         * @param useWifi if wifi should be used
         * @return this builder
         */
        public final Builder useWifi(boolean useWifi) {
            this.useWifi = useWifi;
            return this;
        }
    }

    /**
     * Determines the maximum update interval to real time provider.
     */
    public enum RealtimeUpdateInterval {
        /**
         * Real time provider will update the location each 1 second.
         */
        REALTIME(1000),
        /**
         * Real time provider will update the location each 5 seconds.
         */
        FAST(5000),
        /**
         * Real time provider will update the location each 15 seconds.
         */
        NORMAL(15000),
        /**
         * Real time provider will update the location each 25 seconds.
         */
        SLOW(25000),
        /**
         * Real time provider will update the location each 30 minutes.
         */
        BATTERY_SAVER(1800000),
        /**
         * Interval of 0 milliseconds.
         */
        NEVER(0);

        private final int interval;

        RealtimeUpdateInterval(int interval) {
            this.interval = interval;
        }

        public final int getInterval() {
            return interval;
        }
    }

    /**
     * Enum representing motion type.
     */
    public enum MotionMode {
        /**
         * The constructor turns dead reckoning off for RADIOMAX and both visual odometry modes.
         * Ordinals are parcelled, so keep the order.
         */
        BY_FOOT,
        BY_CAR,
        RADIOMAX,
        BY_FOOT_VISUAL_ODOMETRY,
        VEHICLE_VISUAL_ODOMETRY
    }

    /**
     * Determines the provider that should used for indoor location.
     */
    public enum IndoorProvider {
        /**
         * Deprecated.
         */
        @Deprecated
        HYBRID,

        /**
         * Deprecated.
         */
        @Deprecated
        CLOUD,

        /**
         * Zaltaren inphone provider. Default value.
         */
        INPHONE,

        /**
         * Provider for support. This is an advanced feature and production
         * apps will not likely use.
         */
        SUPPORT
    }

}
