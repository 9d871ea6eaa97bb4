/*
 * Trims a sensor batch to the span between its first and last GT samples, inclusive.
 */
package es.zaltaren.sdk.calibration.internal;

import es.zaltaren.sdk.v1.sensor.proto.SensorProtos;

import java.util.List;

class ReportTrimmer {
    private static final String TAG = ReportTrimmer.class.getSimpleName();

    /**
     * Finds the first and last GT indices in one pass, then replaces the builder's samples with
     * that sublist and returns the same builder. For example, [acc, GT, wifi, GT, acc] keeps
     * indices 1 to 3.
     */
    static SensorProtos.SensorBatch.Builder trimToGtSpan(SensorProtos.SensorBatch.Builder builder) {
        List<SensorProtos.SensorSample> list = builder.getSamplesList();
        int first = -1;
        int last = -1;
        for (int index = 0; index < list.size(); index++) {
            if (SensorProtos.SensorSample.SensorCase.forNumber(list.get(index).payloadCase_) == SensorProtos.SensorSample.SensorCase.GT) {
                if (first == -1) {
                    first = index;
                }
                last = index;
            }
        }
        builder.clearSamples();
        Integer.valueOf(first);
        int size = list.size();
        Integer.valueOf(size - (last + 1));
        builder.addAllSamples(list.subList(first, last + 1));
        return builder;
    }
}
