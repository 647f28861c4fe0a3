package app.adapter

import android.os.CountDownTimer
import androidx.recyclerview.widget.RecyclerView
import app.binding.TimetableCellBinding

internal class CountdownViewHolder(
    val binding: TimetableCellBinding,
) : RecyclerView.ViewHolder(binding.cardView) {

    /**
     * Starts null; holds the CountDownTimer tied to this cell.
     */
    var timer: CountDownTimer? = null


    companion object {
        const val viewType = 0
    }
}
