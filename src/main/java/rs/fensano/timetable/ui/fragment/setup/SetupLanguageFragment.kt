package rs.fensano.timetable.ui.fragment.setup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.adapter.LanguageAdapter
import app.layout.BreakRowBinding
import coroutine.CoroutineContextOwner
import coroutine.CoroutineScopeFactory
import coroutinescope.CoroutineScopeHolder
import app.drawer.ActionHandler
import app.settings.Language
import app.ui.setup.SetupBaseFragment
import rs.fensano.timetable.R
import kotlin.coroutines.CoroutineContext

/**
 * Also supplies a coroutine context from scopeHolder, which is created once with the fragment
 * rather than per view.
 */
class SetupLanguageFragment : SetupBaseFragment(), CoroutineContextOwner {

    var binding: BreakRowBinding? = null

    val scopeHolder: CoroutineScopeHolder = CoroutineScopeFactory.create()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_setup_language, container, false)
        // Id of the view being looked up, reported if it is missing from the layout
        var missingId = R.id.recycler
        val recycler = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler)
        if (recycler != null) {
            missingId = R.id.tvTitle
            val titleText = ViewBindings.findChildViewById<TextView>(view, R.id.tvTitle)
            if (titleText != null) {
                // Cast assumes a LinearLayout root. Only the recycler and title are required from
                // the layout.
                val languageBinding = BreakRowBinding(view as LinearLayout, recycler, titleText, 4)
                binding = languageBinding
                return languageBinding.root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Cleared before super so the recycler and adapter are not held after the view goes away.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loading is cleared as soon as the language list is set up. postValue applies it on the
        // main thread later.
        getSetupViewModel().loading.postValue(false)

        val sharedPreferences =
            requireContext().getSharedPreferences("SHARED_PREFS_APP_SETTINGS", Context.MODE_PRIVATE)
        // The list shows every entry in Language.ALL. A RecyclerView lays out nothing until a
        // layout manager is set, so both are assigned here.
        val adapter = LanguageAdapter(Language.ALL, ActionHandler(this, 3))
        (binding!!.recycler as RecyclerView).layoutManager = LinearLayoutManager(requireContext())
        (binding!!.recycler as RecyclerView).adapter = adapter
    }

    /**
     * Delegates to scopeHolder, so every caller sees the same context for the fragment's life.
     */
    override val coroutineContext: CoroutineContext
        get() = scopeHolder.coroutineContext
}
