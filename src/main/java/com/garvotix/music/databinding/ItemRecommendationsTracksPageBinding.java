/*
 * Wraps the item_recommendations_tracks_page layout, whose root LinearLayout is also exposed as
 * the tracks field, so both fields point to the same object. The inflate overloads build the view
 * tree and end in bind, and bind can also be called on a view that was inflated elsewhere.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvotix.music.R;

public final class ItemRecommendationsTracksPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tracks;

  private ItemRecommendationsTracksPageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tracks) {
    this.rootView = rootView;
    this.tracks = tracks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendationsTracksPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendationsTracksPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Passing parent lets the root take its layout params from that parent, while attaching is
    // left to the addView step below; a true attachToRoot therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.item_recommendations_tracks_page, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendationsTracksPageBinding bind(@NonNull View rootView) {
    // A null view fails here at once, with the parameter name as the message, rather than later at
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens here: the root itself becomes tracks, and both casts throw
    // ClassCastException if the root is not a LinearLayout.
    LinearLayout tracks = (LinearLayout) rootView;

    return new ItemRecommendationsTracksPageBinding((LinearLayout) rootView, tracks);
  }
}
