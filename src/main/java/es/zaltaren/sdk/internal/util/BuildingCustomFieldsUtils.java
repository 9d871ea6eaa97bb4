/*
 * Reads per-building settings from the building's custom-field string map: beacon UUID filters,
 * the default floor used with GPS, and on/off switches. The switches differ in default: three are
 * on unless set to "false", while virtual MAC support is off unless set to "true".
 */
package es.zaltaren.sdk.internal.util;

import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.location.BeaconFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BuildingCustomFieldsUtils {
    private static final String LOG_TAG = BuildingCustomFieldsUtils.class.getSimpleName();

    private BuildingCustomFieldsUtils() {
    }

    public static List<BeaconFilter> getBeaconFiltersFromCustomFields(Building building) {
        String beacons = building.getCustomFields().get("beacons_uuids");
        // A missing key yields an empty immutable list, never null.
        if (beacons == null) return Collections.emptyList();

        String[] split = beacons.split(",");

        List<BeaconFilter> beaconFilters = new ArrayList<>();
        for (String uuid : split) {
            try {
                uuid = uuid.trim();
                uuid = uuid.toLowerCase();
                // Entries without hyphens are split 8-4-4-4-rest. For example,
                // "0123456789abcdef0123456789abcdef" becomes
                // "01234567-89ab-cdef-0123-456789abcdef". Fewer than 21 hex digits means no match,
                // and the entry is left unchanged.
                if (!uuid.contains("-")) {
                    uuid = uuid.replaceFirst(
                            "(\\p{XDigit}{8})(\\p{XDigit}{4})(\\p{XDigit}{4})(\\p{XDigit}{4})(\\p{XDigit}+)",
                            "$1-$2-$3-$4-$5");
                }
                // Parsing normalises the text to canonical form. An entry that does not parse,
                // including one left unchanged by the regex, throws and is skipped, so a bad value
                // drops only itself.
                uuid = UUID.fromString(uuid).toString();
                beaconFilters.add(
                        new BeaconFilter.Builder()
                                .uuid(uuid)
                                .build()
                );
            } catch (IllegalArgumentException e) {
                // Ignore.
            }
        }
        return beaconFilters;
    }

    public static List<BeaconFilter> getBeaconFiltersFromCustomFields(List<Building> buildings) {
        List<BeaconFilter> beaconFilters = new ArrayList<>();
        // Filters are concatenated in building order, without removing duplicates.
        for (Building building : buildings) {
            beaconFilters.addAll(getBeaconFiltersFromCustomFields(building));
        }
        return beaconFilters;
    }

    public static String getGpsDefaultFloorIdFromCustomFields(
            Building building,
            List<Floor> floorList
    ) {
        String floorId = building.getCustomFields().get("gps_default_floor_id");
        boolean customFieldFloorExist = false;
        for (Floor floor : floorList) {
            if (floor.getIdentifier().equals(floorId)) {
                customFieldFloorExist = true;
                break;
            }
        }
        // Fallback order: the configured floor if it is in the list, otherwise the first floor at
        // level 0, otherwise the first floor. An empty list throws on get(0).
        if (customFieldFloorExist) {
            return floorId;
        }
        for (Floor floor : floorList) {
            if (0 == floor.getLevel()) {
                return floor.getIdentifier();
            }
        }
        return floorList.get(0).getIdentifier();
    }

    public static boolean useGps(Building building) {
        // An absent key means enabled. Only "false" in any letter case turns GPS off, so values
        // like "no" or "0" leave it on.
        if (!building.getCustomFields().containsKey("use_gps")) return true;
        String string = building.getCustomFields().get("use_gps");
        return !string.equalsIgnoreCase("false");
    }

    public static boolean useBleFloorClassifier(Building building) {
        if (!building.getCustomFields().containsKey("use_ble_floor_classifier")) return true;
        String string = building.getCustomFields().get("use_ble_floor_classifier");
        return !string.equalsIgnoreCase("false");
    }

    public static boolean useWifiFloorClassifier(Building building) {
        if (!building.getCustomFields().containsKey("use_wifi_floor_classifier")) return true;
        String string = building.getCustomFields().get("use_wifi_floor_classifier");
        return !string.equalsIgnoreCase("false");
    }

    /**
     * The default is reversed from the switches above: the feature is on only when the value is
     * "true" in any letter case.
     */
    public static boolean isWifiVirtualMacSupportEnabled(Building building) {
        String value = building.getCustomFields().get("wifi_virtual_mac_support");
        if (value == null) return false;
        return value.equalsIgnoreCase("true");
    }
}
