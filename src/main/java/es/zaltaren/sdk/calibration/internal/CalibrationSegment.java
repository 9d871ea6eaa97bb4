/*
 * Holds what is recorded between two consecutive calibration positions: scan and sensor samples in
 * arrival order, start and end times in milliseconds, and the start and end coordinates.
 * CalibrationSession.addPosition sets the time and coordinate fields, and the session callbacks
 * append samples to the newest segment.
 */
package es.zaltaren.sdk.calibration.internal;

import es.zaltaren.sdk.location.internal.i.b.BeaconScanSample;
import es.zaltaren.sdk.location.internal.i.b.TimedMagneticSample;
import es.zaltaren.sdk.location.internal.i.b.TimedPairSample;
import es.zaltaren.sdk.location.internal.i.b.TimedSixAxisSample;
import es.zaltaren.sdk.location.internal.i.b.TimedVectorSample;
import es.zaltaren.sdk.location.internal.i.b.WifiScanSample;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.ArrayList;

final class CalibrationSegment {
    final ArrayList<WifiScanSample> wifiScans = new ArrayList<>();
    final ArrayList<BeaconScanSample> beaconScans = new ArrayList<>();
    final ArrayList<TimedMagneticSample> compassSamples = new ArrayList<>();
    final ArrayList<TimedVectorSample> accelerometerSamples = new ArrayList<>();
    final ArrayList<TimedSixAxisSample> gyroscopeSamples = new ArrayList<>();
    final ArrayList<TimedPairSample> pressureSamples = new ArrayList<>();
    long startTime = 0;
    long endTime = 0;
    CartesianCoordinate startCoordinate;
    /**
     * Non-null from creation, unlike startCoordinate, which only addPosition sets when it opens
     * the segment.
     */
    CartesianCoordinate endCoordinate = new CartesianCoordinate(0.0d, 0.0d);
}
