/*
 * Wraps the layout standalone_select_artist_item: bind finds four required views under the given
 * root and throws naming the first missing id. Otherwise it returns a binding with final fields.
 * The root field and getRoot() are separate views: root is found by id among the descendants,
 * while getRoot() returns the view bind was given.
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

public final class StandaloneSelectArtistItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView buttonImageArtist;

  @NonNull
  public final ImageView buttonImageSelected;

  /**
   * Found by R.id.root below rootView, so it is never the object getRoot() returns; code that
   * wants the outer view must use getRoot().
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView textViewNameArtist;

  private StandaloneSelectArtistItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView buttonImageArtist, @NonNull ImageView buttonImageSelected,
      @NonNull ConstraintLayout root, @NonNull TextView textViewNameArtist) {
    this.rootView = rootView;
    this.buttonImageArtist = buttonImageArtist;
    this.buttonImageSelected = buttonImageSelected;
    this.root = root;
    this.textViewNameArtist = textViewNameArtist;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StandaloneSelectArtistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent shapes the root's layout params only; attaching is done with addView, which needs a
   * non-null parent when attachToParent is true.
   */
  @NonNull
  public static StandaloneSelectArtistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.standalone_select_artist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StandaloneSelectArtistItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Order matters for the error only: with button_image_selected and root both missing, the
    // message names button_image_selected.
    missingId: {
      id = R.id.button_image_artist;
      SimpleDraweeView buttonImageArtist = ViewBindings.findChildViewById(rootView, id);
      if (buttonImageArtist == null) {
        break missingId;
      }

      id = R.id.button_image_selected;
      ImageView buttonImageSelected = ViewBindings.findChildViewById(rootView, id);
      if (buttonImageSelected == null) {
        break missingId;
      }

      id = R.id.root;
      // findChildViewById checks rootView's children and their descendants, never rootView itself,
      // which is what keeps this lookup from returning the outer root.
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.text_view_name_artist;
      TextView textViewNameArtist = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameArtist == null) {
        break missingId;
      }

      // The outer root is cast only here, so a non-ConstraintLayout root fails with
      // ClassCastException after all four lookups succeed.
      return new StandaloneSelectArtistItemBinding((ConstraintLayout) rootView, buttonImageArtist,
          buttonImageSelected, root, textViewNameArtist);
    }
    // id is the first id whose lookup returned null; its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
