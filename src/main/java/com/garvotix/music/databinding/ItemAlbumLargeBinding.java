/*
 * Wraps the large album item layout in an object whose final fields point at its cover image,
 * album name, artist name, release year and nested menu button, so callers look each view up once.
 * Both inflate overloads build the layout and hand its root to bind. bind finds each child by ID
 * and throws on the first one that is absent, so an instance exists only when every view was
 * found. bind can also be called on a view that was inflated elsewhere.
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

public final class ItemAlbumLargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView albumCover;

  @NonNull
  public final TextView albumName;

  @NonNull
  public final TextView artistName;

  /**
   * Holds a binding for the nested menu button layout rather than a plain view, so that layout's
   * own children are reached through it.
   */
  @NonNull
  public final MenuButtonBinding menuButton;

  @NonNull
  public final TextView releaseYear;

  private ItemAlbumLargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView albumCover, @NonNull TextView albumName,
      @NonNull TextView artistName, @NonNull MenuButtonBinding menuButton,
      @NonNull TextView releaseYear) {
    this.rootView = rootView;
    this.albumCover = albumCover;
    this.albumName = albumName;
    this.artistName = artistName;
    this.menuButton = menuButton;
    this.releaseYear = releaseYear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets its layout params apply to the root, while false makes inflate
    // return the item's own view rather than the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.item_album_large, parent, false);
    if (attachToParent) {
      // This requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumLargeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    // Lookups run in field order and stop at the first break, so if album_name and release_year
    // are both absent, only album_name is reported.
    missingId: {
      id = R.id.album_cover;
      SimpleDraweeView albumCover = ViewBindings.findChildViewById(rootView, id);
      if (albumCover == null) {
        break missingId;
      }

      id = R.id.album_name;
      TextView albumName = ViewBindings.findChildViewById(rootView, id);
      if (albumName == null) {
        break missingId;
      }

      id = R.id.artist_name;
      TextView artistName = ViewBindings.findChildViewById(rootView, id);
      if (artistName == null) {
        break missingId;
      }

      id = R.id.menu_button;
      View menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }
      // The nested layout is bound only after its root view has been confirmed present.
      MenuButtonBinding binding_menuButton = MenuButtonBinding.bind(menuButton);

      id = R.id.release_year;
      TextView releaseYear = ViewBindings.findChildViewById(rootView, id);
      if (releaseYear == null) {
        break missingId;
      }

      return new ItemAlbumLargeBinding((ConstraintLayout) rootView, albumCover, albumName,
          artistName, binding_menuButton, releaseYear);
    }
    // getResourceName turns the int ID into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
