/*
 * Holds a current-class row binding together with a nullable CountDownTimer slot that is empty
 * until something assigns it.
 */
package app.adapter

import android.os.CountDownTimer
import androidx.recyclerview.widget.RecyclerView
import rs.fensano.timetable.databinding.RowCurrentClassBinding

internal class CountdownViewHolder(
    val binding: RowCurrentClassBinding,
) : RecyclerView.ViewHolder(binding.root) {

    var timer: CountDownTimer? = null


    companion object {
        const val viewType = 0
    }
}
