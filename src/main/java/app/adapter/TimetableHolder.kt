/*
 * Holds the TimetableCellBinding that TimetableAdapter builds and binds for each card.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView

import app.binding.TimetableCellBinding

internal class TimetableHolder(val binding: TimetableCellBinding) : RecyclerView.ViewHolder(binding.root)
