/*
 * Replaces bundled string resources for the user's language with text from Firestore, through
 * Restring. applyLocale picks a supported Locale and sets it, then fetches that language's
 * document asynchronously. A field is kept only if it names an existing local string and its
 * placeholders agree with the local text; kept strings go to Restring for that locale.
 */
package com.garvotix.music.core.util

import android.content.Context
import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.logging.logError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import dev.b3nedikt.restring.Restring
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object RestringHelper : KoinComponent {
    private val prefs: Prefs by inject()
    private val context: Context by inject()
    fun applyLocale() {
        // The stored code "kz" is swapped for "kk" before matching, since lookup compares against
        // Locale.language; if no supported locale matches, nothing is set or fetched.
        val language = if (prefs.language == "kz") "kk" else prefs.language
        FlavorConstants.supportedLocales().find { it.language == language }?.let {
            Restring.setLocale(it)
            // Restring's locale is set first; the remote strings arrive later, only when the fetch
            // succeeds, and a failed fetch leaves the bundled strings in place.
            getDataFromFirestore(it)
        }
    }

    private fun getDataFromFirestore(locale: Locale) {
        Firebase.firestore
            .collection("androidStandalone")
            .document(locale.language)
            .get()
            .addOnSuccessListener { document ->
                document?.data?.let { documentData ->
                    val strings = mutableMapOf<String, CharSequence>()
                    // Field names are treated as string resource names; getIdentifier returns 0
                    // for unknown names, which leaves localString empty so the field is skipped.
                    documentData.forEach { (place, firebaseString) ->
                        val keyName = place ?: ""
                        val value = (firebaseString ?: "") as CharSequence
                        var localString = ""
                        context.resources.getIdentifier(
                            keyName,
                            "string",
                            context.packageName
                        ).also { id ->
                            if (id > 0)
                                localString = context.getString(id)
                        }
                        if (localString.isNotEmpty() && value.isNotEmpty()) {

                            if (arePlaceholdersMatch(localString, value.toString())) {
                                // Firestore keeps line breaks as a literal backslash-n
                                if (value.contains("\\n")) {
                                    strings[keyName] = value.toString().replace("\\n", "\n")
                                } else strings[keyName] = value
                            } else {
                                // On mismatch the key is left out of the map, so the bundled
                                // string stays in use, and the details go to Crashlytics.
                                val message = "RestringHelper: Placeholders don't match for key: $keyName, localString: $localString, firebaseString: $value"
                                FirebaseCrashlytics.getInstance().recordException(Exception(message))
                            }
                        }
                    }
                    Restring.putStrings(locale, strings)
                }
            }
    }

    /**
     * Returns true when neither string has '%'; otherwise both ordered placeholder lists must be
     * equal, so "%s of %d" against "%d of %s" fails.
     */
    private fun arePlaceholdersMatch(localString: String, firebaseString: String): Boolean {
        if (!localString.contains('%') and !firebaseString.contains('%')) return true
        val localPlaceholders = localString.toCharArray().getPlaceholdersList()
        val firebasePlaceholders = firebaseString.toCharArray().getPlaceholdersList()
        return localPlaceholders == firebasePlaceholders
    }

    private fun CharArray.getPlaceholdersList(): MutableList<String> {
        val list = mutableListOf<String>()
        try {
            this.forEachIndexed { index, char ->
                if (char == '%') {
                    if (index + 1 < this.size) {
                        val nextChar = this[index + 1]
                        when {
                            // A "%%" escape adds nothing for the first '%'.
                            nextChar == '%' -> null
                            nextChar.equals('d') -> list.add("%d")
                            nextChar.equals('s') -> list.add("%s")
                            nextChar.equals('f') -> list.add("%f")
                            // Covers precision forms such as "%.2f": '.' at index+1 and 'f' at
                            // index+3 record "%f".
                            index + 3 < this.size && nextChar.equals('.') && this[index + 3].equals('f') -> list.add(
                                "%f"
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.logError()
        }
        return list
    }
}
