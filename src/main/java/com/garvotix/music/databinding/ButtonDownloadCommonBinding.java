/*
 * Binds the button_download_common layout. inflate builds the view tree and hands its root to
 * bind, which looks up the border, button, icon and progress children by ID. It keeps them as
 * final fields next to the FrameLayout root. The binding is built only after every child is found,
 * so each field stays non-null for the binding's lifetime. A missing child instead raises a
 * NullPointerException that names its resource.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class ButtonDownloadCommonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View border;

  @NonNull
  public final View button;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar progress;

  private ButtonDownloadCommonBinding(@NonNull FrameLayout rootView, @NonNull View border,
      @NonNull View button, @NonNull ImageView icon, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.border = border;
    this.button = button;
    this.icon = icon;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonDownloadCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonDownloadCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent's layout parameters without attaching. The explicit addView
    // below attaches only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.button_download_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonDownloadCommonBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.button;
      View button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.icon;
      // findChildViewById is generic, so a child with this ID that is not an ImageView causes a
      // ClassCastException here rather than a null.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new ButtonDownloadCommonBinding((FrameLayout) rootView, border, button, icon,
          progress);
    }
    // Each step sets id before it searches, so id still holds the lookup that failed. For example,
    // if border, button and icon are found but progress is not, the message names the progress
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
