/*
 * Wraps the shimmer_fragments_catalog_recom layout, whose root is a ShimmerFrameLayout, and
 * exposes only that root. No child IDs are looked up, so bind's only checks are the null test and
 * the cast.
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

public final class ShimmerFragmentsCatalogRecomBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  private ShimmerFragmentsCatalogRecomBinding(@NonNull ShimmerFrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerFragmentsCatalogRecomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerFragmentsCatalogRecomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This returns the layout's own root because attachToRoot is false. If attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.shimmer_fragments_catalog_recom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerFragmentsCatalogRecomBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any other root class throws ClassCastException here.
    return new ShimmerFragmentsCatalogRecomBinding((ShimmerFrameLayout) rootView);
  }
}
