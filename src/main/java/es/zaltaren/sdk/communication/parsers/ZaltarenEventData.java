/*
 * Builds a ZaltarenEvent from the server's event JSON, reading its identity and info text, an
 * optional conversion area, custom fields and a circular trigger geofence from position. When
 * conversion_area is a JSON object, it also builds a circular conversion geofence.
 * ZaltarenEventListParser reuses this parser for each element through ListParser, so a malformed
 * event is dropped from a list rather than failing the whole list. Coordinates and radii arrive as
 * doubles and are narrowed to float.
 */
package es.zaltaren.sdk.communication.parsers;

import es.zaltaren.sdk.model.cartography.Circle;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.utils.helpers.ListCopy;
import es.zaltaren.sdk.v1.ZaltarenConversionArea;
import es.zaltaren.sdk.v1.ZaltarenEvent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ZaltarenEventData extends ZaltarenEvent {
    @SuppressWarnings("unused")
    public static final class ZaltarenEventListParser extends ListParser<ZaltarenEvent> {
        /**
         * ListParser skips any element that throws JSONException.
         */
        public ZaltarenEventListParser() { super(new ZaltarenEventParser()); }
    }

    @SuppressWarnings("WeakerAccess")
    public static final class ZaltarenEventParser implements Parser2 {
        private static CustomFieldsParsers.CustomFieldsParser customFieldsParser = new CustomFieldsParsers.CustomFieldsParser();

        @Override
        public Object parse(String json) throws JSONException {
            JSONObject raw = new JSONObject(json);

            ZaltarenEventData event = new ZaltarenEventData();
            // id, name and info are required. If one is missing, JSONException is thrown and the
            // whole event is rejected.
            event.setId(raw.getInt("id"));
            event.name = raw.getString("name");
            event.html = raw.getString("info");

            // isNull covers both an absent key and JSON null, and either case leaves
            // conversionArea unset.
            if (!raw.isNull("conversion_area")) {
                final String conversionAreaJSON = raw.getString("conversion_area");
                final ZaltarenConversionArea zaltarenConversionArea =
                        ConversionAreaParsers.ConversionAreaParser.parseArea(conversionAreaJSON);
                event.conversionArea = zaltarenConversionArea;
            }

            // The null default means a missing or null custom_fields reaches parseCustomFields as
            // null rather than as an empty string.
            final String customFieldsStr = JsonHelper.getStringOr(raw, "custom_fields", null);

            final Map<String, String> customFields = CustomFieldsParsers.CustomFieldsParser.parseCustomFields(customFieldsStr);
            event.customFields = ListCopy.copy(customFields);

            String projectId = raw.getString("project_id");

            // position is required and must hold floor_id, lat, lng, x, y and radius. These become
            // a Circle built from a Point carrying both coordinate forms, plus the radius.
            final JSONObject triggerGeofence = raw.getJSONObject("position");

            String trigger_floor = triggerGeofence.getString("floor_id");
            Coordinate trigger_gps = new Coordinate(
                    (float) triggerGeofence.getDouble("lat"),
                    (float) triggerGeofence.getDouble("lng")
            );
            CartesianCoordinate trigger_cartesian = new CartesianCoordinate(
                    (float) triggerGeofence.getDouble("x"),
                    (float) triggerGeofence.getDouble("y")
            );

            Point trigger_point = new Point(projectId, trigger_floor, trigger_gps, trigger_cartesian);
            float trigger_radius = (float)triggerGeofence.getDouble("radius");
            Circle trigger = new Circle(trigger_point, trigger_radius);
            event.trigger = trigger;

            // optJSONObject returns null unless conversion_area is a JSON object. A string value
            // or an absent key therefore leaves conversion unset, even when the earlier block set
            // conversionArea.
            JSONObject conversionGeofence = raw.optJSONObject("conversion_area");

            if (conversionGeofence != null) {
                // The conversion circle uses the same project as the trigger, read again from the
                // event's project_id.
                String conversion_projectId = raw.getString("project_id");
                String conversion_floor = conversionGeofence.getString("floor_id");

                // Unlike position, this object nests lat and lng under georeferences and x and y
                // under cartesians, while floor_id and radius sit at its top level.
                JSONObject georreference = conversionGeofence.getJSONObject("georeferences");
                Coordinate conversion_gps = new Coordinate(
                        (float) georreference.getDouble("lat"),
                        (float) georreference.getDouble("lng")
                );
                JSONObject cartesian = conversionGeofence.getJSONObject("cartesians");
                CartesianCoordinate conversion_cartesian = new CartesianCoordinate(
                        (float) cartesian.getDouble("x"),
                        (float) cartesian.getDouble("y")
                );

                Point conversion_point = new Point(conversion_projectId, conversion_floor, conversion_gps, conversion_cartesian);
                float conversion_radius = (float)conversionGeofence.getDouble("radius");
                Circle conversion = new Circle(conversion_point, conversion_radius);
                event.conversion = conversion;
            }

            return event;
        }
    }
}
