/*
 * Describes a shift by id, starting time and name, and writes them to a Parcel for passing between
 * components.
 */
package app.settings

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import parcel.ParcelCreatorFactory

/**
 * As a data class, equals, hashCode and copy use id, startingTime and name.
 */
@SuppressLint("ParcelCreator")
data class Shift(val id: Int, var startingTime: Int, val name: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Fields go out as id, startingTime, then name; reading must follow this order.
        out.writeInt(id)
        out.writeInt(startingTime)
        out.writeString(name)
    }

    companion object {
        // The shared creator picks the type to build from its index
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR = ParcelCreatorFactory(7) as Parcelable.Creator<Shift>
    }
}
