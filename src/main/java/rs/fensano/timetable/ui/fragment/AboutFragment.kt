/*
 * Shows an about screen with a developer credit, the installed version name and a changelog list.
 * onCreateView inflates the layout, looks up the four child views it needs and keeps them in a
 * binding that lives until onDestroyView clears it. onViewCreated then fills that binding through
 * binding!!, so it relies on onCreateView having returned normally first.
 */
package rs.fensano.timetable.ui.fragment

import app.adapter.ChangelogAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.MainLayoutBinding
import com.google.android.material.textview.MaterialTextView
import app.common.RowHeaderBinding
import rs.fensano.timetable.R

class AboutFragment : Fragment() {

    private var binding: MainLayoutBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_about, container, false)
        // missingId is moved to each ID just before that view is looked up, so a null lookup falls
        // through to the exception naming exactly that view; e.g. if included and mtvChanges are
        // found but mtvDeveloper is not, missingId holds mtvDeveloper's ID.
        var missingId = R.id.included
        val includedView = ViewBindings.findChildViewById<View>(view, R.id.included)
        if (includedView != null) {
            val included = RowHeaderBinding.bind(includedView)
            missingId = R.id.mtvChanges
            val mtvChanges = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.mtvChanges)
            if (mtvChanges != null) {
                missingId = R.id.mtvDeveloper
                val mtvDeveloper = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.mtvDeveloper)
                if (mtvDeveloper != null) {
                    missingId = R.id.mtvVersion
                    val mtvVersion = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.mtvVersion)
                    if (mtvVersion != null) {
                        return MainLayoutBinding(
                            view as LinearLayout, included, mtvChanges, mtvDeveloper, mtvVersion, 0
                        ).also {
                            binding = it
                        }.containerLayout
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null; getResourceName turns the
        // numeric ID into its resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // versionName is nullable and the safe calls leave version null if any step yields null,
        // in which case the template below shows "Version: null".
        val version =
            requireContext().packageManager?.getPackageInfo(requireContext().packageName, 0)
                ?.versionName
        binding!!.run {
            mtvDeveloper.text = "Jane Doe, 2019"
            mtvVersion.text = "Version: $version"
            (included.content as RecyclerView).run {
                adapter = ChangelogAdapter(requireContext())
            }
        }
    }

}
