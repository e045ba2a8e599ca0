/*
 * Holds typed references to the views of the dialog_lock_playlist layout: a LinearLayout root with
 * one Button and three TextViews. Callers either inflate the layout through one of the inflate
 * overloads, both of which end in bind, or pass an already inflated root straight to bind. bind
 * resolves every child by ID before it builds the object, so a returned binding always has all
 * four child fields set, and since they are final they never change afterwards.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class DialogLockPlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonFirstBig;

  @NonNull
  public final TextView buttonSecondSmall;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private DialogLockPlaylistBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonFirstBig, @NonNull TextView buttonSecondSmall,
      @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonFirstBig = buttonFirstBig;
    this.buttonSecondSmall = buttonSecondSmall;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLockPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLockPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attach set to false, so the parent only supplies layout
    // parameters and the returned view is the layout root itself rather than the parent; attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.dialog_lock_playlist, parent, false);
    if (attachToParent) {
      // When attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLockPlaylistBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.button_first_big;
      Button buttonFirstBig = ViewBindings.findChildViewById(rootView, id);
      if (buttonFirstBig == null) {
        break missingId;
      }

      id = R.id.button_second_small;
      TextView buttonSecondSmall = ViewBindings.findChildViewById(rootView, id);
      if (buttonSecondSmall == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, and it runs only
      // after all four lookups have succeeded.
      return new DialogLockPlaylistBinding((LinearLayout) rootView, buttonFirstBig,
          buttonSecondSmall, text, title);
    }
    // This is reached only through a break, so id holds the first ID not found. For example, if
    // only the text view is absent, id is R.id.text and the message carries its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
