/*
 * Holds the SettingsItemBinding that FreeClassAdapter builds for each class row.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView

import app.binding.SettingsItemBinding

internal class ClassRowHolder(val binding: SettingsItemBinding): RecyclerView.ViewHolder(binding.root)
