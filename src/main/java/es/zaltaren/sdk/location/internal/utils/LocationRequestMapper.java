/*
 * Turns an SDK location request plus the current device state into the envelope message that
 * carries a LocationRequest. buildLocationMessage reads the request and its outdoor options,
 * probes package features, power, Wi-Fi and Bluetooth, and records each value as a feature entry
 * through addBooleanFeature or addStringFeature. It then maps SDK enums onto message enums, adds
 * intervals, metadata, outdoor parameters, beacon filters and the route payload from
 * buildRoutePositions. Finally it wraps the built request with a timestamp, device id and building
 * id. All methods are static and no state is kept between calls.
 */
package es.zaltaren.sdk.location.internal.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;

import es.zaltaren.sdk.internal.device.WifiPermissionChecker;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.OutdoorLocationOptions;
import es.zaltaren.sdk.location.internal.scanning.config.LocationSettings;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.BeaconFilter;
import es.zaltaren.sdk.utils.helpers.DeviceUtils;
import es.zaltaren.sdk.utils.helpers.FileNameSanitizer;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.proto.Messages2;

import java.util.Date;

/**
 * This class is used to map a LocationRequest object to a ZaltarenMessage object.
 */
public final class LocationRequestMapper {

    /**
     * Builds a PathPositions instance from input request
     *
     * @param request The location request with the PathPositions payload
     * @return A PathPositions instance
     */
    public static Messages.PathPositions.Builder buildRoutePositions(LocationRequest request) {

        // The builder is returned unbuilt because buildLocationMessage passes it straight to
        // setRouteDelimiterOptions.
        Messages.PathPositions.Builder builderLocation = Messages.PathPositions.newBuilder();
        // The route id is stored in the timestamp field of PathPositions.
        builderLocation.setTimestamp(request.getRouteId());
        boolean enabled = request.isLocationDelimitedByRoute();
        builderLocation.setPathActived(enabled);
        // When route delimiting is off, only the id and the false flag are sent, and
        // getRoutePoints is never read.
        if (enabled) {
            for (Point point : request.getRoutePoints()) {
                // Each point needs building and floor identifiers that are decimal integer text,
                // or Integer.parseInt throws NumberFormatException out of this method and out of
                // buildLocationMessage. Cartesian x and y go into the offset, and latitude and
                // longitude go into the coordinate, each narrowed from double to float.
                Messages2.Telemetry.Builder telemetryBuilder = Messages2.Telemetry.newBuilder()
                        // Telemetry's startTime and endTime carry the building and floor ids here.
                        .setStartTime(Integer.parseInt(point.getBuildingIdentifier()))
                        .setEndTime(Integer.parseInt(point.getFloorIdentifier()))
                        .setOffset(Messages2.Offset.newBuilder()
                                .setDx((float) point.getCartesianCoordinate().getX())
                                .setDy((float) point.getCartesianCoordinate().getY())
                                .build())
                        .setCoordinate(Messages2.Coordinate2.newBuilder()
                                .setX((float) point.getCoordinate().getLatitude())
                                .setY((float) point.getCoordinate().getLongitude())
                                .build());
                // Points are appended in the iteration order of getRoutePoints.
                builderLocation.addPoints(telemetryBuilder.build());
            }
        }
        return builderLocation;
    }

