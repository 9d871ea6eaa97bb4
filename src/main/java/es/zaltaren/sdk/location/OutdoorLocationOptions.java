package es.zaltaren.sdk.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Options for configuring the outdoor location and building detection in the Zaltaren SDK.
 */
public class OutdoorLocationOptions implements Parcelable {

    /**
     * Defines which {@link BuildingDetector} is used to determine whether the user is inside a building or not.
     * <ul>
     *    <li>{@link #GPS_PROXIMITY}: Using GPS proximity.</li>
     *    <li>{@link #WIFI_AND_BLE}: Using WIFI and BLE scans.</li>
     *    <li>{@link #WIFI}: Using only WIFI scans.</li>
     *    <li>{@link #BLE}: Using only BLE scans.</li>
     * </ul>
     */
    public enum BuildingDetector {
        /**
         * Each constant carries its WIFI and BLE flags in that order; GPS_PROXIMITY uses neither
         * scan.
         */
        GPS_PROXIMITY(false, false),
        WIFI_AND_BLE(true, true),
        WIFI(true, false),
        BLE(false, true);

        private final boolean wifiEnabled;
        private final boolean bleEnabled;

        BuildingDetector(boolean wifiEnabled, boolean bleEnabled) {
            this.wifiEnabled = wifiEnabled;
            this.bleEnabled = bleEnabled;
        }

        /**
         * Returns true if the detector uses BLE scans to determine if the user is inside a building or not.
         */
        public final boolean useBle() {
            return bleEnabled;
        }

        /**
         * Returns true if the detector uses WIFI scans to determine if the user is inside a building or not.
         */
        public final boolean useWifi() {
            return wifiEnabled;
        }
    }

    /**
     * Range bounds for the SNR threshold; the builder does not clamp to them.
     */
    public static final float MIN_SNR = 10f;
    public static final float MAX_SNR = 40f;
    public static final float DEFAULT_SNR = 28;

    private boolean continuousMode;
    private int burstInterval;
    private float averageSnrThreshold;
    private boolean overrideSnrServerValue;
    private BuildingDetector buildingDetector;
    private boolean scansBasedDetectorAlwaysOn;
    private boolean centerPositionInBuildingDuringTransition;
    private int minimumOutdoorLocationAccuracy;
    private boolean outdoorPositionsEnabled;
    private boolean useGeofencesInBuildingSelector;
    private boolean enableOpenSkyDetector;

    /**
     * Builder class to help with the creation of {@link OutdoorLocationOptions} objects.
     */
    public static final class Builder {

        /**
         * Defaults: GPS proximity detection, a burst interval of 5, an SNR threshold of 28, and
         * outdoor positions on.
         */
        private boolean continuousMode = false;
        private int burstInterval = 5;
        private float averageSnrThreshold = DEFAULT_SNR;
        private boolean overrideSnrServerValue = false;
        private BuildingDetector buildingDetector = BuildingDetector.GPS_PROXIMITY;
        private boolean scansBasedDetectorAlwaysOn = false;
        private boolean centerPositionInBuildingDuringTransition = false;
        private int minimumOutdoorLocationAccuracy = 0;
        private boolean outdoorPositionsEnabled = true;
        private boolean useGeofencesInBuildingSelector = false;
        private boolean enableOpenSkyDetector = false;

        /**
         * Builds a new {@link Builder} instance with default values.
         */
        public Builder() {
        }

        /**
         * Builds a new {@link Builder} instance with the values equal to the specified options.
         */
        public Builder(OutdoorLocationOptions options) {
            // Copies every field, so a builder made from existing options rebuilds an equal object
            // until a setter is called.
            this.continuousMode = options.continuousMode;
            this.burstInterval = options.burstInterval;
            this.averageSnrThreshold = options.averageSnrThreshold;
            this.overrideSnrServerValue = options.overrideSnrServerValue;
            this.buildingDetector = options.buildingDetector;
            this.scansBasedDetectorAlwaysOn = options.scansBasedDetectorAlwaysOn;
            this.centerPositionInBuildingDuringTransition = options.centerPositionInBuildingDuringTransition;
            this.minimumOutdoorLocationAccuracy = options.minimumOutdoorLocationAccuracy;
            this.outdoorPositionsEnabled = options.outdoorPositionsEnabled;
            this.useGeofencesInBuildingSelector = options.useGeofencesInBuildingSelector;
            this.enableOpenSkyDetector = options.enableOpenSkyDetector;
        }

