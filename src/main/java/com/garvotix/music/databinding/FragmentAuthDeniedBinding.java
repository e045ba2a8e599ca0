/*
 * Inflates the fragment_auth_denied layout and binds its button, image and three text views into
 * final fields, following the same inflate-to-bind path as the other bindings here. bind looks up
 * the five ids in order and throws with the name of the first one missing, so a returned binding
 * has every field set.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class FragmentAuthDeniedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bComeLater;

  @NonNull
  public final ImageView ivNotClient;

  @NonNull
  public final TextView tvDontDeleteApp;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the sole caller; three parameters share the TextView type, so their order
   * must match the call in bind.
   */
  private FragmentAuthDeniedBinding(@NonNull LinearLayout rootView, @NonNull Button bComeLater,
      @NonNull ImageView ivNotClient, @NonNull TextView tvDontDeleteApp,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bComeLater = bComeLater;
    this.ivNotClient = ivNotClient;
    this.tvDontDeleteApp = tvDontDeleteApp;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthDeniedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthDeniedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root rather than parent, which is
    // what bind requires.
    View root = inflater.inflate(R.layout.fragment_auth_denied, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthDeniedBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If two views are absent, for example tvSubtitle and tvTitle, the message names tvSubtitle
      // because it is checked first.
      id = R.id.bComeLater;
      Button bComeLater = ViewBindings.findChildViewById(rootView, id);
      if (bComeLater == null) {
        break missingId;
      }

      id = R.id.ivNotClient;
      ImageView ivNotClient = ViewBindings.findChildViewById(rootView, id);
      if (ivNotClient == null) {
        break missingId;
      }

      id = R.id.tvDontDeleteApp;
      TextView tvDontDeleteApp = ViewBindings.findChildViewById(rootView, id);
      if (tvDontDeleteApp == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentAuthDeniedBinding((LinearLayout) rootView, bComeLater, ivNotClient,
          tvDontDeleteApp, tvSubtitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
