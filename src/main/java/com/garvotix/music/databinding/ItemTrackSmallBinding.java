/*
 * Binds the item_track_small layout, which has an image and a text view under a ConstraintLayout
 * root. The root is also exposed as suggestItemContainer. The inflate overloads end in bind. bind
 * looks up the two children by id, and if either is missing it throws naming that id. The root is
 * cast and not searched for, so a root of another type fails with ClassCastException, not with the
 * missing-view error.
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

public final class ItemTrackSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView smallItemImageview;

  @NonNull
  public final TextView smallItemTextview;

  /**
   * This field is the same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout suggestItemContainer;

  private ItemTrackSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView smallItemImageview, @NonNull TextView smallItemTextview,
      @NonNull ConstraintLayout suggestItemContainer) {
    this.rootView = rootView;
    this.smallItemImageview = smallItemImageview;
    this.smallItemTextview = smallItemTextview;
    this.suggestItemContainer = suggestItemContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Inflating against parent without attaching supplies layout params; when attachToRoot is true
    // the root is added below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_track_small, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrackSmallBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.small_item_imageview;
      // The image is searched first, so if both children are absent the error names
      // small_item_imageview.
      SimpleDraweeView smallItemImageview = ViewBindings.findChildViewById(rootView, id);
      if (smallItemImageview == null) {
        break missingId;
      }

      id = R.id.small_item_textview;
      TextView smallItemTextview = ViewBindings.findChildViewById(rootView, id);
      if (smallItemTextview == null) {
        break missingId;
      }

      // No lookup is done here, since the container is the root itself.
      ConstraintLayout suggestItemContainer = (ConstraintLayout) rootView;

      return new ItemTrackSmallBinding((ConstraintLayout) rootView, smallItemImageview,
          smallItemTextview, suggestItemContainer);
    }
    // Only the two child lookups can lead here; a root of the wrong type throws at the cast above
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
