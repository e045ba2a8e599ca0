/*
 * Gives typed access to the fragment_album layout. Under a LinearLayout root it holds an app bar
 * with a collapsing toolbar, cover and blurred background images, like, menu, shuffle, play and
 * download controls, a track RecyclerView, an error view and two shimmer placeholders. inflate
 * creates the tree and hands it to bind. bind looks up all twenty-eight children in a fixed order
 * and only then calls the private constructor, so every public field of a returned binding is set.
 * The two shimmer entries are included layouts: bind wraps each one's root with that layout's own
 * binding class, so those two fields hold binding objects rather than views.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.garvotix.music.core.ui.ViewLoadError;
import com.garvotix.music.move.CommonDownloadButton;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentAlbumBinding implements ViewBinding {
  /**
   * Root of the whole tree, exposed only through getRoot. It is a different object from main,
   * which is a CoordinatorLayout nested inside this LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView albumArtistName;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RelativeLayout backContainer;

  /**
   * Held as a plain View because bind asks for no subtype. Callers need a cast for anything beyond
   * View methods, and the same holds for playerStub.
   */
  @NonNull
  public final View backgroundControl;

  @NonNull
  public final ImageView backgroundCover;

  @NonNull
  public final ImageView btnLike;

  @NonNull
  public final ImageView btnMenu;

  @NonNull
  public final ImageView btnShuffle;

  @NonNull
  public final CollapsingToolbarLayout collapsing;

  @NonNull
  public final CommonDownloadButton downloadAllButton;

  @NonNull
  public final RelativeLayout downloadContainer;

  @NonNull
  public final SimpleDraweeView image;

  @NonNull
  public final ConstraintLayout imageContainer;

  @NonNull
  public final RelativeLayout likeContainer;

  @NonNull
  public final LinearLayout linearlayoutTitle;

  /**
   * A CoordinatorLayout found by id under the root. Because the root is cast to LinearLayout, this
   * is never the same view as getRoot.
   */
  @NonNull
  public final CoordinatorLayout main;

  @NonNull
  public final RelativeLayout menuContainer;

  @NonNull
  public final ViewLoadError noInternet;

  @NonNull
  public final RelativeLayout playButton;

  @NonNull
  public final ImageView playButtonImage;

  @NonNull
  public final ProgressBar playerPreparingProgress;

  @NonNull
  public final View playerStub;

  @NonNull
  public final RealtimeBlurView rbvBlurImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout recyclerViewContainer;

  /**
   * Not a view but the binding of an included layout, created in bind from the view with id
   * shimmer. Its own fields, not this one, give the inner views.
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

  /**
   * Private, so the only path to an instance is bind, after all twenty-eight lookups have returned
   * non-null. Parameter order must match the call in bind.
   */
  private FragmentAlbumBinding(@NonNull LinearLayout rootView, @NonNull TextView albumArtistName,
      @NonNull AppBarLayout appbar, @NonNull RelativeLayout backContainer,
      @NonNull View backgroundControl, @NonNull ImageView backgroundCover,
      @NonNull ImageView btnLike, @NonNull ImageView btnMenu, @NonNull ImageView btnShuffle,
      @NonNull CollapsingToolbarLayout collapsing, @NonNull CommonDownloadButton downloadAllButton,
      @NonNull RelativeLayout downloadContainer, @NonNull SimpleDraweeView image,
      @NonNull ConstraintLayout imageContainer, @NonNull RelativeLayout likeContainer,
      @NonNull LinearLayout linearlayoutTitle, @NonNull CoordinatorLayout main,
      @NonNull RelativeLayout menuContainer, @NonNull ViewLoadError noInternet,
      @NonNull RelativeLayout playButton, @NonNull ImageView playButtonImage,
      @NonNull ProgressBar playerPreparingProgress, @NonNull View playerStub,
      @NonNull RealtimeBlurView rbvBlurImage, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout recyclerViewContainer,
      @NonNull ShimmerFragmentsArtistAlbumSelectionBinding shimmer,
      @NonNull TracksShimmerBinding shimmerLoadTracks, @NonNull TextView title) {
    this.rootView = rootView;
    this.albumArtistName = albumArtistName;
    this.appbar = appbar;
    this.backContainer = backContainer;
    this.backgroundControl = backgroundControl;
    this.backgroundCover = backgroundCover;
    this.btnLike = btnLike;
    this.btnMenu = btnMenu;
    this.btnShuffle = btnShuffle;
    this.collapsing = collapsing;
    this.downloadAllButton = downloadAllButton;
    this.downloadContainer = downloadContainer;
    this.image = image;
    this.imageContainer = imageContainer;
    this.likeContainer = likeContainer;
    this.linearlayoutTitle = linearlayoutTitle;
    this.main = main;
    this.menuContainer = menuContainer;
    this.noInternet = noInternet;
    this.playButton = playButton;
    this.playButtonImage = playButtonImage;
    this.playerPreparingProgress = playerPreparingProgress;
    this.playerStub = playerStub;
    this.rbvBlurImage = rbvBlurImage;
    this.recyclerView = recyclerView;
    this.recyclerViewContainer = recyclerViewContainer;
    this.shimmer = shimmer;
    this.shimmerLoadTracks = shimmerLoadTracks;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned tree has no parent layout params
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and parent only supplies layout params. With attachToParent
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each lookup sets id before searching, so when a null result breaks out of this block, id
    // names the view that was missing. Because the order is fixed, a layout lacking both btn_like
    // and title reports btn_like.
    missingId: {
      id = R.id.album_artist_name;
      TextView albumArtistName = ViewBindings.findChildViewById(rootView, id);
      if (albumArtistName == null) {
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

      id = R.id.btn_like;
      ImageView btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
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

      id = R.id.download_all_button;
      CommonDownloadButton downloadAllButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadAllButton == null) {
        break missingId;
      }

      id = R.id.download_container;
      RelativeLayout downloadContainer = ViewBindings.findChildViewById(rootView, id);
      if (downloadContainer == null) {
        break missingId;
      }

      id = R.id.image;
      SimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      ConstraintLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.like_container;
      RelativeLayout likeContainer = ViewBindings.findChildViewById(rootView, id);
      if (likeContainer == null) {
        break missingId;
      }

      id = R.id.linearlayout_title;
      LinearLayout linearlayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutTitle == null) {
        break missingId;
      }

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
      ViewLoadError noInternet = ViewBindings.findChildViewById(rootView, id);
      if (noInternet == null) {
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

      id = R.id.player_stub;
      View playerStub = ViewBindings.findChildViewById(rootView, id);
      if (playerStub == null) {
        break missingId;
      }

      id = R.id.rbv_blurImage;
      RealtimeBlurView rbvBlurImage = ViewBindings.findChildViewById(rootView, id);
      if (rbvBlurImage == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view_container;
      LinearLayout recyclerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewContainer == null) {
        break missingId;
      }

      // The included layout's root is fetched as a plain View and handed at once to its own
      // binding's bind. This happens before the later ids are checked, so that nested bind runs
      // even if, say, title turns out to be missing afterwards.
      id = R.id.shimmer;
      View shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }
      // This nested binding, not the raw shimmer view, is what the constructor stores in the
      // shimmer field.
      ShimmerFragmentsArtistAlbumSelectionBinding binding_shimmer = ShimmerFragmentsArtistAlbumSelectionBinding.bind(shimmer);

      id = R.id.shimmer_load_tracks;
      View shimmerLoadTracks = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLoadTracks == null) {
        break missingId;
      }
      // Same pattern as shimmer. A failure inside this nested bind comes from that class, not from
      // the missingId path below.
      TracksShimmerBinding binding_shimmerLoadTracks = TracksShimmerBinding.bind(shimmerLoadTracks);

      // Last lookup. title is the only child checked after both nested bindings have been built.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, or ClassCastException is thrown. Arguments follow
      // constructor order, with the two nested bindings in the shimmer and shimmerLoadTracks
      // slots.
      return new FragmentAlbumBinding((LinearLayout) rootView, albumArtistName, appbar, backContainer,
          backgroundControl, backgroundCover, btnLike, btnMenu, btnShuffle, collapsing,
          downloadAllButton, downloadContainer, image, imageContainer, likeContainer,
          linearlayoutTitle, main, menuContainer, noInternet, playButton, playButtonImage,
          playerPreparingProgress, playerStub, rbvBlurImage, recyclerView, recyclerViewContainer,
          binding_shimmer, binding_shimmerLoadTracks, title);
    }
    // Reached only by a break above. getResourceName gives the package:type/entry form of the
    // first missing id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
