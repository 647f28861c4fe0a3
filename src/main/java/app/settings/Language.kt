/*
 * Describes one display language by id, shown name, locale spec and selected flag, and writes
 * those fields to a Parcel. The companion holds the four fixed languages, a list of them and a
 * shared IO coroutine scope.
 */
package app.settings

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import parcel.ParcelCreatorFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@SuppressLint("ParcelCreator")
class Language(val id: Int, val displayName: String, val localeSpec: String, var selected: Boolean) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(displayName)
        out.writeString(localeSpec)
        // Parcel has no plain boolean write here, so selected goes out as 1 or 0; the reader must
        // take fields in this same order.
        out.writeInt((if (selected) 1 else 0))
    }

    companion object {
        // The shared creator picks the type to build from its index
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR = ParcelCreatorFactory(6) as Parcelable.Creator<Language>
        val ENGLISH = Language(0, "English", "en", false)
        val SERBIAN = Language(1, "Srpski", "sr", false)
        /**
         * Croatian and Bosnian reuse Serbian's "sr" locale spec, so all three switch to the same
         * Locale.
         */
        val CROATIAN = Language(2, "Hrvatski", "sr", false)
        val BOSNIAN = Language(3, "Bosanski", "sr", false)
        /**
         * With a SupervisorJob, one failing child coroutine does not cancel the others.
         */
        val scope: CoroutineScope = CoroutineScope(
                Dispatchers.IO + SupervisorJob()
        )
        val ALL = listOf(ENGLISH, SERBIAN, CROATIAN, BOSNIAN)
    }
}
