/*
 * Parses geofence JSON text into GeofenceImpl objects, either one at a time or as lists.
 * GeofenceParser reads a single object: it chooses between alternative keys, turns the geometry
 * array into coordinates, and feeds every value to a GeofenceBuilder. GeofenceListParser gives the
 * whole body to a ListParser that wraps a new GeofenceParser. GeofenceResponseParser first opens a
 * wrapping object and passes the text under "data" to the same kind of ListParser. All three
 * return null for a null or empty body, and malformed JSON surfaces as JSONException.
 */
package es.zaltaren.sdk.communication.parsers.geofence

import es.zaltaren.sdk.communication.parsers.CustomFieldsParsers
import es.zaltaren.sdk.communication.parsers.DateParsers
import es.zaltaren.sdk.communication.parsers.getStringOr
import es.zaltaren.sdk.communication.parsers.readString
import es.zaltaren.sdk.communication.parsers.ListParser
import es.zaltaren.sdk.communication.parsers.Parser2
import es.zaltaren.sdk.model.cartography.a.GeofenceImpl
import es.zaltaren.sdk.model.location.Coordinate
import org.json.JSONException
import org.json.JSONObject

internal class GeofenceParsers2 {

    class GeofenceParser : Parser2<GeofenceImpl> {

        private val dateParser = DateParsers.DateParser()
        private val customFieldsParser = CustomFieldsParsers.CustomFieldsParser()

        //Coordinates always come in LatLng
        @Throws(JSONException::class)
        private fun parseGeometry(geofenceData: JSONObject): List<Coordinate> {
            // A geofence with no "geometric" key gets an empty coordinate list instead of an
            // error.
            if (!geofenceData.has("geometric")) return emptyList()
            val values = geofenceData.getJSONArray("geometric")
            val coordinates: MutableList<Coordinate> = ArrayList()
            for (i in 0 until values.length()) {
                // Each element must itself be an array with numbers at indexes 0 and 1, so an
                // entry like [40.4] or ["a", 3] throws JSONException.
                val value = values.getJSONArray(i)
                coordinates.add(
                        Coordinate(
                                value.getDouble(0),
                                value.getDouble(1)
                        )
                )
            }
            return coordinates
        }

        @Throws(JSONException::class)
        override fun parse(body: String?): GeofenceImpl? {
            // A null or "" body returns null before any JSONObject is built.
            if (body.isNullOrEmpty()){
                return null;
            }

            val builder = GeofenceImpl.GeofenceBuilder()
            val rootObject = JSONObject(body)
            // "info" wins when both keys exist, and the chosen value feeds both the plain
            // description and the HTML info.
            val infoKey = if (rootObject.has("info")) "info"
            else "description"

            builder.description(rootObject.readString(infoKey))
            builder.infoHtml(rootObject.readString(infoKey))
            // "floor_id" is preferred, and "level_id" is read only when "floor_id" is absent.
            builder.floorIdentifier(
                    rootObject.readString(if (!rootObject.has("floor_id")) "level_id" else "floor_id")
            )
            // A missing updated_at, created_at or custom_fields reaches its parser as null rather
            // than throwing.
            return builder.withCoordinates(parseGeometry(rootObject))
                    .identifier(rootObject.readString("id"))
                    .updatedAt(DateParsers.DateParser.parseOrNull(rootObject.getStringOr("updated_at", null)))
                    .createdAt(DateParsers.DateParser.parseOrNull(rootObject.getStringOr("created_at", null)))
                    .customFields(CustomFieldsParsers.CustomFieldsParser.parseCustomFields(rootObject.getStringOr("custom_fields", null)))
                    .name(rootObject.readString("name"))
                    .code(rootObject.readString("code"))
                    .buildingIdentifier(rootObject.readString("building_id"))
                    .build() as GeofenceImpl
        }
    }

   /**
    * Expects the body to be the geofence list itself, with no wrapping object.
    */
   class GeofenceListParser : Parser2<@JvmSuppressWildcards List<GeofenceImpl>> {

        @Throws(JSONException::class)
        override fun parse(body: String?): List<GeofenceImpl>? {
            return parseList(body)
        }

        companion object {

            @JvmStatic
            @Throws(JSONException::class)
            fun parseList(body: String?): List<GeofenceImpl>? {
                if (body.isNullOrEmpty()) {
                    return null
                }
                // A new ListParser around a new GeofenceParser is created on every call, so no
                // parser state is shared between calls.
                val parser = ListParser(GeofenceParser())
                return parser.parseList(body)
            }
        }
    }

    /**
     * Expects an object whose "data" field holds the geofence list.
     */
    class GeofenceResponseParser : Parser2<@JvmSuppressWildcards List<GeofenceImpl>> {
        @Throws(JSONException::class)
        override fun parse(body: String?): List<GeofenceImpl>? {
            if (body.isNullOrEmpty()) {
                return null
            }

            val finalObject = JSONObject(body!!)
            val parser = ListParser(
                GeofenceParser()
            )
            // The list under "data" is passed to ListParser as text and parsed a second time
            // there.
            return parser.parseList(finalObject.readString("data"))
        }

    }

}
