/*
 * Flattens sensor records into ModelAp rows, one row per access point key. SensorRecordParser
 * walks a JSON array of entries, each with a building_id and a sensors object with optional ble
 * and wifi sections. It gives the "aps" text of each section to KeyListParser, which returns only
 * the key names of that object. Each key is converted to a Long and paired with the building id
 * and the literal "wifi" or "ble". SensorRecordParser is reached through a shared instance that
 * holds no fields.
 */
package es.zaltaren.sdk.communication.parsers.sensors

import es.zaltaren.sdk.communication.parsers.getStringOr
import es.zaltaren.sdk.communication.parsers.Parser2
import es.zaltaren.sdk.internal.db.ModelAp
import es.zaltaren.sdk.internal.debug.DebugFlags
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class SensorParsers {

    class SensorRecordParser : Parser2<@JvmSuppressWildcards List<ModelAp>> {

        companion object {
            private val instance = SensorRecordParser()

            @JvmStatic
            fun getInstance(): SensorRecordParser = instance
        }

        @Throws(JSONException::class)
        override fun parse(body: String?): List<ModelAp> {
            DebugFlags.checkpoint()
            // An empty list, not null, is returned for a null or empty body.
            val apList = ArrayList<ModelAp>()

            if (body.isNullOrEmpty()) {
                return apList
            }

            val jsonAray = JSONArray(body)
            for (i in 0 until jsonAray.length()) {
                val jsonObject = jsonAray.getJSONObject(i)
                val buildingId = jsonObject.optString("building_id", "")
                // An entry without a building id ends the parsing
                if (buildingId.isEmpty()) {
                    // This break stops the whole loop, so for entries [A, {no id}, B] only the
                    // rows for A are produced.
                    break
                }

                // A missing sensors, ble or wifi object becomes null through the safe calls, and
                // parseKeys then returns an empty list for that type.
                val sensors = jsonObject.optJSONObject("sensors")
                val ble = sensors?.optJSONObject("ble")
                val bleAps = ble?.getStringOr("aps", null)
                val wifi = sensors?.optJSONObject("wifi")
                val wifiAps = wifi?.getStringOr("aps", null)
                val wifiList = KeyListParser.parseKeys(wifiAps)
                val bleList = KeyListParser.parseKeys(bleAps)

                wifiList.forEach {
                    // The wifi rows of an entry come before its ble rows, and a key that is not a
                    // whole number makes toLong throw NumberFormatException.
                    apList.add(ModelAp(buildingId, "wifi", it.toLong()))
                }
                bleList.forEach {
                    apList.add(ModelAp(buildingId, "ble", it.toLong()))
                }
            }
            DebugFlags.checkpoint()
            return apList
        }
    }

    class KeyListParser : Parser2<@JvmSuppressWildcards List<String>> {
        @Throws(JSONException::class)
        override fun parse(body: String?): List<String> {
            return parseKeys(body)
        }

        companion object {
            private val instance = KeyListParser()

            @JvmStatic
            @Throws(JSONException::class)
            fun parseKeys(body: String?): List<String> {
                val list = ArrayList<String>()
                if (body.isNullOrEmpty()) {
                    return list
                }
                // The values are ignored and only the names are kept, and names() is null for an
                // empty object, which is why it is checked.
                val keys = JSONObject(body).names()
                if (keys != null) {
                    for (i in 0 until keys.length()) {
                        list.add(keys.getString(i))
                    }
                }
                return list
            }
        }
    }
}
