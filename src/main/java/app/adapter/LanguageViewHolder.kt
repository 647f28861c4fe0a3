/*
 * Plain row holder for LanguageAdapter, which casts its item view to CheckedTextView.
 */
package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        const val viewType = 0
    }
}
