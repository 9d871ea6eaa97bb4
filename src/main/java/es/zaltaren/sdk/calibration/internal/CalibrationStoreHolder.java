/*
 * Pairs the calibration storage directory, which save writes into, with a ReportTrimmer instance.
 */
package es.zaltaren.sdk.calibration.internal;

final class CalibrationStoreHolder {
    private final String tag = getClass().getSimpleName();

    private ReportTrimmer calibrationStore;
    CalibrationStorage storage;

    CalibrationStoreHolder(CalibrationStorage storage, ReportTrimmer calibrationStore) {
        this.storage = storage;
        this.calibrationStore = calibrationStore;
    }

}
