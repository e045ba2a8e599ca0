/*
 * Binds the dialog_select_artist layout: an ImageView and a RecyclerView under a ConstraintLayout
 * root, which is also exposed as selectArtistContainer. bind looks up the two children, then casts
 * the root, and only then builds the binding. The inflate overloads just produce the root and call
 * bind.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class DialogSelectArtistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cross;

  @NonNull
  public final RecyclerView recycler;

  /**
   * This field refers to the same object as rootView; no ID lookup is made for it.
   */
  @NonNull
  public final ConstraintLayout selectArtistContainer;

  private DialogSelectArtistBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cross,
      @NonNull RecyclerView recycler, @NonNull ConstraintLayout selectArtistContainer) {
    this.rootView = rootView;
    this.cross = cross;
    this.recycler = recycler;
    this.selectArtistContainer = selectArtistContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectArtistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the layout root rather than the parent, so bind gets
    // the view it expects.
    View root = inflater.inflate(R.layout.dialog_select_artist, parent, false);
    if (attachToParent) {
      // NullPointerException results here if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectArtistBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.cross;
      ImageView cross = ViewBindings.findChildViewById(rootView, id);
      if (cross == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The cast comes after both lookups, so missing children are reported before a wrong root
      // type is detected.
      ConstraintLayout selectArtistContainer = (ConstraintLayout) rootView;

      return new DialogSelectArtistBinding((ConstraintLayout) rootView, cross, recycler,
          selectArtistContainer);
    }
    // id is whichever of the two IDs was last assigned. For example, if the ImageView exists but
    // the RecyclerView does not, the message names R.id.recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
