/*
 * Wraps the layout standalone_select_genres_item: bind finds its three required views below the
 * given root and throws naming the first missing id. Otherwise it returns a binding with final
 * fields, whose root field is a nested ConstraintLayout, not getRoot().
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class StandaloneSelectGenresItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnImgGenres;

  /**
   * Looked up by R.id.root among rootView's descendants, so it is a different object from the
   * rootView field returned by getRoot().
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView textViewNameGenre;

  private StandaloneSelectGenresItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnImgGenres, @NonNull ConstraintLayout root,
      @NonNull TextView textViewNameGenre) {
    this.rootView = rootView;
    this.btnImgGenres = btnImgGenres;
    this.root = root;
    this.textViewNameGenre = textViewNameGenre;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StandaloneSelectGenresItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because the root is added with addView
   * after inflating.
   */
  @NonNull
  public static StandaloneSelectGenresItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.standalone_select_genres_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StandaloneSelectGenresItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Lookups go btn_img_genres, root, text_view_name_genre; the first null stops them and is the
    // one named in the error.
    missingId: {
      id = R.id.btn_img_genres;
      // The result is cast to ImageView on assignment, so a view with this id but another class
      // throws ClassCastException rather than counting as missing.
      ImageView btnImgGenres = ViewBindings.findChildViewById(rootView, id);
      if (btnImgGenres == null) {
        break missingId;
      }

      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.text_view_name_genre;
      TextView textViewNameGenre = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameGenre == null) {
        break missingId;
      }

      // Only this cast checks the outer root's type, so a root that is not a ConstraintLayout
      // fails here after all three lookups.
      return new StandaloneSelectGenresItemBinding((ConstraintLayout) rootView, btnImgGenres, root,
          textViewNameGenre);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
