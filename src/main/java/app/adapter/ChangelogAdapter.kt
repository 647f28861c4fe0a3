/*
 * Builds a fixed changelog list off the main thread and shows each release as a title above a
 * bulleted list of its changes. The init block reads the version label, the installed version name
 * and the change arrays on the IO dispatcher. It then hands the finished list to the ListAdapter
 * on the main thread. ChangelogDiffCallback compares the entries, and onBindViewHolder turns each
 * one into its two text rows.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import app.binding.SettingsItemBinding
import app.settings.Changelog
import app.settings.ChangelogDiffCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import rs.fensano.timetable.R

internal class ChangelogAdapter(private val context: Context) : ListAdapter<Changelog, ChangelogHolder>(ChangelogDiffCallback) {

    init {
        // Loading starts as soon as the adapter is constructed, so the list stays empty until this
        // coroutine submits it.
        CoroutineScope(Dispatchers.IO + Job()).launch {
            val data = arrayListOf<Changelog>()
            val version = context.getString(R.string.version)
            val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName

            // Only the newest entry takes its number from the installed versionName; the older
            // entries put fixed version numbers after the same label.
            data.add(Changelog(2, "$version $versionName",
                    context.resources.getStringArray(R.array.changes_version_2_9)))
            data.add(Changelog(1, "$version 2.7",
                    context.resources.getStringArray(R.array.changes_version_2_7)))
            data.add(Changelog(1, "$version 2.6",
                    context.resources.getStringArray(R.array.changes_version_2_6)))
            data.add(Changelog(0, "$version 2.0",
                    context.resources.getStringArray(R.array.changes_version_2_0)))

            // The list is built on an IO thread, and this step switches to the main dispatcher
            // before submitting it.
            withContext(Dispatchers.Main) { submitList(data) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): ChangelogHolder {
        val binding = SettingsItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        return ChangelogHolder(binding)
    }

    override fun onBindViewHolder(holder: ChangelogHolder, position: Int) {
        val changelog = getItem(position)

        val buffer = StringBuffer()
        val changes = changelog.changes

        // Each change becomes a bullet line ending in a line break, so changes A and B give "• A",
        // a newline, "• B", a newline.
        for (change in changes.indices) {
            buffer.append("\u2022 ${changes[change]}")
            buffer.appendLine()
        }

        holder.binding.apply {
            text1View.text = changelog.title
            text2View.text = buffer.toString()
        }
    }
}
