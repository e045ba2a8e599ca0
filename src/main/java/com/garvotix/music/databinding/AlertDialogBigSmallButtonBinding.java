/*
 * Binds the dialog layout with a big button, a small text button, a body text and a title. inflate
 * inflates R.layout.alert_dialog_big_small_button without attaching it, may add the root to the
 * parent, and passes it to bind. bind looks up the four children and returns a binding only when
 * all are found; otherwise it throws a NullPointerException with the missing id's resource name.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class AlertDialogBigSmallButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonBig;

  @NonNull
  public final TextView buttonTextviewSmall;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private AlertDialogBigSmallButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonBig, @NonNull TextView buttonTextviewSmall, @NonNull TextView text,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonBig = buttonBig;
    this.buttonTextviewSmall = buttonTextviewSmall;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogBigSmallButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogBigSmallButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_dialog_big_small_button, parent, false);
    // A null parent with attachToParent true makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogBigSmallButtonBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      // The lookups run in the order button_big, button_textview_small, text, title; with both
      // text and title absent, the message names text.
      id = R.id.button_big;
      Button buttonBig = ViewBindings.findChildViewById(rootView, id);
      if (buttonBig == null) {
        break missingId;
      }

      id = R.id.button_textview_small;
      TextView buttonTextviewSmall = ViewBindings.findChildViewById(rootView, id);
      if (buttonTextviewSmall == null) {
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

      // The root must be a ConstraintLayout, or this cast throws.
      return new AlertDialogBigSmallButtonBinding((ConstraintLayout) rootView, buttonBig,
          buttonTextviewSmall, text, title);
    }
    // The message carries the resource name, not the number, so a missing title yields one ending
    // in ":id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
