/*
 * Reads a calibration's recorded sensor batch from its file and returns the x and y of every
 * ground-truth sample as CartesianCoordinate values, in file order. A calibration with no file, or
 * a file read that fails with an IOException, yields an empty list instead of an exception.
 */
package es.zaltaren.sdk.calibration.internal.gt;

import es.zaltaren.sdk.model.calibration.LocalCalibration;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.v1.sensor.proto.SensorProtos;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GtPointsReader {
    private static final String TAG = GtPointsReader.class.getSimpleName();

    private GtPointsReader() {
    }

    public static List<CartesianCoordinate> readGtPoints(LocalCalibration calibration) {
        if (calibration.getFile() == null) {
            // Collections.emptyList is immutable, so a caller that wants to add points must copy
            // the result first.
            return Collections.emptyList();
        }
        try {
            SensorProtos.SensorBatch batch = SensorProtos.SensorBatch.fromStream(
                    new FileInputStream(
                            calibration.getFile()));

            List<CartesianCoordinate> gtPoints = new ArrayList<>();
            // Samples whose payload case maps to any sensor other than GT are skipped.
            for (SensorProtos.SensorSample sample : batch.samples_) {
                SensorProtos.SensorSample.SensorCase sensorCase = SensorProtos.SensorSample.SensorCase.forNumber(
                        sample.payloadCase_);

                if (sensorCase == SensorProtos.SensorSample.SensorCase.GT) {
                    SensorProtos.GroundTruth2 gtPoint;
                    // payload case 2 carries the ground truth point
                    if (sample.payloadCase_ == 2) {
                        gtPoint = (SensorProtos.GroundTruth2) sample.payload;
                    } else {
                        // A sample marked GT whose payload case is not 2 still adds a point, taken
                        // from the default GroundTruth2 coordinates.
                        gtPoint = SensorProtos.GroundTruth2.defaultInstance();
                    }
                    gtPoints.add(new CartesianCoordinate(gtPoint.x, gtPoint.y));
                }
            }
            return gtPoints;
        } catch (IOException e) {
            new StringBuilder("getGtPoints: error reading calibration ").append(calibration.getFilename());
            return Collections.emptyList();
        }
    }
}