        /**
         * Enables continuous mode.
         */
        public final Builder continuousMode(boolean continuousMode) {
            this.continuousMode = continuousMode;

            return this;
        }

        /**
         * Establishes a duty cycle (burstInterval) for the GNSS sensor.
         */
        public final Builder burstInterval(int burstInterval) {
            this.burstInterval = burstInterval;

            return this;
        }

        /**
         * Specifies an average Signal-to-Noise Ratio (SNR) threshold for evaluating the quality of GNSS signals.
         * Setting it makes this value override the server one.
         *
         * @param averageSnrThreshold The threshold value for the average SNR.
         */
        public final Builder averageSnrThreshold(float averageSnrThreshold) {
            this.averageSnrThreshold = averageSnrThreshold;
            // Setting a threshold always turns on the server override; calling
            // userDefinedThreshold(false) afterwards turns it off again while keeping the value.
            this.overrideSnrServerValue = true;

            return this;
        }

        /**
         * @deprecated Sets whether the user defined SNR threshold overrides the server value.
         */
        @Deprecated
        public final Builder userDefinedThreshold(boolean userDefinedThreshold) {
            this.overrideSnrServerValue = userDefinedThreshold;

            return this;
        }

        /**
         * @deprecated This method has no effect.
         */
        @Deprecated
        public final Builder minPercentageToDetectOutdoor(float minPercentageToDetectOutdoor) {
            return this;
        }

        /**
         * @deprecated This method has no effect.
         */
        @Deprecated
        public final Builder minNumberSatellitesToRunDetector(int minNumberSatellitesToRunDetector) {
            return this;
        }

        /**
         * @deprecated This method has no effect.
         */
        @Deprecated
        public final Builder minSnrToUseSatellite(float minSnrToUseSatellite) {
            return this;
        }

        /**
         * Use the provided {@link BuildingDetector} algorithm to determine if the user is inside a building or not.
         */
        public final Builder buildingDetector(BuildingDetector buildingDetector) {
            this.buildingDetector = buildingDetector;

            return this;
        }

        /**
         * Whether the {@link BuildingDetector} should be always running in the background.
         */
        public final Builder scansBasedDetectorAlwaysOn(boolean scansBasedDetectorAlwaysOn) {
            this.scansBasedDetectorAlwaysOn = scansBasedDetectorAlwaysOn;

            return this;
        }

        /**
         * Whether the positions should be centered inside a known building during the indoor-outdoor transition.
         * This option has no effect when using the {@link BuildingDetector#GPS_PROXIMITY} detector.
         */
        public final Builder centerPositionInBuildingDuringTransition(boolean centerPositionInBuildingDuringTransition) {
            this.centerPositionInBuildingDuringTransition = centerPositionInBuildingDuringTransition;

            return this;
        }

        /**
         * Minimum accuracy required for the outdoor locations.
         */
        public final Builder minimumOutdoorLocationAccuracy(int minimumOutdoorLocationAccuracy) {
            this.minimumOutdoorLocationAccuracy = minimumOutdoorLocationAccuracy;

            return this;
        }

        /**
         * Enables or disables outdoor position reporting.
         */
        public final Builder enableOutdoorPositions(boolean outdoorPositionsEnabled) {
            this.outdoorPositionsEnabled = outdoorPositionsEnabled;

            return this;
        }

        /**
         * Whether the geofences should be used in the building selector.
         */
        public final Builder useGeofencesInBuildingSelector(boolean useGeofencesInBuildingSelector) {
            this.useGeofencesInBuildingSelector = useGeofencesInBuildingSelector;

            return this;
        }

        /**
         * Enables the OpenSky detector.
         */
        public final Builder enableOpenSkyDetector(boolean enableOpenSkyDetector) {
            this.enableOpenSkyDetector = enableOpenSkyDetector;

            return this;
        }

        /**
         * Builds a new instance of {@link OutdoorLocationOptions} with the previously set up options.
         */
        public final OutdoorLocationOptions build() {
            return new OutdoorLocationOptions(this);
        }
    }

