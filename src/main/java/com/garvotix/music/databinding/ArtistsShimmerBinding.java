/*
 * Wraps the inflated artists_shimmer layout, whose root is a ShimmerFrameLayout, and exposes it
 * through getRoot(). bind stores no child views; it only rejects a null root and casts the root.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvotix.music.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ArtistsShimmerBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  private ArtistsShimmerBinding(@NonNull ShimmerFrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArtistsShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArtistsShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that the parent supplies layout parameters without attaching the
    // view. Attachment happens afterwards and only on request, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.artists_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArtistsShimmerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root view is not a ShimmerFrameLayout.
    return new ArtistsShimmerBinding((ShimmerFrameLayout) rootView);
  }
}
