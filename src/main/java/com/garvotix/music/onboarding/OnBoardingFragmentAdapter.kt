/*
 * Supplies the onboarding pager's pages, building each one as a fragment from a pair of text and
 * image resources.
 */
package com.garvotix.music.onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.garvotix.music.R

/**
 * The pages of the onboarding pager (OnBoardingActivity.ITEMS_SIZE of them): a text and a picture each.
 */
class OnBoardingFragmentAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    private val pages = listOf(
        R.string.onboarding_description_1 to R.drawable.ic_onboarding_custom_1,
        R.string.onboarding_description_2 to R.drawable.ic_onboarding_custom_2,
        R.string.onboarding_description_3 to R.drawable.ic_onboarding_custom_3,
        R.string.onboarding_description_4_custom to R.drawable.ic_onboarding_custom_4,
        R.string.onboarding_description_5 to R.drawable.ic_onboarding_custom_5,
    )

    /**
     * The count comes from OnBoardingActivity, not from the size of pages.
     */
    override fun getItemCount(): Int = OnBoardingActivity.ITEMS_SIZE

    override fun createFragment(position: Int): Fragment {
        // The modulo wraps the index, e.g. with five pairs, position 6 uses the second pair, so a
        // larger count does not throw.
        val (textResId, imageResId) = pages[position % pages.size]
        return OnBoardingPageFragment.newInstance(textResId, imageResId)
    }
}
