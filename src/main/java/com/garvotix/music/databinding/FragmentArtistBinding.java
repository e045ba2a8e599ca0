/*
 * Inflates the fragment_artist layout and resolves twenty-nine of its descendant views into typed
 * final fields, so callers reach them without repeated lookups. Both inflate overloads end in
 * bind. bind looks up the ids in a fixed sequence, builds the two included shimmer sub-layouts
 * through their own binding classes, and only then calls the private constructor. If any lookup
 * returns null, bind stops at that view and throws with its resource name, so an instance exists
 * only when every view was found.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.garvotix.music.core.ui.ViewLoadError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Holds references only: it adds no listeners and changes no view. Because every field is final, a
 * binding stays tied to the one view tree passed to bind.
 */
public final class FragmentArtistBinding implements ViewBinding {
  /**
   * Root of the inflated tree, typed as LinearLayout because bind casts the passed view to that
   * class; it is exposed through getRoot rather than as a public field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView albumsMore;

  @NonNull
  public final TextView albumsTextMore;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RelativeLayout backContainer;

  @NonNull
  public final View backgroundControl;

  @NonNull
  public final ImageView backgroundCover;

  @NonNull
  public final ImageView btnMenu;

  @NonNull
  public final ImageView btnShuffle;

  @NonNull
  public final CollapsingToolbarLayout collapsing;

  @NonNull
  public final TextView headerAlbumsTitle;

  @NonNull
  public final TextView headerTracks;

  @NonNull
  public final SimpleDraweeView image;

  @NonNull
  public final CoordinatorLayout main;

  @NonNull
  public final RelativeLayout menuContainer;

  @NonNull
  public final ViewLoadError noInternet;

  @NonNull
  public final ProgressBar pbLoadingMore;

  @NonNull
  public final RelativeLayout playButton;

  @NonNull
  public final ImageView playButtonImage;

  @NonNull
  public final ProgressBar playerPreparingProgress;

  @NonNull
  public final RealtimeBlurView rbvBlurImage;

  @NonNull
  public final RecyclerView recyclerAlbums;

  @NonNull
  public final LinearLayout recyclerAlbumsContainer;

  @NonNull
  public final RecyclerView recyclerTracks;

  @NonNull
  public final LinearLayout recyclerViewContainer;

  /**
   * Not a view but the binding of the included shimmer layout, built in bind from the view with id
   * shimmer; its own fields give access to that sub-layout's views.
   */
  @NonNull
  public final ShimmerFragmentsArtistAlbumSelectionBinding shimmer;

  /**
   * Likewise a nested binding, built from the view with id shimmer_load_tracks.
   */
  @NonNull
  public final TracksShimmerBinding shimmerLoadTracks;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView tracksMore;

  @NonNull
  public final TextView tracksTextMore;

