package es.zaltaren.sdk.utils.helpers;

import java.util.Locale;

public final class NumberRounder {

    /**
     * @param value the original {@link Double} to round to 7 digits after the decimal point.
     * @return the rounded {@link Double}.
     */
    public static double roundTo7Digits(double value) {
        return roundToDecimals(7, value);
    }

    /**
     * @param nrDecimals the number of decimals to return.
     * @param value      the original {@link Double} to round.
     * @return the rounded {@link Double}.
     */
    public static double roundToDecimals(int nrDecimals, double value) {
        // The English locale forces '.' as the decimal separator, so parseDouble can read the text
        // back. For example, 2 decimals of 1.005 may give 1.0 or 1.01 depending on the binary
        // value.
        return Double.parseDouble(String.format(Locale.ENGLISH, "%." + nrDecimals + "f", value));
    }

    /**
     * @param value      the original {@link Double} to round
     * @param multipleOf ensure the return is a multiple of this value
     * @return the rounded {@link Integer}.
     */
    public static int roundUpToMultiple(double value, int multipleOf) {
        if (multipleOf == 0) {
            return (int) Math.ceil(value);
        }
        if (value < multipleOf) {
            return multipleOf;
        }
        // The value is rounded up before the cast, so 10.5 with multiple 5 gives 15, not 10.
        return ((((int) Math.ceil(value)) + multipleOf - 1) / multipleOf) * multipleOf;
    }

    /**
     * @param value the original {@link Double} to round to 2 digits after the decimal point.
     * @return the rounded {@link Double}.
     */
    public static double roundTo2Digits(double value) {
        return roundToDecimals(2, value);
    }
}
