/*
 * Binds the fragment_catalog layout, whose CoordinatorLayout root holds a RecyclerView and a
 * shimmer include, to typed fields. inflate inflates the layout and hands the root to bind. bind
 * resolves the recycler first and the shimmer second, wraps the shimmer in its own binding, and
 * throws, naming the first id it cannot find.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class FragmentCatalogBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShimmerFragmentsCatalogRecomBinding shimmer;

  private FragmentCatalogBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ShimmerFragmentsCatalogRecomBinding shimmer) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.shimmer = shimmer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach the view; attachToParent adds it afterwards, and
    // parent must then be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCatalogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shimmer;
      // Looked up as a plain View because it is the root of an included layout; that layout's own
      // binding resolves the inner views.
      View shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }
      ShimmerFragmentsCatalogRecomBinding binding_shimmer = ShimmerFragmentsCatalogRecomBinding.bind(shimmer);

      // The cast expects the layout's root to be a CoordinatorLayout; any other root throws
      // ClassCastException here instead of the missing-view exception.
      return new FragmentCatalogBinding((CoordinatorLayout) rootView, recyclerView, binding_shimmer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