    /**
     * Builds a LocationRequest message from an input request.
     *
     * @param context          The current application context
     * @param locationRequest  The input instance of LocationRequest
     * @param timestampSession A long representing the session timestamp
     * @param modelId          The current model identifier.
     * @param modelTrainingDate The date of the training of the current model.
     * @return A ZaltarenMessage instance
     */
    public static Messages.ZaltarenMessage buildLocationMessage(Context context,
                                                    LocationRequest locationRequest,
                                                    long timestampSession,
                                                    String modelId,
                                                    Date modelTrainingDate) {

        // The device model is sanitized, stripped of colons and upper-cased, so a sanitized name
        // "pixel:4" would become "PIXEL4".
        final String deviceModel = FileNameSanitizer.sanitizeName(Build.MODEL)
                .replace(":", "").toUpperCase();
        PackageManager packageManager = context.getPackageManager();

        boolean hasGyroscope = packageManager
                .hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
        boolean hasCompass = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
        // A sensor counts as used only when the hardware feature exists and the request asks for
        // it. For example, useGyro true on a device without a gyroscope reports GYRO as inactive.
        boolean isGyroUsed = hasGyroscope && locationRequest.useGyro();
        boolean isCompassUsed = hasCompass && locationRequest.useCompass();
        OutdoorLocationOptions outdoorLocationOptions = locationRequest.getOutdoorLocationOptions();
        Messages.LocationRequest.Builder builderRequest =
                Messages.LocationRequest.newBuilder();

        // Each add call appends one Feature entry, so the call order here fixes the order of the
        // repeated list. Nothing removes duplicates, so adding the same feature twice sends two
        // entries.
        addBooleanFeature(builderRequest, Messages.Feature.Features.BLE,
                locationRequest.useBle());
        addBooleanFeature(builderRequest, Messages.Feature.Features.GYRO, isGyroUsed);
        addBooleanFeature(builderRequest, Messages.Feature.Features.COMPASS, isCompassUsed);
        addBooleanFeature(builderRequest, Messages.Feature.Features.DOZE,
                WifiPermissionChecker.isDozeModeEnabled(context));
        addBooleanFeature(builderRequest, Messages.Feature.Features.FOREGROUND_SERVICE,
                locationRequest.useForegroundService());
        addBooleanFeature(builderRequest, Messages.Feature.Features.GLOBAL_LOCATION,
                locationRequest.useGlobalLocation());
        addBooleanFeature(builderRequest, Messages.Feature.Features.OUTDOOR_CONTINUOS_MODE,
                outdoorLocationOptions.useContinuousMode());
        addBooleanFeature(builderRequest, Messages.Feature.Features.WIFI,
                locationRequest.useWifi());

        // Add screen state.
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Because && binds tighter than ||, exactly one check runs for a given API level:
        // isInteractive from API 20 and isScreenOn below it.
        addBooleanFeature(builderRequest, Messages.Feature.Features.SCREEN,
                Build.VERSION.SDK_INT >= 20 && powerManager.isInteractive()
                        || Build.VERSION.SDK_INT < 20 && powerManager.isScreenOn());
        addBooleanFeature(builderRequest, Messages.Feature.Features.DEAD_RECKONING,
                locationRequest.useDeadReckoning());
        // The active provider is sent as its enum constant name.
        addStringFeature(builderRequest, Messages.Feature.Features.ACTIVE_LOCATION_PROVIDER,
                WifiPermissionChecker.getActiveLocationProvider(context).name());

        // Add wifi sensor state.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The integer Wi-Fi state is turned into a readable name before it is sent as a string
        // feature.
        String wifiSensorState = WifiPermissionChecker.getWifiStateName(wifiManager.getWifiState());
        addStringFeature(builderRequest, Messages.Feature.Features.WIFI_SENSOR_STATE,
                wifiSensorState);

        // Add ble sensor state.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on devices without Bluetooth, and the null check makes
        // those devices report false instead of throwing.
        boolean bleSensorEnabled = adapter != null && adapter.isEnabled();
        addBooleanFeature(builderRequest, Messages.Feature.Features.BLE_SENSOR_ENABLED,
                bleSensorEnabled);

        addBooleanFeature(builderRequest, Messages.Feature.Features.WIFI_CONNECTED_TO_NETWORK,
                WifiPermissionChecker.isWifiConnectedToNetwork(context));

        addBooleanFeature(builderRequest, Messages.Feature.Features.POWER_SAVE,
                WifiPermissionChecker.isPowerSaveModeEnabled(context));

        addBooleanFeature(builderRequest, Messages.Feature.Features.WIFI_VIRTUAL_MAC_SUPPORT,
                LocationSettings.getInstance().isSnrOverrideEnabled());
        addBooleanFeature(builderRequest, Messages.Feature.Features.GPS,
                locationRequest.useGps());
        addBooleanFeature(builderRequest, Messages.Feature.Features.AIRPLANE_MODE_ENABLED,
                WifiPermissionChecker.isAirplaneModeEnabled(context));
        addBooleanFeature(builderRequest, Messages.Feature.Features.WIFI_SCANNING_ENABLED,
                WifiPermissionChecker.isWifiScanningEnabled(context));
        addBooleanFeature(
                builderRequest,
                Messages.Feature.Features.SCANS_BASED_BUILDING_DETECTOR_ALWAYS_ON,
                outdoorLocationOptions.isScansBasedDetectorAlwaysOn());
        addBooleanFeature(
                builderRequest,
                Messages.Feature.Features.CENTER_POSITION_IN_BUILDING_DURING_TRANSITION,
                outdoorLocationOptions.centerPositionInBuildingDuringTransition());
        addBooleanFeature(
                builderRequest,
                Messages.Feature.Features.OUTDOOR_POSITIONS_ENABLED,
                outdoorLocationOptions.isOutdoorPositionsEnabled()
        );
        addBooleanFeature(
                builderRequest,
                Messages.Feature.Features.USE_GEOFENCES_IN_BUILDING_SELECTOR,
                outdoorLocationOptions.useGeofencesInBuildingSelector()
        );

        // Only BY_FOOT_VISUAL_ODOMETRY changes its name, becoming WALK_VISUAL_ODOMETRY. Any value
        // not listed maps to UNKNOWN_MOTION_MODE.
        Messages2.MotionMode motionMode;
        switch (locationRequest.getMotionMode()) {
            case BY_FOOT:
                motionMode = Messages2.MotionMode.BY_FOOT;
                break;
            case BY_CAR:
                motionMode = Messages2.MotionMode.BY_CAR;
                break;
            case RADIOMAX:
                motionMode = Messages2.MotionMode.RADIOMAX;
                break;
            case BY_FOOT_VISUAL_ODOMETRY:
                motionMode = Messages2.MotionMode.WALK_VISUAL_ODOMETRY;
                break;
            case VEHICLE_VISUAL_ODOMETRY:
                motionMode = Messages2.MotionMode.VEHICLE_VISUAL_ODOMETRY;
                break;
            default:
                motionMode = Messages2.MotionMode.UNKNOWN_MOTION_MODE;
                break;
        }
        builderRequest.setMotionMode(motionMode);

        // Three intervals are appended in a fixed order: location update, outdoor burst, then
        // realtime upload.
        addInterval(builderRequest, Messages.Interval.IntervalType.LOCATION_UPDATE,
                locationRequest.getInterval());

        addInterval(builderRequest, Messages.Interval.IntervalType.OUTDOOR_BURST,
                outdoorLocationOptions.getBurstInterval());

        addInterval(builderRequest,
                Messages.Interval.IntervalType.REALTIME_UPLOAD,
                locationRequest.getRealtimeUpdateInterval().getInterval());

        // Any indoor provider other than HYBRID, CLOUD or SUPPORT is sent as INPHONE.
        Messages2.ProcessingMode provider;
        switch (locationRequest.getIndoorProvider()) {
            case HYBRID:
                provider = Messages2.ProcessingMode.HYBRID;
                break;
            case CLOUD:
                provider = Messages2.ProcessingMode.CLOUD;
                break;
            case SUPPORT:
                provider = Messages2.ProcessingMode.SUPPORT;
                break;
            default:
                provider = Messages2.ProcessingMode.INPHONE;
                break;
        }
        builderRequest.setProvider(provider);

        builderRequest.setBuildingIdentifier(locationRequest.getBuildingIdentifier());

        builderRequest.setModelIdentifier(modelId);

        // The training date is sent as text produced by DeviceUtils.formatDate.
        String modelTrainingDateString = DeviceUtils.formatDate(modelTrainingDate);
        builderRequest.setModelTrainingDate(modelTrainingDateString);
        // The metadata uses the sanitized model as the device id and the package name as the
        // platform. The SDK version has the form "Android 11 API 30", built from the OS release
        // and the API level.
        builderRequest.setDeviceConsumer(Messages2.Metadata.newBuilder()
                .setDeviceId(deviceModel)
                .setPlatform(context.getPackageName())
                .setSdkVersion("Android " + Build.VERSION.RELEASE + " API "
                        + Build.VERSION.SDK_INT)
                .setAppVersion("Android 2.63.1 (build 20201001_145414)"));
        // The cast truncates toward zero, so an average SNR threshold of 25.9 is sent as 25.
        Messages.OutdoorParams.Builder params = Messages.OutdoorParams.newBuilder()
                .setMinSnrToUseSatellite((int) outdoorLocationOptions.getAverageSnrThreshold());
        params.setMinimumOutdoorLocationAccuracy(
                outdoorLocationOptions.getMinimumOutdoorLocationAccuracy());

        // Detectors other than the four listed map to UNKNOWN.
        Messages.OutdoorParams.BuildingSelector buildingSelector;
        switch (outdoorLocationOptions.getBuildingDetector()) {
            case GPS_PROXIMITY:
                buildingSelector = Messages.OutdoorParams.BuildingSelector.GPS_PROXIMITY;
                break;
            case BLE:
                buildingSelector = Messages.OutdoorParams.BuildingSelector.BLE;
                break;
            case WIFI:
                buildingSelector = Messages.OutdoorParams.BuildingSelector.WIFI;
                break;
            case WIFI_AND_BLE:
                buildingSelector = Messages.OutdoorParams.BuildingSelector.WIFI_AND_BLE;
                break;
            default:
                buildingSelector =
                        Messages.OutdoorParams.BuildingSelector.UNKNOWN;
        }
        params.setBuildingSelector(buildingSelector);
        builderRequest.setOutdoorParams(params);

        // Only the UUID of each beacon filter is sent, one Label for each filter, in list order.
        for (BeaconFilter beaconFilter : locationRequest.getBeaconFilters()) {
            Messages2.Label.Builder labelBuilder = Messages2.Label.newBuilder()
                    .setValue(beaconFilter.getUuid());
            builderRequest.addBeaconFilters(labelBuilder.build());
        }

        builderRequest.setBatterySaver(locationRequest.useBatterySaver());

        builderRequest.setSmallDisplacementUpdate(locationRequest.getSmallestDisplacement());

        // Building the route payload here means the identifier parsing rules in
        // buildRoutePositions apply to every location message.
        builderRequest.setRouteDelimiterOptions(buildRoutePositions(locationRequest));

        Messages.LocationRequest builtLocationRequest = builderRequest.build();
        // The request is built before the envelope. The envelope's building id is parsed with
        // Integer.parseInt, so a non-numeric building identifier throws NumberFormatException at
        // this point. The timestamp is the wall-clock time when the message is built.
        return Messages.ZaltarenMessage.newBuilder()
                .setTimestamp(System.currentTimeMillis())
                .setMac(DeviceUtils.getDeviceId(context))
                .setBuildingId((Integer.parseInt(locationRequest.getBuildingIdentifier())))
                .setLocationRequest(builtLocationRequest)
                .setTimestampSession(timestampSession)
                .build();
    }

