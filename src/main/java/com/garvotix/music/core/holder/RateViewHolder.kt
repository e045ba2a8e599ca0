/*
 * Shows an in-list prompt that asks the user to rate the app and handles both answers.
 * configureView sets the title and both button listeners, and both answers hide the prompt through
 * hideView. Yes starts the Play in-app review flow and falls back to openPlayMarket when the
 * review request or its launch fails. No opens FragmentApologies. The next time the prompt may
 * show is stored in Prefs as 90 days ahead.
 */
package com.garvotix.music.core.holder

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.ui.FragmentApologies
import com.garvotix.music.mymusic.ui.FragmentMyMusic
import com.google.android.play.core.review.ReviewManagerFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import java.util.concurrent.TimeUnit

class RateViewHolder(parent: ViewGroup, internal val fragment: Fragment) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_rate_view, parent, false)),
    KoinComponent {

    private val context: Context by inject()
    private val prefs: Prefs by inject()

    private val title: TextView = itemView.findViewById(R.id.rate_title)
    private val buttonYes: Button = itemView.findViewById(R.id.rate_button_yes)
    private val buttonNo: Button = itemView.findViewById(R.id.rate_button_no)
    private val rateContainer: ConstraintLayout = itemView.findViewById(R.id.rate_container)

    fun configureView() {
        // The title string is used as a format string, and String.format fills in the fixed app
        // name.
        title.text = context.getString(R.string.rate_app_title_first).format("mobi music")

        buttonYes.setOnClickListener {
            Timber.v("RateViewHolder buttonYes clicked")
            // The prompt is hidden before the review request starts, so it disappears even if
            // neither the review nor the store page ever appears.
            hideView()
            val manager = ReviewManagerFactory.create(fragment.context!!)
            val reviewRequest = manager.requestReviewFlow()
            reviewRequest.addOnCompleteListener { request ->
                Timber.v("reviewRequest.addOnCompleteListener")
                if (request.isSuccessful) {
                    Timber.v("request.isSuccessful true")
                    val reviewInfo = request.result
                    val flow = manager.launchReviewFlow(fragment.activity!!, reviewInfo)
                    flow.addOnCompleteListener { flowResult ->
                        Timber.v("flow.addOnCompleteListener")
                        // Only completion of the launched flow stores the next show date; the
                        // failure paths open the store without storing one. 90 days adds 90 ×
                        // 86,400,000 = 7,776,000,000 ms to the current time.
                        prefs.rateViewNextShowDate = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(90)
                    }.addOnFailureListener { exception ->
                        Timber.e(exception,"flow.addOnFailureListener")
                        openPlayMarket()
                    }
                } else {
                    Timber.v("request.isSuccessful false")
                    openPlayMarket()
                }
            }
        }

        buttonNo.setOnClickListener {
            val fragmentApologies = FragmentApologies.newInstance()
            // With no fragmentManager, the ?. chain skips the transaction, but the date is still
            // stored and the prompt hidden. commitAllowingStateLoss lets the commit go ahead after
            // state was saved, and addToBackStack lets Back leave FragmentApologies.
            fragment.fragmentManager?.beginTransaction()?.replace(R.id.fragment_container, fragmentApologies, fragmentApologies.javaClass.name)?.addToBackStack(null)?.commitAllowingStateLoss()
            prefs.rateViewNextShowDate = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(90)
            hideView()
        }
    }

    internal fun hideView() {
        // Both the container's max height and the row's visibility are collapsed; only a
        // FragmentMyMusic host is also told through hideRateAppView.
        rateContainer.maxHeight = 0
        itemView.visibility = View.GONE
        (fragment as? FragmentMyMusic)?.hideRateAppView()
    }

    internal fun openPlayMarket() {
        Timber.v("openPlayMarket")
        try {
            // Tries the store app's market: scheme first; if no activity handles it, the same
            // package page opens over https, and a second ActivityNotFoundException is only
            // logged.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
            context.startActivity(intent)
        }catch (e: ActivityNotFoundException) {
            Timber.e(e,"openPlayMarket: ActivityNotFoundException")

            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")
                )
                context.startActivity(intent)
            }catch (e: ActivityNotFoundException){
                Timber.e(e,"openPlayMarket from browser: ActivityNotFoundException")
            }
        }
    }


}
