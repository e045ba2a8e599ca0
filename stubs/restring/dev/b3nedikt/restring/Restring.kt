// Stand-in for dev.b3nedikt.restring:restring, which no registry here serves: the three calls the app
// makes. It keeps the strings it is given, per locale, and wrapContext gives a context whose resources
// answer getText/getString with the kept string of the current locale (setLocale) for that resource's
// name, and with the app's own string otherwise. It does not rewrite texts set by inflated layouts
// (the library's ViewPump interceptor); only strings asked of the resources are replaced.
package dev.b3nedikt.restring

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object Restring {
    @Volatile
    private var locale: Locale = Locale.getDefault()
    private val strings = ConcurrentHashMap<Locale, MutableMap<String, CharSequence>>()

    /** The locale whose strings the wrapped resources answer. */
    fun setLocale(locale: Locale) {
        this.locale = locale
    }

    /** Keeps [strings] (resource name to text) for [locale], over any kept before under the same names. */
    fun putStrings(locale: Locale, strings: Map<String, CharSequence>) {
        this.strings.getOrPut(locale) { ConcurrentHashMap() }.putAll(strings)
    }

    fun wrapContext(context: Context): Context = RestringContextWrapper(context)

    internal fun stringNamed(name: String): CharSequence? = strings[locale]?.get(name)
}

private class RestringContextWrapper(base: Context) : ContextWrapper(base) {
    private val restringResources: Resources by lazy { RestringResources(base.resources) }

    override fun getResources(): Resources = restringResources
}

/** The base resources, but for the strings Restring keeps (getString goes through getText). */
@Suppress("DEPRECATION")
private class RestringResources(private val base: Resources) :
    Resources(base.assets, base.displayMetrics, base.configuration) {

    override fun getText(id: Int): CharSequence = kept(id) ?: base.getText(id)

    override fun getText(id: Int, def: CharSequence?): CharSequence? = kept(id) ?: base.getText(id, def)

    private fun kept(id: Int): CharSequence? = try {
        Restring.stringNamed(base.getResourceEntryName(id))
    } catch (e: NotFoundException) {
        null
    }
}
