/*
 * Lets the user pick an app language from the list that FlavorConstants provides and applies the
 * choice at once. Picking a row saves the code in prefs, reports it to Analytics, reapplies the
 * locale to the App and to RestringHelper, and refreshes the title. The route passed through
 * newInstance is read lazily from the arguments and decides two things: whether a catalog sync is
 * scheduled, and what the toolbar back button does. When the view is destroyed, Navigation is told
 * that the theme or language changed.
 */
package com.garvotix.music.core.standalone.fragments.auth.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.garvotix.music.R
import com.garvotix.music.core.App
import com.garvotix.music.core.adapter.AuthLanguagesAdapter
import com.garvotix.music.core.analytics.Analytics
import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.utils.enums.SelectLanguageRoutes
import com.garvotix.music.core.standalone.utils.extension.backStack
import com.garvotix.music.core.standalone.workmanager.SyncCatalogWorker
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.RestringHelper
import com.garvotix.music.databinding.FragmentAuthLocalizationBinding
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent

class FragmentAuthLocalization : BindingFragment<FragmentAuthLocalizationBinding>(FragmentAuthLocalizationBinding::inflate),
    KoinComponent {

    /**
     * Null when the arguments are missing or hold something other than a SelectLanguageRoutes; in
     * that case the back button does nothing and every pick schedules a sync.
     */
    private val route: SelectLanguageRoutes? by lazy {
        arguments?.get(LANGUAGE_ROUTE) as? SelectLanguageRoutes
    }

    private val prefs: Prefs by inject()
    private val nav: Navigation by inject()

    override fun onStart() {
        super.onStart()
        setUpState()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val availableLanguages =
            FlavorConstants.getAllLanguages(requireContext())

        binding.recyclerviewLanguages.adapter =
            AuthLanguagesAdapter(availableLanguages) { languageCodeValue: String ->
                prefs.language = languageCodeValue
                // Runs for every tap, including a tap on the language that is already active.
                Analytics.setLocale(languageCodeValue)
                Analytics.Settings.languageChanged()
                (context?.applicationContext as? App)?.applyLocale()

                RestringHelper.applyLocale()

                // The title string is read again after the locale is applied, so the header
                // switches language without recreating the fragment.
                binding.title.text = getString(R.string.auth_choose_language)

                // Only the onboarding-to-onboarding route skips the sync; a null route or any
                // other value schedules it with true on each pick.
                if(route != SelectLanguageRoutes.FROM_ON_BOARDING_TO_ON_BOARDING){
                    SyncCatalogWorker.initCatalogSyncWorker(true)
                }

            }

        binding.recyclerviewLanguages.layoutManager =
            LinearLayoutManager(requireContext())

    }

    private fun setUpState() {
        // Set in onStart, so the listener is replaced on each start; this relies on binding being
        // available by then.
        binding.toolbar.setNavigationOnClickListener {
            when(route){
                SelectLanguageRoutes.FROM_CATALOG_TO_CATALOG ->{
                    activity?.finish()
                }
                SelectLanguageRoutes.FROM_ON_BOARDING_TO_ON_BOARDING ->{
                    backStack()
                }else ->{
                    return@setNavigationOnClickListener
                }
            }
        }
    }

    override fun onDestroyView() {
        // Called on every view teardown, whether or not a language was picked, and before super
        // runs.
        nav.themeOrLanguageChanged()
        super.onDestroyView()
    }

    companion object {
        const val LANGUAGE_ROUTE = "LANGUAGE_ROUTE"
        fun newInstance(
            selectLanguageRoutes: SelectLanguageRoutes
        ) =
            FragmentAuthLocalization().apply {
                // An enum is Serializable, so bundleOf can store it and the lazy route can cast it
                // back.
                arguments = bundleOf(
                    LANGUAGE_ROUTE to selectLanguageRoutes
                )
            }
    }
}
