/*
 * Saves a chosen language id, maps it to a Language and sets a Locale from its spec. It then sets
 * that locale as the JVM default and on the context's configuration. Last, it runs the callback on
 * the main thread.
 */
package app.settings

import android.content.Context
import android.content.res.Resources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

internal class LocaleSwitch(private val context: Context, private val languageId: Int, private val callback: () -> Unit) {

    suspend operator fun invoke() {
        // commit writes synchronously, so the id is stored before the locale changes.
        with(context.getSharedPreferences("SHARED_PREFS_APP_SETTINGS", Context.MODE_PRIVATE).edit()) {
            putInt("LANGUAGE_ID", languageId)
            commit()
        }
        // Any unknown id falls back to English; for example, id 7 gives ENGLISH.
        val language = when (languageId) {
            Language.SERBIAN.id -> Language.SERBIAN
            Language.CROATIAN.id -> Language.CROATIAN
            Language.BOSNIAN.id -> Language.BOSNIAN
            else -> Language.ENGLISH
        }
        val locale = language.localeSpec.let {
            if (it == "system") {
                Resources.getSystem().configuration.locales[0]!!
            } else {
                Locale(it)
            }
        }

        Locale.setDefault(locale)
        val configuration = context.resources.configuration

        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        context.createConfigurationContext(configuration)

        // The callback runs on Main, so it may touch views.
        withContext(Dispatchers.Main) { callback() }
    }
}
