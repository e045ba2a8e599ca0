/*
 * Binds the large artist item layout's child views to typed fields. inflate always inflates the
 * layout detached, adds it to the parent only if asked, then passes the root to bind. bind finds
 * the text view, the image view and the nested menu button in that order, and stops at the first
 * one it cannot find.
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

public final class StandaloneItemArtistLargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView artist;

  @NonNull
  public final SimpleDraweeView cover;

  @NonNull
  public final MenuButtonBinding menuButton;

  private StandaloneItemArtistLargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView artist, @NonNull SimpleDraweeView cover,
      @NonNull MenuButtonBinding menuButton) {
    this.rootView = rootView;
    this.artist = artist;
    this.cover = cover;
    this.menuButton = menuButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StandaloneItemArtistLargeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StandaloneItemArtistLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root rather than the parent, which bind needs;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.standalone_item_artist_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StandaloneItemArtistLargeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.artist;
      TextView artist = ViewBindings.findChildViewById(rootView, id);
      if (artist == null) {
        break missingId;
      }

      id = R.id.cover;
      SimpleDraweeView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.menu_button;
      View menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }
      // The menu button's own children are exposed through a nested binding built from that view.
      MenuButtonBinding binding_menuButton = MenuButtonBinding.bind(menuButton);

      // The cast requires the layout's root to be a ConstraintLayout.
      return new StandaloneItemArtistLargeBinding((ConstraintLayout) rootView, artist, cover,
          binding_menuButton);
    }
    // Turns the failing id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
