/*
 * Parses a JSON array by handing each element's text to a wrapped Parser2 and collecting the
 * results. Elements that fail or parse to null are dropped.
 */
package es.zaltaren.sdk.communication.parsers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ListParser<T> implements Parser2 {
    public static final String TAG = ListParser.class.getSimpleName();

    private Parser2<T> parser;

    public ListParser(Parser2<T> parser) {
        this.parser = parser;
    }

    @Override
    public final Object parse(String json) throws JSONException {
        return parseList(json);
    }

    public final List<T> parseList(String json) throws JSONException {
        // Null or empty input yields an empty list, but text that isn't a JSON array still throws
        // JSONException.
        if(json == null || json.isEmpty()) {
            return new ArrayList<>();
        }

        JSONArray array = new JSONArray(json);
        List<T> items = new ArrayList<>(array.length());

        for (int i = 0; i < array.length(); i++) {
            final Object value = array.get(i);
            // Objects and arrays render as JSON text. A string element is passed as its bare
            // content, without quotes.
            final String represented = value.toString();

            try {
                // A JSONException from one element only skips that element. With Point2fParser,
                // [{"x":1,"y":2},{"x":1}] gives one point.
                T item = this.parser.parse(represented);
                if (item != null) {
                    items.add(item);
                }
            } catch (JSONException jException) {
                // Impossible to parse this element
            }
        }

        return items;

    }
}
