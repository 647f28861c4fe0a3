/*
 * Holds a SettingsItemBinding so ChangelogAdapter can fill each row's two text views.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView

import app.binding.SettingsItemBinding

internal class ChangelogHolder(val binding: SettingsItemBinding): RecyclerView.ViewHolder(binding.root)
