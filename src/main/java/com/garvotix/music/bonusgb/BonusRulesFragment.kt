/*
 * Shows the bonus rules page in a WebView loaded from BonusGBViewModel.bonusRulesLink. Both the
 * cross icon and the single-text "got it" button pop the back stack.
 */
package com.garvotix.music.bonusgb

import com.garvotix.music.R
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.core.standalone.utils.extension.backStack
import com.garvotix.music.databinding.FragmentBonusRulesBinding

class BonusRulesFragment : BindingFragment<FragmentBonusRulesBinding>(FragmentBonusRulesBinding::inflate) {

    override fun listenButtonsClicks() = with(binding) {
        super.listenButtonsClicks()
        ivCross.setOnClickListener { backStack() }
    }

    override fun setupFragmentViews() {
        super.setupFragmentViews()
        with(binding) {
            // textZoom is a percentage, so 120 renders the page text at 1.2 times its default
            // size.
            rulesWebView.settings.textZoom = 120
            rulesWebView.loadUrl(BonusGBViewModel.bonusRulesLink)
            bonusButton.setSingleTextStyle()
            bonusButton.setButtonText(getString(R.string.alert_got_it))
            bonusButton.setAction { backStack() }
        }
    }
}