    /**
     * Only reachable through Builder.build(), so every instance starts from the builder defaults
     * plus any setters called.
     */
    private OutdoorLocationOptions(Builder builder) {
        this.continuousMode = builder.continuousMode;
        this.burstInterval = builder.burstInterval;
        this.averageSnrThreshold = builder.averageSnrThreshold;
        this.overrideSnrServerValue = builder.overrideSnrServerValue;
        this.buildingDetector = builder.buildingDetector;
        this.scansBasedDetectorAlwaysOn = builder.scansBasedDetectorAlwaysOn;
        this.centerPositionInBuildingDuringTransition = builder.centerPositionInBuildingDuringTransition;
        this.minimumOutdoorLocationAccuracy = builder.minimumOutdoorLocationAccuracy;
        this.outdoorPositionsEnabled = builder.outdoorPositionsEnabled;
        this.useGeofencesInBuildingSelector = builder.useGeofencesInBuildingSelector;
        this.enableOpenSkyDetector = builder.enableOpenSkyDetector;
    }

    /**
     * Returns which algorithm is used to determine if the user is inside a building or not.
     */
    public BuildingDetector getBuildingDetector() {
        return buildingDetector;
    }

    /**
     * Returns whether the {@link BuildingDetector} should be always running in the background or not.
     */
    public boolean isScansBasedDetectorAlwaysOn() {
        return scansBasedDetectorAlwaysOn;
    }

    /**
     * Returns whether continuous mode is enabled or not.
     */
    public boolean useContinuousMode() {
        return continuousMode;
    }

    /**
     * Returns the burst interval.
     */
    public int getBurstInterval() {
        return burstInterval;
    }

    /**
     * Returns the average SNR threshold.
     */
    public float getAverageSnrThreshold() {
        return averageSnrThreshold;
    }

    /**
     * Returns whether the user defined SNR threshold overrides the server value.
     */
    public boolean overrideSnrServervalue() {
        return overrideSnrServerValue;
    }

    /**
     * @deprecated Always returns 0.
     */
    @Deprecated
    public float getMinPercentageToDetectOutdoor() {
        return 0;
    }

    /**
     * @deprecated Always returns 0.
     */
    @Deprecated
    public int getMinNumberSatellitesToRunDetector() {
        return 0;
    }

    /**
     * @deprecated Always returns 0.
     */
    @Deprecated
    public float getMinSnrToUseSatellite() {
        return 0;
    }

    /**
     * Returns the minimum outdoor location accuracy.
     */
    public int getMinimumOutdoorLocationAccuracy() {
        return minimumOutdoorLocationAccuracy;
    }

    /**
     * Returns whether the positions should be centered inside a known building during the transition phase.
     */
    public boolean centerPositionInBuildingDuringTransition() {
        return centerPositionInBuildingDuringTransition;
    }

    /**
     * Returns whether outdoor positions are enabled or not.
     */
    public boolean isOutdoorPositionsEnabled() {
        return outdoorPositionsEnabled;
    }

    /**
     * Returns whether the geofences should be used in the building selector or not.
     */
    public boolean useGeofencesInBuildingSelector() {
        return useGeofencesInBuildingSelector;
    }

    /**
     * Returns whether the OpenSky detector is enabled or not.
     */
    public boolean enableOpenSkyDetector() {
        return enableOpenSkyDetector;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OutdoorLocationOptions options = (OutdoorLocationOptions) o;

        if (continuousMode != options.continuousMode) return false;
        if (burstInterval != options.burstInterval) return false;
        // Float.compare treats NaN as equal to itself and tells +0.0 from -0.0, unlike ==.
        if (Float.compare(options.averageSnrThreshold, averageSnrThreshold) != 0) return false;
        if (overrideSnrServerValue != options.overrideSnrServerValue) return false;
        if (scansBasedDetectorAlwaysOn != options.scansBasedDetectorAlwaysOn) return false;
        if (centerPositionInBuildingDuringTransition != options.centerPositionInBuildingDuringTransition)
            return false;
        if (minimumOutdoorLocationAccuracy != options.minimumOutdoorLocationAccuracy)
            return false;
        if (outdoorPositionsEnabled != options.outdoorPositionsEnabled) return false;
        if (useGeofencesInBuildingSelector != options.useGeofencesInBuildingSelector) return false;
        if (enableOpenSkyDetector != options.enableOpenSkyDetector) return false;
        return buildingDetector == options.buildingDetector;
    }

