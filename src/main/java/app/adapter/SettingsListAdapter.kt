/*
 * Renders SettingItem rows in three layouts chosen by each item's style: a switch row, a section
 * header, or a clickable title-and-description row. getItemViewType returns the style, and
 * onCreateViewHolder builds the matching holder. onBindViewHolder casts the holder back by the
 * same style, so an item's style must match the holder made for its position. Switch changes and
 * row taps both end in the onClick callback with the item. Switch changes go through
 * CheckedChangeListener in mode 1, which first stores the new Boolean in the item's value.
 */
package app.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.common.RowHeaderBinding
import app.settings.SettingItem
import app.settings.SettingItemDiffCallback
import app.binding.SettingsItemBinding
import com.google.android.material.switchmaterial.SwitchMaterial
import app.layout.BreakRowBinding
import rs.fensano.timetable.R

class SettingsListAdapter(private val onClick: (SettingItem) -> Unit) :
    ListAdapter<SettingItem, RecyclerView.ViewHolder>(SettingItemDiffCallback) {

    /**
     * The item's style is used directly as the view type, so every style other than 0 and 2 falls
     * to the setting row.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).style
    }

    // View types: 0 is a switch row, 2 is a header, anything else is a setting row
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            0 -> {
                val rowView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_switch, parent, false)
                // missingId tracks which child lookup failed, so the thrown message names the
                // right id. It starts at the switch and moves to the description once the switch
                // is found.
                var missingId = R.id.switchMaterial
                val switchMaterial =
                    ViewBindings.findChildViewById<SwitchMaterial>(rowView, R.id.switchMaterial)
                if (switchMaterial != null) {
                    missingId = R.id.tvDescription
                    val tvDescription =
                        ViewBindings.findChildViewById<TextView>(rowView, R.id.tvDescription)
                    if (tvDescription != null) {
                        // With both children found, this returns at once and skips the shared
                        // return below.
                        return SwitchViewHolder(
                            BreakRowBinding(rowView as ConstraintLayout, switchMaterial, tvDescription, 8)
                        )
                    }
                }
                val resourceName = rowView.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            2 -> {
                viewHolder = SectionHeaderViewHolder(
                    RowHeaderBinding.inflate(LayoutInflater.from(parent.context), parent)
                )
            }
            else -> {
                val itemBinding = SettingsItemBinding.inflate(LayoutInflater.from(parent.context), parent)
                viewHolder = SettingRowViewHolder(itemBinding)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var viewHolder: RecyclerView.ViewHolder
        when (getItemViewType(position)) {
            0 -> {
                // The cast holds because RecyclerView hands back a holder created for this
                // position's view type.
                viewHolder = holder as SwitchViewHolder
                val item = getItem(position)
                // A switch item must carry a Boolean value, or the cast below throws
                // ClassCastException.
                val binding = viewHolder.binding
                // The listener of the row's earlier item must not see this item's state
                (binding.switchMaterial as SwitchMaterial).setOnCheckedChangeListener(null)
                (binding.switchMaterial as SwitchMaterial).isChecked = item.value as Boolean
                (binding.switchMaterial as SwitchMaterial).text = item.title
                (binding.tvDescription as TextView).text = item.description
                (binding.switchMaterial as SwitchMaterial).setOnCheckedChangeListener(
                    CheckedChangeListener(
                        1,
                        item,
                        onClick
                    )
                )
                (binding.switchMaterial as SwitchMaterial).isEnabled = item.enabled
            }
            2 -> {
                viewHolder = holder as SectionHeaderViewHolder
                val item = getItem(position)
                val binding = viewHolder.binding

                (binding.content as TextView).isAllCaps = true
                (binding.content as TextView).text = item.title
            }
            else -> {
                viewHolder = holder as SettingRowViewHolder
                val item = getItem(position)
                val binding = viewHolder.binding

                binding.text1View.text = item.title
                val description = item.description
                val descriptionView = binding.text2View
                descriptionView.text = description

                // Each bind makes a new listener that captures this item, so a recycled row
                // reports the item it now shows.
                val clickListener = View.OnClickListener {
                    onClick(item)
                }

                val root = binding.root
                root.setOnClickListener(clickListener)


                // A disabled item's row stops taking clicks and both texts turn light gray, while
                // enabled rows use black.
                root.isEnabled = item.enabled

                val textColor = if (item.enabled) {
                    Color.BLACK
                } else {
                    Color.LTGRAY
                }
                binding.text1View.setTextColor(textColor)

                descriptionView.setTextColor(
                    if (item.enabled) Color.BLACK else Color.LTGRAY
                )
            }
        }
    }
}
