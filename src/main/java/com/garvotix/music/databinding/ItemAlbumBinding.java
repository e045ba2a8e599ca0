/*
 * Binds the item_album layout's three children, a SimpleDraweeView and two TextViews, to final
 * fields. bind looks up cover, name and releaseYear in that order and throws a
 * NullPointerException naming the first one it cannot find. inflate creates the tree and hands it
 * to bind.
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

public final class ItemAlbumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as Fresco's SimpleDraweeView, so the cover view in the layout must be that class or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final SimpleDraweeView cover;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView releaseYear;

  private ItemAlbumBinding(@NonNull ConstraintLayout rootView, @NonNull SimpleDraweeView cover,
      @NonNull TextView name, @NonNull TextView releaseYear) {
    this.rootView = rootView;
    this.cover = cover;
    this.name = name;
    this.releaseYear = releaseYear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_album, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.cover;
      SimpleDraweeView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.releaseYear;
      TextView releaseYear = ViewBindings.findChildViewById(rootView, id);
      if (releaseYear == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root itself must be a ConstraintLayout
      // for the cast.
      return new ItemAlbumBinding((ConstraintLayout) rootView, cover, name, releaseYear);
    }
    // id is the first lookup that returned null; for example, it is releaseYear when only that
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
