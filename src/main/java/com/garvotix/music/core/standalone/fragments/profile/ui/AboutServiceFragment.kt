/*
 * Shows an about-service screen whose three rows each open an in-app web view, for opportunities,
 * questions and service rules. The toolbar's navigation button closes the hosting activity. The
 * first two rows pick their page by the build's company constant and then by the current app
 * language, falling back to an English page. A company with no mapping gets an empty URL. The
 * rules row takes its link from flavor constants, and in the develop build only that row stays
 * visible.
 */
package com.garvotix.music.core.standalone.fragments.profile.ui

import android.view.View
import com.garvotix.music.BuildConfig
import com.garvotix.music.R
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.utils.extension.setFragment
import com.garvotix.music.core.ui.FragmentWebView
import com.garvotix.music.core.util.Locale
import com.garvotix.music.core.util.Locale.Language.KAZAKH
import com.garvotix.music.core.util.Locale.Language.RUSSIAN
import com.garvotix.music.core.util.Locale.Language.TAJIK
import com.garvotix.music.core.util.Locale.Language.UZBEK
import com.garvotix.music.databinding.StandaloneFragmentAboutServiceBinding

class AboutServiceFragment :
    BindingFragment<StandaloneFragmentAboutServiceBinding>(StandaloneFragmentAboutServiceBinding::inflate) {

    /**
     * with(binding) lets the row and toolbar names below resolve against the inflated binding.
     */
    override fun setupFragmentViews() = with(binding) {
        super.setupFragmentViews()

        // Finishes the whole activity rather than popping this fragment; if the fragment is
        // detached, activity is null and the click does nothing.
        toolbar.setNavigationOnClickListener { activity?.finish() }

        // The link is computed at click time, so a language change made while this screen is open
        // is picked up on the next tap.
        containerOpportunities.setOnClickListener {
            openLink(
                getOpportunitiesLink(),
                getString(R.string.about_opportunities)
            )
        }
        containerQuestions.setOnClickListener {
            openLink(
                getQuestionsLink(),
                getString(R.string.about_questions)
            )
        }
        containerRules.setOnClickListener {
            openLink(
                FlavorConstants.serviceRulesLink,
                getString(R.string.about_terms)
            )
        }

        // The develop company has no branch in either link table and would get an empty URL, so
        // its two rows are hidden.
        if (BuildConfig.COMPANY == CompanyName.DEVELOP) {
            containerOpportunities.visibility = View.GONE
            containerQuestions.visibility = View.GONE
        }
    }

    /**
     * All three rows go through here, so changing how pages are opened affects every row at once.
     */
    private fun openLink(url: String, title: String) {
        setFragment(FragmentWebView.newInstance(url, title))
    }

    /**
     * Two-level lookup, by company and then by language. Each company has a Russian page, one
     * local-language page and an English fallback. For example, a company with a Kazakh page gets
     * that page in Kazakh but the English page in Tajik or Uzbek.
     */
    private fun getOpportunitiesLink(): String {
        return when (BuildConfig.COMPANY) {
            CompanyName.MOBIUZ -> when (Locale.getCurrent()) {
                RUSSIAN -> "https://storage.media-vendor.example/files/oferta/operatorb_description_ru.html"
                UZBEK -> "https://storage.media-vendor.example/files/oferta/operatorb_description_uz.html"
                else -> "https://storage.media-vendor.example/files/oferta/operatorb_description_en.html"
            }
            CompanyName.MELTETRA -> when (Locale.getCurrent()) {
                RUSSIAN -> "https://cdn.song-host.example/files/oferta/operatorc_description_ru.html"
                KAZAKH -> "https://cdn.song-host.example/files/oferta/operatorc_description_kz.html"
                else -> "https://cdn.song-host.example/files/oferta/operatorc_description_en.html"
            }
            CompanyName.MEGAFON -> when (Locale.getCurrent()) {
                RUSSIAN -> "https://music.operator-d.example/about_OperatorD_RU.html"
                TAJIK -> "https://music.operator-d.example/about_OperatorD_TJ.html"
                else -> "https://music.operator-d.example/about_OperatorD_ENG.html"
            }
            CompanyName.BEELINE -> when (Locale.getCurrent()) {
                RUSSIAN -> "https://music.operator-a.example/rules/vozmojnosti_ru.html"
                UZBEK -> "https://music.operator-a.example/rules/vozmojnosti_uz.html"
                else -> "https://music.operator-a.example/rules/vozmojnosti_en.html"
            }
            else -> ""
        }
    }

    /**
     * Mirrors getOpportunitiesLink branch for branch, but its file-name suffixes differ from that
     * table's, so a new language or company must be added to both tables separately.
     */
    private fun getQuestionsLink(): String {
        return when (BuildConfig.COMPANY) {
            CompanyName.MOBIUZ -> when (Locale.getCurrent()) {
                RUSSIAN -> "https://storage.media-vendor.example/files/oferta/operatorb_faq_ru.html"
                UZBEK -> "https://storage.media-vendor.example/files/oferta/operatorb_faq_uzb.html"
                else -> "https://storage.media-vendor.example/files/oferta/operatorb_faq_eng.html"
            }
            CompanyName.MELTETRA -> when (Locale.getCurrent()) {
                RUSSIAN -> "https://cdn.song-host.example/files/oferta/operatorc_faq_ru.html"
                KAZAKH -> "https://cdn.song-host.example/files/oferta/operatorc_faq_kz.html"
                else -> "https://cdn.song-host.example/files/oferta/operatorc_faq_en.html"
            }
            CompanyName.MEGAFON -> when (Locale.getCurrent()) {
                RUSSIAN -> "https://music.operator-d.example/faq_OperatorD_RU.html"
                TAJIK -> "https://music.operator-d.example/faq_OperatorD_TJ.html"
                else -> "https://music.operator-d.example/faq_OperatorD_ENG.html"
            }
            CompanyName.BEELINE -> when (Locale.getCurrent()) {
                RUSSIAN -> "https://music.operator-a.example/rules/vopros_ru.html"
                UZBEK -> "https://music.operator-a.example/rules/vopros_uz.html"
                else -> "https://music.operator-a.example/rules/vopros_en.html"
            }
            else -> ""
        }
    }

    companion object {
        /**
         * Takes no arguments because the screen reads its links from the build config and locale
         * when views are set up.
         */
        fun getInstance() = AboutServiceFragment()
    }
}
