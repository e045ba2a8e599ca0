/*
 * Maps each ArtistViewModel.State onto the artist screen's views, switching between the shimmer
 * placeholders, the no-internet view and the main content. LOADING and ERROR take effect at once,
 * while READY takes effect 400 ms later on the main looper. The two shimmer groups are always
 * shown or hidden together, with their animations started or stopped to match.
 */
package com.garvotix.music.artist.screens.artist

import android.os.Handler
import android.os.Looper
import android.view.View

import com.garvotix.music.databinding.FragmentArtistBinding

internal class ArtistFragmentAddObserversClosure1x12(
    private val binding: FragmentArtistBinding
) : (ArtistViewModel.State?) -> Unit {

    override fun invoke(s: ArtistViewModel.State?) {
        // A null state, or any state not listed, falls to the empty else branch and leaves every
        // view as it is.
        when (s) {
            ArtistViewModel.State.LOADING -> {
                binding.main.visibility = View.GONE
                binding.noInternet.hide()
                // shimmer is reached through safe calls, so a binding where it is null skips these
                // steps. shimmerLoadTracks is used directly.
                binding.shimmer?.root?.visibility = View.VISIBLE
                binding.shimmer?.shimmerLayout?.startShimmerAnimation()
                binding.shimmerLoadTracks.root.visibility = View.VISIBLE
                binding.shimmerLoadTracks.shimmerLayout.startShimmerAnimation()
            }

            ArtistViewModel.State.ERROR -> {
                binding.main.visibility = View.GONE
                binding.noInternet.show()
                binding.shimmer?.root?.visibility = View.GONE
                binding.shimmer?.shimmerLayout?.stopShimmerAnimation()
                binding.shimmerLoadTracks.root.visibility = View.GONE
                binding.shimmerLoadTracks.shimmerLayout.stopShimmerAnimation()
            }

            // The posted block is not tied to any later state, so it still runs after 400 ms and
            // shows the content even if LOADING or ERROR arrives within that time.
            ArtistViewModel.State.READY -> {
                // Content is revealed with a short delay after loading finishes
                Handler(Looper.getMainLooper()).postDelayed({
                    // This runs on the main looper's thread, so the views change on the UI thread
                    // even when invoke is called elsewhere.
                    binding.main.visibility = View.VISIBLE
                    binding.noInternet.hide()
                    binding.shimmer?.root?.visibility = View.GONE
                    binding.shimmer?.shimmerLayout?.stopShimmerAnimation()
                    binding.shimmerLoadTracks.root.visibility = View.GONE
                    binding.shimmerLoadTracks.shimmerLayout.stopShimmerAnimation()
                }, 400)
            }

            else -> {}
        }
    }
}
