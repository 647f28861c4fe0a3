package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.layout.BreakRowBinding

/** One row of TimingsAdapter: a timing of the shift being set up. */
class TimingHolder(val binding: BreakRowBinding) : RecyclerView.ViewHolder(binding.root)