  /**
   * Private, so bind is the only way to obtain an instance. The parameter order must match the
   * argument list in bind exactly, since neighbouring parameters often share a type and a swap
   * would still compile while wiring the wrong views.
   */
  private FragmentArtistBinding(@NonNull LinearLayout rootView, @NonNull ImageView albumsMore,
      @NonNull TextView albumsTextMore, @NonNull AppBarLayout appbar,
      @NonNull RelativeLayout backContainer, @NonNull View backgroundControl,
      @NonNull ImageView backgroundCover, @NonNull ImageView btnMenu, @NonNull ImageView btnShuffle,
      @NonNull CollapsingToolbarLayout collapsing, @NonNull TextView headerAlbumsTitle,
      @NonNull TextView headerTracks, @NonNull SimpleDraweeView image,
      @NonNull CoordinatorLayout main, @NonNull RelativeLayout menuContainer,
      @NonNull ViewLoadError noInternet, @NonNull ProgressBar pbLoadingMore,
      @NonNull RelativeLayout playButton, @NonNull ImageView playButtonImage,
      @NonNull ProgressBar playerPreparingProgress, @NonNull RealtimeBlurView rbvBlurImage,
      @NonNull RecyclerView recyclerAlbums, @NonNull LinearLayout recyclerAlbumsContainer,
      @NonNull RecyclerView recyclerTracks, @NonNull LinearLayout recyclerViewContainer,
      @NonNull ShimmerFragmentsArtistAlbumSelectionBinding shimmer,
      @NonNull TracksShimmerBinding shimmerLoadTracks, @NonNull TextView title,
      @NonNull ImageView tracksMore, @NonNull TextView tracksTextMore) {
    this.rootView = rootView;
    this.albumsMore = albumsMore;
    this.albumsTextMore = albumsTextMore;
    this.appbar = appbar;
    this.backContainer = backContainer;
    this.backgroundControl = backgroundControl;
    this.backgroundCover = backgroundCover;
    this.btnMenu = btnMenu;
    this.btnShuffle = btnShuffle;
    this.collapsing = collapsing;
    this.headerAlbumsTitle = headerAlbumsTitle;
    this.headerTracks = headerTracks;
    this.image = image;
    this.main = main;
    this.menuContainer = menuContainer;
    this.noInternet = noInternet;
    this.pbLoadingMore = pbLoadingMore;
    this.playButton = playButton;
    this.playButtonImage = playButtonImage;
    this.playerPreparingProgress = playerPreparingProgress;
    this.rbvBlurImage = rbvBlurImage;
    this.recyclerAlbums = recyclerAlbums;
    this.recyclerAlbumsContainer = recyclerAlbumsContainer;
    this.recyclerTracks = recyclerTracks;
    this.recyclerViewContainer = recyclerViewContainer;
    this.shimmer = shimmer;
    this.shimmerLoadTracks = shimmerLoadTracks;
    this.title = title;
    this.tracksMore = tracksMore;
    this.tracksTextMore = tracksTextMore;
  }

  /**
   * Returns the same root passed to bind, with the narrower LinearLayout return type so callers
   * need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent; the root then gets no layout params from a container
   * until something adds it to one.
   */
  @NonNull
  public static FragmentArtistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, since addView is called
   * on it directly.
   */
  @NonNull
  public static FragmentArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than parent, which
    // is the view bind expects; parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_artist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view tree inflated elsewhere, as long as its root is a LinearLayout holding
   * every required id; the ids are searched below rootView, not on rootView itself.
   */
  @NonNull
  public static FragmentArtistBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in this fixed order, which decides what the error names. If both
      // albums_more and title are absent, id still holds albums_more at the first break, so only
      // albums_more appears in the message.
      id = R.id.albums_more;
      ImageView albumsMore = ViewBindings.findChildViewById(rootView, id);
      if (albumsMore == null) {
        break missingId;
      }

      id = R.id.albums_text_more;
      TextView albumsTextMore = ViewBindings.findChildViewById(rootView, id);
      if (albumsTextMore == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.back_container;
      RelativeLayout backContainer = ViewBindings.findChildViewById(rootView, id);
      if (backContainer == null) {
        break missingId;
      }

      id = R.id.background_control;
      View backgroundControl = ViewBindings.findChildViewById(rootView, id);
      if (backgroundControl == null) {
        break missingId;
      }

      id = R.id.background_cover;
      ImageView backgroundCover = ViewBindings.findChildViewById(rootView, id);
      if (backgroundCover == null) {
        break missingId;
      }

      id = R.id.btn_menu;
      ImageView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btn_shuffle;
      ImageView btnShuffle = ViewBindings.findChildViewById(rootView, id);
      if (btnShuffle == null) {
        break missingId;
      }

      id = R.id.collapsing;
      CollapsingToolbarLayout collapsing = ViewBindings.findChildViewById(rootView, id);
      if (collapsing == null) {
        break missingId;
      }

      id = R.id.header_albums_title;
      TextView headerAlbumsTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerAlbumsTitle == null) {
        break missingId;
      }

