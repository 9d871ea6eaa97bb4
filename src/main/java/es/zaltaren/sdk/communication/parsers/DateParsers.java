/*
 * Converts between Date and timestamp text with one shared SimpleDateFormat pattern. It offers a
 * parser that yields null on bad input, one that yields the epoch instead, and a formatter.
 * SimpleDateFormat is not thread-safe, so every parse and format call locks on the shared
 * instance.
 */
package es.zaltaren.sdk.communication.parsers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

public class DateParsers {

    public static final class DateParser implements Parser2 {

        @Override
        public Object parse(String json) throws JSONException {
            return parseOrNull(json);
        }

        /**
         * Returns null for null, empty or unparseable text, so callers must handle a missing date.
         */
        public static Date parseOrNull(String text) {
            if (text == null || text.isEmpty()) {
                return null;
            }
            try {
                synchronized (dateFormat) {
                    return dateFormat.parse(text);
                }
            } catch (ParseException e) {
                //Nothing to do.
                return null;
            }
        }
    }

    public static final class SafeDateParser implements Parser2 {

        @Override
        public Object parse(String json) throws JSONException {
            return parseOrEpoch(json);
        }

        /**
         * Never returns null: empty or unparseable text becomes new Date(0). Callers can't tell
         * that apart from a real epoch timestamp.
         */
        public static Date parseOrEpoch(String text) throws JSONException {
            if (text == null || text.isEmpty()) {
                return new Date(0);
            }
            try {
                synchronized (dateFormat) {
                    return dateFormat.parse(text);
                }
            } catch (ParseException e) {
                return new Date(0);
            }
        }

    }

    public static final class DateFormatter{

        /**
         * Output uses the same pattern the parsers read and the format's default time zone, so the
         * offset written reflects that zone.
         */
        public static String format(Date date){
            if (date == null) {
                return null;
            }
            synchronized (dateFormat) {
                return dateFormat.format(date);
            }
        }

    }




    private static final String TAG = DateParsers.class.getSimpleName();
    /**
     * The pattern expects millisecond precision and a trailing zone offset. Text lacking the
     * ".SSS" part fails to parse.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZ");

}
