/*
 * Orders Wi-Fi scan results by level, descending, by comparing the second argument with the first;
 * levels -45 and -70 sort as -45, -70.
 */
package es.zaltaren.sdk.location.internal.sources;

import android.net.wifi.ScanResult;

import java.util.Comparator;

final class ScanLevelComparator implements Comparator {
    final WifiScanner scanner;

    ScanLevelComparator(WifiScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public final int compare(Object arg0, Object arg1) {
        return Integer.valueOf(((ScanResult) arg1).level).compareTo(Integer.valueOf(((ScanResult) arg0).level));
    }
}
