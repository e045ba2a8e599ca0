/*
 * Gives subclasses property delegates backed by one private SharedPreferences file. Reads go
 * through prefs. Writes go through one shared editor and take effect with apply, which updates
 * memory at once and writes to disk asynchronously. Serializable values are turned into Gson JSON
 * and passed through encoded() before they are stored. getSerializable reverses that by calling
 * decoded() and then parsing.
 */
package com.garvotix.music.core.standalone.basePrefs

import android.content.Context
import android.content.SharedPreferences
import com.garvotix.music.core.standalone.utils.extension.decoded
import com.garvotix.music.core.standalone.utils.extension.encoded
import com.garvotix.music.logging.logError
import com.google.gson.Gson
import java.io.Serializable
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class BaseSharedPreferences(context: Context) {

    protected val prefs: SharedPreferences =
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    /**
     * A single Editor is created once and shared by every delegate, and each setter applies it
     * right away.
     */
    protected val editor: SharedPreferences.Editor = prefs.edit()


    protected fun stringPref(key: String, default: String = "") =
        object : ReadWriteProperty<Any, String> {
            override fun getValue(thisRef: Any, property: KProperty<*>) =
                prefs.getString(key, default) ?: default

            override fun setValue(thisRef: Any, property: KProperty<*>, value: String) =
                editor.putString(key, value).apply()
        }

    protected fun booleanPref(key: String, default: Boolean = false) =
        object : ReadWriteProperty<Any, Boolean> {
            override fun getValue(thisRef: Any, property: KProperty<*>) =
                prefs.getBoolean(key, default)

            override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) =
                editor.putBoolean(key, value).apply()
        }

    protected fun intPref(key: String, default: Int = 0) =
        object : ReadWriteProperty<Any, Int> {
            override fun getValue(thisRef: Any, property: KProperty<*>) =
                prefs.getInt(key, default)

            override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) =
                editor.putInt(key, value).apply()
        }

    protected fun longPref(key: String, default: Long = 0L) =
        object : ReadWriteProperty<Any, Long> {
            override fun getValue(thisRef: Any, property: KProperty<*>) =
                prefs.getLong(key, default)

            override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) =
                editor.putLong(key, value).apply()
        }

    protected fun stringPrefNullable(key: String) =
        object : ReadWriteProperty<Any, String?> {
            override fun getValue(thisRef: Any, property: KProperty<*>): String? =
                prefs.getString(key, null)

            // In SharedPreferences, putting a null string is the same as removing the key.
            override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) =
                editor.putString(key, value).apply()
        }

    /**
     * The Class argument tells Gson which type to build when the property is read.
     */
    protected fun <S : Serializable> serializablePref(
        key: String,
        type: Class<S>,
        removeIfNull: Boolean = true
    ) = object : ReadWriteProperty<Any, S?> {
        override fun getValue(thisRef: Any, property: KProperty<*>): S? =
            getSerializable(key, type)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: S?) =
            setSerializable(key, value, removeIfNull)
    }

    /**
     * This Type overload can describe generic types, while the Class overload below covers plain
     * classes. A missing key, a decoding failure or a parsing failure all come back as null, and
     * only the failures are logged.
     */
    protected fun <S : Serializable> getSerializable(key: String, type: Type): S? = try {
        prefs.getString(key, null)?.decoded()?.let { Gson().fromJson<S>(it, type) }
    } catch (e: Exception) {
        logError(e)
        null
    }
    protected fun <S : Serializable> getSerializable(key: String, type: Class<S>): S? = try {
        prefs.getString(key, null)?.decoded()?.let { Gson().fromJson<S>(it, type) }
    } catch (e: Exception) {
        logError(e)
        null
    }

    protected fun setSerializable(key: String, value: Serializable?, removeIfNull: Boolean = true) {
        val newValue: String? = try {
            Gson().toJson(value)
        } catch (e: Exception) {
            logError(e)
            null
        }

        // The stored text is the encoded JSON, so a raw read of this key will not parse as JSON.
        if (newValue != null)
            editor.putString(key, newValue.encoded()).apply()
        else if (removeIfNull)
            editor.remove(key).apply()
    }

    companion object {
        /**
         * Every subclass shares this one file, so keys must not clash across subclasses.
         */
        private const val FILE_NAME = "Go_Music"
    }
}
