/*
 * Binds the item_square layout, which has an artist text, a cover image and a name text under a
 * ConstraintLayout root. inflate creates the view tree and passes it to bind. bind resolves the
 * three children by id in the order artist, cover, name. It builds the binding only if all three
 * are found, and otherwise throws naming the first one that is missing.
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

public final class ItemSquareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView artist;

  @NonNull
  public final SimpleDraweeView cover;

  @NonNull
  public final TextView name;

  private ItemSquareBinding(@NonNull ConstraintLayout rootView, @NonNull TextView artist,
      @NonNull SimpleDraweeView cover, @NonNull TextView name) {
    this.rootView = rootView;
    this.artist = artist;
    this.cover = cover;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSquareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // With attachToRoot false the inflater returns the layout root itself, which is what bind
    // expects; attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.item_square, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSquareBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.artist;
      // Each lookup first stores its id in id, so that a break leaves the failing id ready for the
      // error message.
      TextView artist = ViewBindings.findChildViewById(rootView, id);
      if (artist == null) {
        break missingId;
      }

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

      // All three children are non-null here, and the root must be a ConstraintLayout or the cast
      // throws.
      return new ItemSquareBinding((ConstraintLayout) rootView, artist, cover, name);
    }
    // The message carries the resource name, for example the name of the artist id when artist was
    // the view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
