/*
 * Serializes a Messages.LocationRequest into a JSONObject by copying its fields one at a time.
 * Repeated fields become JSON arrays of small objects, and enums are written by constant name. The
 * outdoor parameters and device consumer metadata become nested objects, and the beacon filters
 * become an array. The method only builds and returns the object; nothing is read back.
 */
package es.zaltaren.sdk.communication.parsers.request;

import es.zaltaren.sdk.v1.proto.Messages2.Label;
import es.zaltaren.sdk.v1.proto.Messages2.Metadata;
import es.zaltaren.sdk.v1.messages.Messages;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocationRequestSerializers {
    public static class LocationRequestSerializer {
        static String TAG = LocationRequestSerializer.class.getSimpleName();

        public static JSONObject toJson(Messages.LocationRequest request) throws JSONException {
            JSONObject jsonObject = new JSONObject();

            List<Messages.Feature> featuresList = request.getFeaturesList();
            JSONArray arrayFeatures = new JSONArray();
            for (Messages.Feature feature : featuresList) {
                JSONObject jsonObjectFeature = new JSONObject();
                // Each feature becomes an object with one key, the feature's enum name, holding a
                // boolean for ACTIVE or a string for SVALUE. For any other value case the object
                // stays empty but is still appended, so the array length always equals the feature
                // count.
                switch (feature.getValueCase()) {
                    case ACTIVE:
                        jsonObjectFeature.put(feature.getFeature().name(), feature.getActive());
                        break;
                    case SVALUE:
                        jsonObjectFeature.put(feature.getFeature().name(), feature.getSValue());
                        break;
                }
                arrayFeatures.put(jsonObjectFeature);
            }
            jsonObject.put("features", arrayFeatures);

            jsonObject.put("buildingIdentifier", request.getBuildingIdentifier());

            // Provider and motion mode are written by enum constant name, so renaming a constant
            // changes the JSON output.
            jsonObject.put("provider", request.getProvider().name());

            JSONArray arrayIntervals = new JSONArray();
            for (Messages.Interval interval : request.getIntervalsList()) {
                JSONObject jsonObjectInterval = new JSONObject();
                // Each interval becomes a one-key object that maps its type's constant name to its
                // interval value.
                jsonObjectInterval.put(interval.getType().name(), interval.getInterval());
                arrayIntervals.put(jsonObjectInterval);
            }
            jsonObject.put("intervals", arrayIntervals);

            JSONObject jsonObjectOutdoorParams = new JSONObject();
            Messages.OutdoorParams outdoorParams = request.getOutdoorParams();
            jsonObjectOutdoorParams.put("minNumberSatelliteToRunDetector", outdoorParams.getMinNumberSatelliteToRunDetector());
            jsonObjectOutdoorParams.put("minSnrToUseSatellite", outdoorParams.getMinSnrToUseSatellite());
            jsonObjectOutdoorParams.put("minPercentageToDetectOutdoor", outdoorParams.getMinPercentageToDetectOutdoor());
            jsonObject.put("outdoorParams", jsonObjectOutdoorParams);

            Metadata deviceConsumer = request.getDeviceConsumer();
            JSONObject jsonObjectDeviceConsumer = new JSONObject();
            // These values are read straight from the Metadata object's fields rather than through
            // getters, and each is stored under the key written beside it.
            jsonObjectDeviceConsumer.put("deviceVendor", deviceConsumer.deviceId_);
            jsonObjectDeviceConsumer.put("sdkVersion", deviceConsumer.appVersion_);
            jsonObjectDeviceConsumer.put("osVersion", deviceConsumer.sdkVersion_);
            jsonObjectDeviceConsumer.put("appIdentifier", deviceConsumer.platform_);
            jsonObject.put("deviceConsumer", jsonObjectDeviceConsumer);

            JSONArray arrayBeaconFilters = new JSONArray();
            for (Label label : request.getBeaconFiltersList()) {
                JSONObject jsonObjectBeaconFilter = new JSONObject();
                // Each beacon filter label's value becomes the proximityUuid of one object in the
                // beaconFilters array.
                jsonObjectBeaconFilter.put("proximityUuid", label.value_);
                arrayBeaconFilters.put(jsonObjectBeaconFilter);
            }
            jsonObject.put("beaconFilters", arrayBeaconFilters);

            // The remaining flags and model fields are copied as plain values at the top level of
            // the object.
            jsonObject.put("batterySaver", request.getBatterySaver());

            jsonObject.put("smallDisplacementUpdate",request.getSmallDisplacementUpdate());

            jsonObject.put("motionMode", request.getMotionMode().name());

            jsonObject.put("modelIdentifier", request.getModelIdentifier());

            jsonObject.put("modelTrainingDate", request.getModelTrainingDate());


            return jsonObject;
        }
    }
}