    @Override
    public int hashCode() {
        int result = (continuousMode ? 1 : 0);
        result = 31 * result + burstInterval;
        // Zero maps to 0 so that the hash never depends on the float bits of a zero value; other
        // values use their bit pattern, matching the Float.compare test in equals.
        result = 31 * result + (averageSnrThreshold != +0.0f ? Float.floatToIntBits(averageSnrThreshold) : 0);
        result = 31 * result + (overrideSnrServerValue ? 1 : 0);
        result = 31 * result + (buildingDetector != null ? buildingDetector.hashCode() : 0);
        result = 31 * result + (scansBasedDetectorAlwaysOn ? 1 : 0);
        result = 31 * result + (centerPositionInBuildingDuringTransition ? 1 : 0);
        result = 31 * result + minimumOutdoorLocationAccuracy;
        result = 31 * result + (outdoorPositionsEnabled ? 1 : 0);
        result = 31 * result + (useGeofencesInBuildingSelector ? 1 : 0);
        result = 31 * result + (enableOpenSkyDetector ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OutdoorLocationOptions{" +
                "continuousMode=" + continuousMode +
                ", burstInterval=" + burstInterval +
                ", averageSnrThreshold=" + averageSnrThreshold +
                ", overrideSnrServervalue=" + overrideSnrServerValue +
                ", buildingDetector=" + buildingDetector +
                ", scansBasedDetectorAlwaysOn=" + scansBasedDetectorAlwaysOn +
                ", centerPositionInBuildingDuringTransition=" + centerPositionInBuildingDuringTransition +
                ", minimumOutdoorLocationAccuracy=" + minimumOutdoorLocationAccuracy +
                ", outdoorPositionsEnabled=" + outdoorPositionsEnabled +
                ", useGeofencesInBuildingSelector=" + useGeofencesInBuildingSelector +
                ", enableOpenSkyDetector=" + enableOpenSkyDetector +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (continuousMode ? 1 : 0));
        dest.writeInt(burstInterval);
        dest.writeFloat(averageSnrThreshold);
        dest.writeByte((byte) (overrideSnrServerValue ? 1 : 0));
        // The detector is written as its ordinal, with -1 for null, and read back by the same
        // position in the Parcel constructor.
        dest.writeInt(buildingDetector == null ? -1 : buildingDetector.ordinal());
        dest.writeByte((byte) (scansBasedDetectorAlwaysOn ? 1 : 0));
        dest.writeByte((byte) (centerPositionInBuildingDuringTransition ? 1 : 0));
        dest.writeInt(minimumOutdoorLocationAccuracy);
        dest.writeByte((byte) (outdoorPositionsEnabled ? 1 : 0));
        dest.writeByte((byte) (useGeofencesInBuildingSelector ? 1 : 0));
        dest.writeByte((byte) (enableOpenSkyDetector ? 1 : 0));
    }

    public static final Creator<OutdoorLocationOptions> CREATOR = new Creator<OutdoorLocationOptions>() {
        @Override
        public OutdoorLocationOptions createFromParcel(Parcel in) {
            return new OutdoorLocationOptions(in);
        }

        @Override
        public OutdoorLocationOptions[] newArray(int size) {
            return new OutdoorLocationOptions[size];
        }
    };

    /**
     * Fields must be read in exactly the order and width writeToParcel writes them: booleans as
     * single bytes, the detector as an int.
     */
    protected OutdoorLocationOptions(Parcel in) {
        continuousMode = in.readByte() != 0;
        burstInterval = in.readInt();
        averageSnrThreshold = in.readFloat();
        overrideSnrServerValue = in.readByte() != 0;
        int inBuildingIndicator = in.readInt();
        // A -1 marker restores a null detector; any other value indexes values() directly, so
        // reordering or removing constants breaks parcels written before the change, and an
        // unknown index throws.
        buildingDetector = inBuildingIndicator == -1 ? null : BuildingDetector.values()[inBuildingIndicator];
        scansBasedDetectorAlwaysOn = in.readByte() != 0;
        centerPositionInBuildingDuringTransition = in.readByte() != 0;
        minimumOutdoorLocationAccuracy = in.readInt();
        outdoorPositionsEnabled = in.readByte() != 0;
        useGeofencesInBuildingSelector = in.readByte() != 0;
        enableOpenSkyDetector = in.readByte() != 0;
    }
}
