/*
 * Captures one Wi-Fi scan as a timestamp plus the platform's scan results, and converts it into a
 * SensorSample protobuf whose Wi-Fi scan carries one reading per usable result. The results list
 * is stored by reference, so toProto reflects its contents at the time of the call.
 */
package es.zaltaren.sdk.location.internal.i.b;

import android.net.wifi.ScanResult;

import java.util.List;

public class WifiScanSample {

    private static String TAG = WifiScanSample.class.getSimpleName();
    protected final long timestamp;
    protected final List<ScanResult> results;

    public WifiScanSample(long timestamp, List<ScanResult> results) {
        this.timestamp = timestamp;
        this.results = results;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final List<ScanResult> getResults() {
        return results;
    }

    /**
     * Readings use the MAC address parsed as a 48-bit hex number as their address, with
     * absolute RSSI; for example "00:00:00:00:01:0a" gives 266.
     */
    public final es.zaltaren.sdk.v1.sensor.proto.SensorProtos.SensorSample toProto(){
        es.zaltaren.sdk.v1.sensor.proto.SensorProtos.SensorSample.Builder wifiSample=
                es.zaltaren.sdk.v1.sensor.proto.SensorProtos.SensorSample.newBuilder()
                .setTimestamp(timestamp);
        es.zaltaren.sdk.v1.sensor.proto.SensorProtos.WifiScan.Builder wifiScan
                =es.zaltaren.sdk.v1.sensor.proto.SensorProtos.WifiScan.newBuilder();
        // Counts only readings actually added, so at most 90 reach the message; null results and
        // results without a BSSID are skipped without using up the limit.
        int count = 0;
        for(ScanResult scanResult : results){
            if (count >= 90){
                break;
            }
            if (scanResult != null && scanResult.BSSID != null){
                es.zaltaren.sdk.v1.sensor.proto.SensorProtos.ScanReading.Builder signal =
                        es.zaltaren.sdk.v1.sensor.proto.SensorProtos.ScanReading.newBuilder();
                // A BSSID that is not hex once the colons are removed makes Long.parseLong throw
                // NumberFormatException, which escapes toProto.
                long address = Long.parseLong(scanResult.BSSID.replace(":", ""), 16);
                signal.setAddress(address)
                        .setStrength(Math.abs(scanResult.level));

                wifiScan.addReadings(signal);
                count++;
            }

        }
        // An empty or fully skipped list still produces a sample with an empty Wi-Fi scan.
        wifiSample.setWifiScan(wifiScan);
        return wifiSample.build();
    }

    @Override public String toString() {
        return "";
    }

}
