/*
 * Lists the three scan kinds: GT, WIFI and BLE.
 */
package es.zaltaren.sdk.model.calibration;

public enum ScansType {
    GT, WIFI, BLE
}
