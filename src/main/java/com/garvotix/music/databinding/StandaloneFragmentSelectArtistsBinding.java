/*
 * Gives typed, non-null access to the views of the artist-selection layout, so callers never look
 * them up by id themselves. Either inflate overload builds the layout and passes the new root to
 * bind, or a caller hands an existing root straight to bind. bind finds each required descendant
 * by id and wraps the two included sub-layouts in their own binding types. It builds the instance
 * only after every lookup succeeds, and a missing view aborts with an exception naming its id. All
 * fields are final and set once by the private constructor, so an instance always refers to one
 * fixed view tree.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class StandaloneFragmentSelectArtistsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as ConstraintLayout because bind casts the
   * passed root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView artistNotFound;

  @NonNull
  public final Button btnArtistsProgress;

  @NonNull
  public final FrameLayout frameArtistsProgress;

  @NonNull
  public final LinearLayout frameLoading;

  /**
   * Not a raw view but the included loading sub-layout wrapped by ActivityLoadingBinding.bind, so
   * its inner views are reached through this object.
   */
  @NonNull
  public final ActivityLoadingBinding frameProgress;

  @NonNull
  public final RecyclerView recyclerSelectArtists;

  @NonNull
  public final ConstraintLayout shimmerArtistsContainer;

  /**
   * Also a nested binding, over the included shimmer placeholder; it is looked up by a different
   * id from the ConstraintLayout shimmerArtistsContainer above.
   */
  @NonNull
  public final ArtistsShimmerBinding shimmerArtistsContainerContent;

  @NonNull
  public final TextView textViewCancel;

  @NonNull
  public final TextView textViewNoFindArtist;

  @NonNull
  public final TextView textViewSelectArtist;

  @NonNull
  public final TextView textViewSelectArtistCount;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private so that instances come only from bind, after every reference has been checked
   * non-null; the constructor itself stores references and validates nothing.
   */
  private StandaloneFragmentSelectArtistsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView artistNotFound,
      @NonNull Button btnArtistsProgress, @NonNull FrameLayout frameArtistsProgress,
      @NonNull LinearLayout frameLoading, @NonNull ActivityLoadingBinding frameProgress,
      @NonNull RecyclerView recyclerSelectArtists,
      @NonNull ConstraintLayout shimmerArtistsContainer,
      @NonNull ArtistsShimmerBinding shimmerArtistsContainerContent,
      @NonNull TextView textViewCancel, @NonNull TextView textViewNoFindArtist,
      @NonNull TextView textViewSelectArtist, @NonNull TextView textViewSelectArtistCount,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.artistNotFound = artistNotFound;
    this.btnArtistsProgress = btnArtistsProgress;
    this.frameArtistsProgress = frameArtistsProgress;
    this.frameLoading = frameLoading;
    this.frameProgress = frameProgress;
    this.recyclerSelectArtists = recyclerSelectArtists;
    this.shimmerArtistsContainer = shimmerArtistsContainer;
    this.shimmerArtistsContainerContent = shimmerArtistsContainerContent;
    this.textViewCancel = textViewCancel;
    this.textViewNoFindArtist = textViewNoFindArtist;
    this.textViewSelectArtist = textViewSelectArtist;
    this.textViewSelectArtistCount = textViewSelectArtistCount;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container from which to derive layout params for the root,
   * and nothing is attached.
   */
  @NonNull
  public static StandaloneFragmentSelectArtistsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StandaloneFragmentSelectArtistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params for the root.
    // attachToRoot is always false here and attaching is done explicitly below, so bind receives
    // the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.standalone_fragment_select_artists, parent, false);
    // A true flag requires a non-null parent, because addView is then called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry the required ids, whether it was just inflated or
   * already attached. rootView must itself be a ConstraintLayout, or the final cast fails.
   */
  @NonNull
  public static StandaloneFragmentSelectArtistsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order and the block exits at the first null. For example, if both
      // appBarLayout and toolbar were absent, only appBarLayout's id would be reported.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.artist_not_found;
      TextView artistNotFound = ViewBindings.findChildViewById(rootView, id);
      if (artistNotFound == null) {
        break missingId;
      }

      id = R.id.btn_artists_progress;
      Button btnArtistsProgress = ViewBindings.findChildViewById(rootView, id);
      if (btnArtistsProgress == null) {
        break missingId;
      }

      id = R.id.frame_artists_progress;
      FrameLayout frameArtistsProgress = ViewBindings.findChildViewById(rootView, id);
      if (frameArtistsProgress == null) {
        break missingId;
      }

      id = R.id.frame_loading;
      LinearLayout frameLoading = ViewBindings.findChildViewById(rootView, id);
      if (frameLoading == null) {
        break missingId;
      }

      id = R.id.frame_progress;
      // Found as a plain View because it is an included layout. Its sub-views are resolved by
      // ActivityLoadingBinding.bind, and anything that call throws propagates directly instead of
      // going through this block's error path.
      View frameProgress = ViewBindings.findChildViewById(rootView, id);
      if (frameProgress == null) {
        break missingId;
      }
      ActivityLoadingBinding binding_frameProgress = ActivityLoadingBinding.bind(frameProgress);

      id = R.id.recycler_select_artists;
      RecyclerView recyclerSelectArtists = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSelectArtists == null) {
        break missingId;
      }

      id = R.id.shimmer_artists_container;
      ConstraintLayout shimmerArtistsContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerArtistsContainer == null) {
        break missingId;
      }

      id = R.id.shimmer_artists_container_content;
      View shimmerArtistsContainerContent = ViewBindings.findChildViewById(rootView, id);
      if (shimmerArtistsContainerContent == null) {
        break missingId;
      }
      ArtistsShimmerBinding binding_shimmerArtistsContainerContent = ArtistsShimmerBinding.bind(shimmerArtistsContainerContent);

      id = R.id.text_view_cancel;
      TextView textViewCancel = ViewBindings.findChildViewById(rootView, id);
      if (textViewCancel == null) {
        break missingId;
      }

      id = R.id.text_view_no_find_artist;
      TextView textViewNoFindArtist = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoFindArtist == null) {
        break missingId;
      }

      id = R.id.text_view_select_artist;
      TextView textViewSelectArtist = ViewBindings.findChildViewById(rootView, id);
      if (textViewSelectArtist == null) {
        break missingId;
      }

      id = R.id.text_view_select_artist_count;
      TextView textViewSelectArtistCount = ViewBindings.findChildViewById(rootView, id);
      if (textViewSelectArtistCount == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast throws ClassCastException if the root is
      // some other layout type.
      return new StandaloneFragmentSelectArtistsBinding((ConstraintLayout) rootView, appBarLayout,
          artistNotFound, btnArtistsProgress, frameArtistsProgress, frameLoading,
          binding_frameProgress, recyclerSelectArtists, shimmerArtistsContainer,
          binding_shimmerArtistsContainerContent, textViewCancel, textViewNoFindArtist,
          textViewSelectArtist, textViewSelectArtistCount, toolbar);
    }
    // Only reached through a break, so id holds the first missing view. getResourceName turns it
    // into the readable package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
