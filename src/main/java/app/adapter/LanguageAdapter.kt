package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.ListAdapter
import app.common.Logger
import app.drawer.ActionHandler
import app.settings.Language
import app.settings.LanguageDiffCallback
import java.util.concurrent.atomic.AtomicInteger

class LanguageAdapter(
    languages: List<Language>, onClick: ActionHandler
) : ListAdapter<Language, LanguageViewHolder>(LanguageDiffCallback) {

    val onItemClick =onClick
    /**
     * Index of the checked language, or -1 while none is checked. Each click reads it and then
     * replaces it.
     */
    val selectedPosition = AtomicInteger(-1)

    /**
     * Clears every flag before the list is submitted, so no row starts checked. This matches
     * selectedPosition starting at -1.
     */
    init {
        for (language in languages){
            language.selected = false
        }
        submitList(languages)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val item = getItem(position)
        Logger.assertNotNull(holder, "LanguageViewHolder.bind() - $item")

        (holder.itemView as CheckedTextView).text = item.displayName
        (holder.itemView as CheckedTextView).isChecked = item.selected
        // A fresh listener is set on each bind so that it captures this row's position.
        holder.itemView.setOnClickListener(LanguageClickListener(this, holder, position))

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        // In onCreateViewHolder(), you get a ViewGroup and an int viewType. The ViewGroup is
        // the RecyclerView itself and the viewType is important when your RecyclerView has
        // different types of data and Views. In this case, you don't have different Views so
        // you don't use viewType.
        // The platform layout's root is a CheckedTextView, which onBindViewHolder casts itemView
        // to. attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_single_choice, parent, false)
        return LanguageViewHolder(view)
    }
}
