package app.backup

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import app.settings.Language
import rs.fensano.timetable.sync.BackupService
import java.util.Locale

/**
 * Starts the backup service and reads the stored language. An instance only serves as a log
 * source.
 */
class BackupRequester {

    companion object {

        /**
         * Starts BackupService with the bundle under "data"; its "action" is force_backup,
         * force_restore, or none for the choice by sync time.
         */
        fun request(context: Context, bundle: Bundle?) {
            context.startService(Intent(context, BackupService::class.java).putExtra("data", bundle))
        }

        fun start(context: Context, bundle: Bundle) = request(context, bundle)

        /**
         * The language stored under LANGUAGE_ID, or null while none was chosen.
         */
        internal fun getFromSharedPreferences(prefs: SharedPreferences): Language? {
            val languageId = prefs.getInt("LANGUAGE_ID", -1)
            return Language.ALL.find { it.id == languageId }
        }

        /**
         * A context whose resources follow the stored language; without one, the context itself.
         */
        fun wrapContext(context: Context): Context {
            val language = getFromSharedPreferences(
                context.getSharedPreferences("SHARED_PREFS_APP_SETTINGS", Context.MODE_PRIVATE)
            ) ?: return context
            val locale = Locale(language.localeSpec)
            Locale.setDefault(locale)
            val configuration = Configuration(context.resources.configuration)
            configuration.setLocale(locale)
            configuration.setLayoutDirection(locale)
            return context.createConfigurationContext(configuration)
        }
    }
}
