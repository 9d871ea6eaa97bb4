/*
 * Bundles a calibration identifier with three optional coordinate lists (gt, wifi and ble) and
 * reports which are present. The lists are stored and returned as passed. Each has method only
 * tests for null, so an empty list still counts as present. A getter returns null for an absent
 * list, so callers check the matching has method first.
 */
package es.zaltaren.sdk.model.calibration;

import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.List;

public class CalibrationScans {

    private final String calibrationIdentifier;
    private final List<CartesianCoordinate> gt;
    private final List<CartesianCoordinate> wifi;
    private final List<CartesianCoordinate> ble;


    public CalibrationScans(String calibrationIdentifier, List<CartesianCoordinate> gt, List<CartesianCoordinate> wifi, List<CartesianCoordinate> ble) {
        this.calibrationIdentifier = calibrationIdentifier;
        this.gt = gt;
        this.wifi = wifi;
        this.ble = ble;
    }

    public List<CartesianCoordinate> getBle() {
        return ble;
    }

    public String getCalibrationIdentifier() {
        return calibrationIdentifier;
    }

    public List<CartesianCoordinate> getGt() {
        return gt;
    }

    public List<CartesianCoordinate> getWifi() {
        return wifi;
    }

    public boolean hasBle() {
        return ble != null;
    }

    public boolean hasGt() {
        return gt != null;
    }

    public boolean hasWifi() {
        return wifi != null;
    }


}
