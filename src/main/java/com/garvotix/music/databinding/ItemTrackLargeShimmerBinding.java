/*
 * Binds the item_track_large_shimmer layout, whose root is a ShimmerFrameLayout. Every child is
 * typed as a plain View, so bind checks only that each id exists and does not check its class. The
 * inflate overloads create the tree and pass it to bind. bind resolves the six ids in declaration
 * order, builds the binding when all are found, and otherwise throws naming the first id that is
 * missing.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ItemTrackLargeShimmerBinding implements ViewBinding {
  /**
   * Unlike the other item bindings, this root is a ShimmerFrameLayout, so getRoot returns that
   * type and the cast in bind requires it.
   */
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final View artist;

  @NonNull
  public final View cover;

  @NonNull
  public final View download;

  @NonNull
  public final View duration;

  @NonNull
  public final View menu;

  @NonNull
  public final View title;

  private ItemTrackLargeShimmerBinding(@NonNull ShimmerFrameLayout rootView, @NonNull View artist,
      @NonNull View cover, @NonNull View download, @NonNull View duration, @NonNull View menu,
      @NonNull View title) {
    this.rootView = rootView;
    this.artist = artist;
    this.cover = cover;
    this.download = download;
    this.duration = duration;
    this.menu = menu;
    this.title = title;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackLargeShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackLargeShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // With attachToRoot false the inflater returns the shimmer root itself; attaching afterwards
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_track_large_shimmer, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrackLargeShimmerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.artist;
      // Because the variable is a View, findChildViewById cannot fail on a cast here; a null is
      // the only failure.
      View artist = ViewBindings.findChildViewById(rootView, id);
      if (artist == null) {
        break missingId;
      }

      id = R.id.cover;
      View cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.download;
      View download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.duration;
      View duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.menu;
      View menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All six placeholder views were found; the cast fails with ClassCastException unless the
      // root is a ShimmerFrameLayout.
      return new ItemTrackLargeShimmerBinding((ShimmerFrameLayout) rootView, artist, cover,
          download, duration, menu, title);
    }
    // The message names the first id that returned null, since the block stops at the first break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
