/*
 * Scrolls the album screen to centre a track whenever the observed track id changes. It first
 * finds the track's index in the adapter, then a one-shot layout listener on the track list reads
 * the row height and positions and posts the scroll 50 ms later.
 */
package com.garvotix.music.album.ui

import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R

internal class FragmentAlbumOnViewCreatedClosure7(val fragment: FragmentAlbum, val view: View) : Observer<Int?> {

    override fun onChanged(track: Int?) {
        // Yields -1 when no item matches, including for a null id.
        val trackPos = fragment.trackLargeAdapter.items.indexOfFirst { it.id == track }

        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing itself first limits the listener to a single run per change.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val itemHeight = fragment.trackLargeAdapter.itemSize().second.toInt()
                val recyclerY = fragment.view!!.findViewById<RecyclerView>(R.id.recycler_view).y.toInt()
                val main = fragment.view!!.findViewById<NestedScrollView>(R.id.main)
                val scrollHeight = main.measuredHeight

                // Scroll so that the focused track ends up in the middle of the visible area
                Handler().postDelayed({
                    val view = fragment.view!!.findViewById<NestedScrollView>(R.id.main)
                    // Example: list top 200, index 3, row 100 and viewport 600 give 200 + 300 -
                    // 250 = 250.
                    view?.smoothScrollTo(
                        0, recyclerY + trackPos * itemHeight - (scrollHeight - itemHeight) / 2
                    )
                }, 50)
            }
        }

        val layout = fragment.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        layout.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }
}
