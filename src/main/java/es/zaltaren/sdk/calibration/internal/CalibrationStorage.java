package es.zaltaren.sdk.calibration.internal;

import android.content.Context;

import es.zaltaren.sdk.utils.helpers.FileUtils;

import java.io.File;

/**
 * Holds the directory where the calibration files are stored.
 */
final class CalibrationStorage {

    /**
     * Set once from the app storage area under a "calibrations" subdirectory.
     */
    File directory;

    CalibrationStorage(Context context) {
        directory = FileUtils.getDataDir(context, "calibrations");
    }

}
