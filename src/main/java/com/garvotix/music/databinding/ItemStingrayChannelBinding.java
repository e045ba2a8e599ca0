/*
 * Binds the item_stingray_channel layout: a cover image, a play or stop image, and three text
 * views under a ConstraintLayout root. The inflate overloads build the view tree and end in bind.
 * bind resolves the five children by id in declaration order and builds the binding only when all
 * of them exist. On the first missing child it leaves the labeled block and throws a
 * NullPointerException that names that id.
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
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemStingrayChannelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView ivCover;

  /**
   * The only ImageView among the children; its type must match the layout, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final ImageView ivPlayStop;

  @NonNull
  public final TextView tvGenre;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPosition;

  private ItemStingrayChannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView ivCover, @NonNull ImageView ivPlayStop, @NonNull TextView tvGenre,
      @NonNull TextView tvName, @NonNull TextView tvPosition) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivPlayStop = ivPlayStop;
    this.tvGenre = tvGenre;
    this.tvName = tvName;
    this.tvPosition = tvPosition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStingrayChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStingrayChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Passing parent without attaching lets the root take its layout params from parent; a true
    // attachToRoot then adds the root to parent, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.item_stingray_channel, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStingrayChannelBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.ivCover;
      // These ids use the camelCase names such as ivCover directly, so the field names match the
      // ids.
      SimpleDraweeView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivPlayStop;
      ImageView ivPlayStop = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayStop == null) {
        break missingId;
      }

      id = R.id.tvGenre;
      TextView tvGenre = ViewBindings.findChildViewById(rootView, id);
      if (tvGenre == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPosition;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      // By this point all five lookups have succeeded; the root cast requires a ConstraintLayout.
      return new ItemStingrayChannelBinding((ConstraintLayout) rootView, ivCover, ivPlayStop,
          tvGenre, tvName, tvPosition);
    }
    // id holds the first failing lookup, for example tvGenre when ivCover and ivPlayStop were
    // found but tvGenre was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
