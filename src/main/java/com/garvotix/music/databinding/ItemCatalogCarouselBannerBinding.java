/*
 * Wraps the carousel banner item layout, holding its annotation, cover image, description, title
 * and a shimmer container. The inflate overloads build the layout and pass its root to bind, which
 * finds each child by ID in field order. The first absent ID ends the search and raises a
 * NullPointerException naming it; otherwise every field is filled through the private constructor.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ItemCatalogCarouselBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView annotation;

  @NonNull
  public final SimpleDraweeView cover;

  @NonNull
  public final TextView description;

  /**
   * A shimmer container from the shimmer library; it is looked up by ID like the plain views.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final TextView title;

  private ItemCatalogCarouselBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView annotation, @NonNull SimpleDraweeView cover, @NonNull TextView description,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.annotation = annotation;
    this.cover = cover;
    this.description = description;
    this.shimmerLayout = shimmerLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCatalogCarouselBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCatalogCarouselBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Calling inflate with false keeps the returned view as the banner root; the optional attach
    // follows.
    View root = inflater.inflate(R.layout.item_catalog_carousel_banner, parent, false);
    if (attachToParent) {
      // This throws if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCatalogCarouselBannerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    // Each step sets id before searching, so a missing description leaves id as its ID and skips
    // shimmer_layout and title.
    missingId: {
      id = R.id.annotation;
      TextView annotation = ViewBindings.findChildViewById(rootView, id);
      if (annotation == null) {
        break missingId;
      }

      id = R.id.cover;
      SimpleDraweeView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemCatalogCarouselBannerBinding((ConstraintLayout) rootView, annotation, cover,
          description, shimmerLayout, title);
    }
    // The int ID is resolved to its resource name so the error shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
