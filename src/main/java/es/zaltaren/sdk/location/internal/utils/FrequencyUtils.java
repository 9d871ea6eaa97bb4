package es.zaltaren.sdk.location.internal.utils;

/**
 * Utils to process frequencies.
 */
public final class FrequencyUtils {

    /**
     * Determines if an Wi-Fi frequency is 5GHZ.
     *
     * @param frequency frequency (MHz).
     * @return true if the frequency is 5GHZ, false otherwise.
     */
    public static boolean isFiveGhzFrequency(int frequency) {
        // Bounds are exclusive, so 4900 and 5900 MHz both return false; for example 5180 returns
        // true and 2412 returns false.
        return frequency > 4900 && frequency < 5900;
    }

}