      id = R.id.header_tracks;
      TextView headerTracks = ViewBindings.findChildViewById(rootView, id);
      if (headerTracks == null) {
        break missingId;
      }

      id = R.id.image;
      SimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // main is a CoordinatorLayout found under the root LinearLayout, not the root itself, so
      // getRoot and main return different views.
      id = R.id.main;
      CoordinatorLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.menu_container;
      RelativeLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.no_internet;
      // The generic lookup result is assigned straight to ViewLoadError, so a view of another
      // class under no_internet fails here with ClassCastException rather than with the
      // missing-view error.
      ViewLoadError noInternet = ViewBindings.findChildViewById(rootView, id);
      if (noInternet == null) {
        break missingId;
      }

      id = R.id.pbLoadingMore;
      ProgressBar pbLoadingMore = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadingMore == null) {
        break missingId;
      }

      id = R.id.play_button;
      RelativeLayout playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.play_button_image;
      ImageView playButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (playButtonImage == null) {
        break missingId;
      }

      id = R.id.player_preparing_progress;
      ProgressBar playerPreparingProgress = ViewBindings.findChildViewById(rootView, id);
      if (playerPreparingProgress == null) {
        break missingId;
      }

      id = R.id.rbv_blurImage;
      RealtimeBlurView rbvBlurImage = ViewBindings.findChildViewById(rootView, id);
      if (rbvBlurImage == null) {
        break missingId;
      }

      id = R.id.recycler_albums;
      RecyclerView recyclerAlbums = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAlbums == null) {
        break missingId;
      }

      id = R.id.recycler_albums_container;
      LinearLayout recyclerAlbumsContainer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAlbumsContainer == null) {
        break missingId;
      }

      id = R.id.recycler_tracks;
      RecyclerView recyclerTracks = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTracks == null) {
        break missingId;
      }

      id = R.id.recycler_view_container;
      LinearLayout recyclerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewContainer == null) {
        break missingId;
      }

      id = R.id.shimmer;
      View shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }
      // The include's root was fetched as a plain View and is handed to the nested bind, which
      // runs its own lookups and can throw for ids inside the shimmer layout even though the
      // lookup above succeeded.
      ShimmerFragmentsArtistAlbumSelectionBinding binding_shimmer = ShimmerFragmentsArtistAlbumSelectionBinding.bind(shimmer);

      id = R.id.shimmer_load_tracks;
      // Same two-step binding for the tracks shimmer include; binding_shimmer is already built by
      // now, so a failure here simply discards it.
      View shimmerLoadTracks = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLoadTracks == null) {
        break missingId;
      }
      TracksShimmerBinding binding_shimmerLoadTracks = TracksShimmerBinding.bind(shimmerLoadTracks);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tracks_more;
      ImageView tracksMore = ViewBindings.findChildViewById(rootView, id);
      if (tracksMore == null) {
        break missingId;
      }

      id = R.id.tracks_text_more;
      TextView tracksTextMore = ViewBindings.findChildViewById(rootView, id);
      if (tracksTextMore == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root class gives ClassCastException
      // even after every lookup has passed.
      return new FragmentArtistBinding((LinearLayout) rootView, albumsMore, albumsTextMore, appbar,
          backContainer, backgroundControl, backgroundCover, btnMenu, btnShuffle, collapsing,
          headerAlbumsTitle, headerTracks, image, main, menuContainer, noInternet, pbLoadingMore,
          playButton, playButtonImage, playerPreparingProgress, rbvBlurImage, recyclerAlbums,
          recyclerAlbumsContainer, recyclerTracks, recyclerViewContainer, binding_shimmer,
          binding_shimmerLoadTracks, title, tracksMore, tracksTextMore);
    }
    // Reached only through a break; getResourceName turns the int id back into its full resource
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