    /**
     * String-valued features store their text with setSValue and leave the active flag unset.
     */
    private static void addStringFeature(Messages.LocationRequest.Builder builderRequest,
                                         Messages.Feature.Features feature,
                                         String value) {
        Messages.Feature.Builder featureBuilder = Messages.Feature.newBuilder().
                setFeature(feature).setSValue(value);
        builderRequest.addFeatures(featureBuilder);
    }

    /**
     * Boolean features store their value with setActive and leave the string value unset.
     */
    private static void addBooleanFeature(Messages.LocationRequest.Builder builderRequest,
                                          Messages.Feature.Features feature,
                                          boolean enabled) {
        Messages.Feature.Builder featureBuilder = Messages.Feature.newBuilder().
                setFeature(feature).setActive(enabled);
        builderRequest.addFeatures(featureBuilder);
    }

    /**
     * Appends one interval entry of the given type. Nothing removes duplicates, so adding the same
     * type twice sends two entries.
     */
    private static void addInterval(Messages.LocationRequest.Builder builderRequest,
                                    Messages.Interval.IntervalType type,
                                    int value) {
        Messages.Interval.Builder intervalBuilder = Messages.Interval.newBuilder()
                .setType(type)
                .setInterval(value);
        builderRequest.addIntervals(intervalBuilder);
    }

}
