/*
 * Binds the views of the genre-selection layout to typed final fields, so callers reach them
 * without id lookups. inflate builds the layout and defers to bind, which can also be given an
 * existing root. bind resolves each required descendant by id and turns the included shimmer
 * placeholder into a GenresShimmerBinding. It constructs the instance only when every view was
 * found, and otherwise throws an exception naming the missing resource. A layout whose ids drift
 * from these fields therefore fails at binding time, not later when a field is used.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public final class StandaloneFragmentSelectGenresBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button btnGenresProgress;

  @NonNull
  public final ImageView btnImgMute;

  @NonNull
  public final FrameLayout frameGenresProgress;

  /**
   * A nested binding over the included shimmer layout rather than a plain view; reach its inner
   * views through it.
   */
  @NonNull
  public final GenresShimmerBinding genresShimmer;

  @NonNull
  public final RecyclerView recyclerSelectGenres;

  /**
   * Looked up by its own id, separate from genresShimmer, so the two references are different
   * views.
   */
  @NonNull
  public final ConstraintLayout shimmerGenresContainer;

  @NonNull
  public final TextView textViewSelectGenres;

  @NonNull
  public final TextView textViewSelectGenresDescription;

  @NonNull
  public final TextView textViewSelectGenresWarning;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Reachable only from bind, which guarantees every argument is non-null before this runs.
   */
  private StandaloneFragmentSelectGenresBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button btnGenresProgress,
      @NonNull ImageView btnImgMute, @NonNull FrameLayout frameGenresProgress,
      @NonNull GenresShimmerBinding genresShimmer, @NonNull RecyclerView recyclerSelectGenres,
      @NonNull ConstraintLayout shimmerGenresContainer, @NonNull TextView textViewSelectGenres,
      @NonNull TextView textViewSelectGenresDescription,
      @NonNull TextView textViewSelectGenresWarning, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnGenresProgress = btnGenresProgress;
    this.btnImgMute = btnImgMute;
    this.frameGenresProgress = frameGenresProgress;
    this.genresShimmer = genresShimmer;
    this.recyclerSelectGenres = recyclerSelectGenres;
    this.shimmerGenresContainer = shimmerGenresContainer;
    this.textViewSelectGenres = textViewSelectGenres;
    this.textViewSelectGenresDescription = textViewSelectGenresDescription;
    this.textViewSelectGenresWarning = textViewSelectGenresWarning;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for callers with no container: the root gets no parent-derived layout params
   * and is not attached anywhere.
   */
  @NonNull
  public static StandaloneFragmentSelectGenresBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StandaloneFragmentSelectGenresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because a true value would make inflate return
    // the parent instead of the layout root that bind must receive.
    View root = inflater.inflate(R.layout.standalone_fragment_select_genres, parent, false);
    // Needs a non-null parent whenever the flag is true, since addView is called on it with no
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts an already-inflated tree, such as one attached to a screen, provided its root is a
   * ConstraintLayout for the cast at the end.
   */
  @NonNull
  public static StandaloneFragmentSelectGenresBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checks run top to bottom and stop at the first gap. If btn_img_mute and toolbar were both
      // missing, the message would name btn_img_mute, the earlier lookup.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_genres_progress;
      Button btnGenresProgress = ViewBindings.findChildViewById(rootView, id);
      if (btnGenresProgress == null) {
        break missingId;
      }

      id = R.id.btn_img_mute;
      ImageView btnImgMute = ViewBindings.findChildViewById(rootView, id);
      if (btnImgMute == null) {
        break missingId;
      }

      id = R.id.frame_genres_progress;
      FrameLayout frameGenresProgress = ViewBindings.findChildViewById(rootView, id);
      if (frameGenresProgress == null) {
        break missingId;
      }

      id = R.id.genresShimmer;
      // Fetched as a generic View because it is an include. GenresShimmerBinding.bind then
      // resolves its contents, and any failure there propagates from that call instead of through
      // this block.
      View genresShimmer = ViewBindings.findChildViewById(rootView, id);
      if (genresShimmer == null) {
        break missingId;
      }
      GenresShimmerBinding binding_genresShimmer = GenresShimmerBinding.bind(genresShimmer);

      id = R.id.recycler_select_genres;
      RecyclerView recyclerSelectGenres = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSelectGenres == null) {
        break missingId;
      }

      id = R.id.shimmer_genres_container;
      ConstraintLayout shimmerGenresContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerGenresContainer == null) {
        break missingId;
      }

      id = R.id.text_view_select_genres;
      TextView textViewSelectGenres = ViewBindings.findChildViewById(rootView, id);
      if (textViewSelectGenres == null) {
        break missingId;
      }

      id = R.id.text_view_select_genres_description;
      TextView textViewSelectGenresDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewSelectGenresDescription == null) {
        break missingId;
      }

      id = R.id.text_view_select_genres_warning;
      TextView textViewSelectGenresWarning = ViewBindings.findChildViewById(rootView, id);
      if (textViewSelectGenresWarning == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Runs only after all required views were found; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new StandaloneFragmentSelectGenresBinding((ConstraintLayout) rootView, appBarLayout,
          btnGenresProgress, btnImgMute, frameGenresProgress, binding_genresShimmer,
          recyclerSelectGenres, shimmerGenresContainer, textViewSelectGenres,
          textViewSelectGenresDescription, textViewSelectGenresWarning, toolbar);
    }
    // Only a break reaches this point, so id is the first view not found, rendered as a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
