/*
 * Turns map-typed fields into JSON text for Room columns and back, through one shared Gson
 * instance. Writing calls toJson. Reading parses the text as a raw map and casts it to the typed
 * map. Any JSON syntax error is logged and rethrown, so the failing read still surfaces to Room's
 * caller.
 */
package com.garvotix.music.db

import androidx.room.TypeConverter
import com.garvotix.music.logging.logError
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.lang.reflect.Type

class Converter {

    private val gson = Gson()
    private inline fun <reified T> fromJson(value: String): T {
        return try {
            gson.fromJson(value, T::class.java)
        } catch (e: JsonSyntaxException) {
            logError(e)
            throw e
        }

    }

    private fun <T> fromJson(value: String, typeToken: Type): T {
        return try {
            gson.fromJson(value, typeToken)
        } catch (e: JsonSyntaxException) {
            logError(e)
            throw e
        }

    }

    /**
     * A null map is written as the JSON text null, so the column always receives a string.
     */
    @TypeConverter
    fun mapStrStrToString(list: Map<String, String>?): String = gson.toJson(list)

    @TypeConverter
    fun mapStringAndListStringToString(map: Map<String, List<String>>?): String = gson.toJson(map)

    /**
     * The cast is not checked at runtime: entries keep whatever types Gson parsed, so the stored
     * JSON must hold string values for callers to read them as strings. Exceptions other than
     * JsonSyntaxException pass through without logging.
     */
    @TypeConverter
    fun stringToMapStrStr(value: String): MutableMap<String, String> {
        return try {
            gson.fromJson(value, MutableMap::class.java) as MutableMap<String, String>
        } catch (e: JsonSyntaxException) {
            logError(e)
            throw e
        }
    }

    /**
     * Same parse-and-cast path as above, so each value must be a JSON array of strings.
     */
    @TypeConverter
    fun stringToMapStringAndListString(value: String): MutableMap<String, MutableList<String>> {
        return try {
            gson.fromJson(value, MutableMap::class.java) as MutableMap<String, MutableList<String>>
        } catch (e: JsonSyntaxException) {
            logError(e)
            throw e
        }

    }

}
