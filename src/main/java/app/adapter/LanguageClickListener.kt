/*
 * Handles a tap on a language row as a single choice. It unmarks the previously selected language,
 * records and marks the tapped one, and reports it to the adapter's handler.
 */
package app.adapter

import android.view.View
import app.common.Logger

class LanguageClickListener(
    private val adapter: LanguageAdapter,
    private val holder: LanguageViewHolder,
    private val position: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        run {
            val lastPos = adapter.selectedPosition.get()
            Logger.assertNotNull(adapter, "lastPos: $lastPos")
            if (lastPos != -1) {
                adapter.currentList[lastPos].selected = false
            }
            adapter.selectedPosition.set(holder.adapterPosition)

            adapter.currentList[position].selected = true
            adapter.onItemClick(adapter.currentList[position], holder.adapterPosition)
            // Redraws every row so both the old and the new checkmark update.
            adapter.notifyDataSetChanged()
        }
    }
}
