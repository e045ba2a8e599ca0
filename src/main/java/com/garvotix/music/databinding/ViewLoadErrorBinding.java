/*
 * Binds the view_load_error layout: a ConstraintLayout root with a no-internet image and text, an
 * action text and a retry button. bind resolves the four children in order, stops at the first
 * absent ID and throws with its resource name, so any returned binding has all four fields set.
 * The retry button is only exposed as a field; this class sets no listener on it.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class ViewLoadErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgNoInternet;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final TextView textAction;

  @NonNull
  public final TextView textNoInternet;

  private ViewLoadErrorBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgNoInternet,
      @NonNull Button retryButton, @NonNull TextView textAction, @NonNull TextView textNoInternet) {
    this.rootView = rootView;
    this.imgNoInternet = imgNoInternet;
    this.retryButton = retryButton;
    this.textAction = textAction;
    this.textNoInternet = textNoInternet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, root is the layout's own ConstraintLayout, which bind casts;
    // it is attached to parent afterwards only when asked.
    View root = inflater.inflate(R.layout.view_load_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadErrorBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // Checks run img_no_internet, retry_button, text_action, text_no_internet. For example, if
    // only text_action is absent, id is R.id.text_action at the break.
    missingId: {
      id = R.id.img_no_internet;
      ImageView imgNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (imgNoInternet == null) {
        break missingId;
      }

      id = R.id.retry_button;
      // A view with this ID that is not a Button fails with ClassCastException, not with the
      // missing-ID error.
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.text_action;
      TextView textAction = ViewBindings.findChildViewById(rootView, id);
      if (textAction == null) {
        break missingId;
      }

      id = R.id.text_no_internet;
      TextView textNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (textNoInternet == null) {
        break missingId;
      }

      return new ViewLoadErrorBinding((ConstraintLayout) rootView, imgNoInternet, retryButton,
          textAction, textNoInternet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
