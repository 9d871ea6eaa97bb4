/*
 * Kotlin extension wrappers over JsonHelper; the JvmName annotation makes Java see them as statics
 * of JsonExtensions that take the JSONObject first.
 */
@file:JvmName("JsonExtensions")

package es.zaltaren.sdk.communication.parsers

import org.json.JSONObject

/** Extension forms of the [JsonHelper] statics, as the Kotlin parsers call them. */
fun JSONObject.readString(key: String): String = JsonHelper.getString(this, key)

fun JSONObject.getStringOr(key: String, defValue: String?): String? = JsonHelper.getStringOr(this, key, defValue)
