/*
 * Parses one event occurrence from JSON into an EventOccurrenceData, tolerating missing fields
 * instead of failing.
 */
package es.zaltaren.sdk.communication.parsers;

import es.zaltaren.sdk.model.geofencing.EventOccurrence;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventOccurrenceData extends EventOccurrence {
    public static final class EventOccurrenceParser implements Parser2 {
        @Override
        public Object parse(String json) throws JSONException {
            JSONObject occurrenceJson = new JSONObject(json);

            EventOccurrenceData eventOccurrence = new EventOccurrenceData();
            // optInt yields 0 when id or event_id is absent or non-numeric.
            eventOccurrence.setId(occurrenceJson.optInt("id"));
            eventOccurrence.setEventId(occurrenceJson.optInt("event_id"));
            // JsonHelper maps a missing or null timestamp to "", which parseOrNull turns into a
            // null date.
            String stringDate = JsonHelper.getString(occurrenceJson, "clicked_at");
            eventOccurrence.setWhenClicked(DateParsers.DateParser.parseOrNull(stringDate));
            stringDate = JsonHelper.getString(occurrenceJson, "converted_at");
            eventOccurrence.setWhenConverted(DateParsers.DateParser.parseOrNull(stringDate));

            // A missing encoded_macaddr becomes 0.
            long encodedMacAddr = occurrenceJson.optLong("encoded_macaddr");
            eventOccurrence.phoneId = encodedMacAddr;

            return eventOccurrence;
        }
    }
}
