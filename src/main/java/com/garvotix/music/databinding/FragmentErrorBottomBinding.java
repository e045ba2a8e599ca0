/*
 * Binds the fragment_error_bottom layout to typed fields: two buttons, an image, a progress bar,
 * and a title and subtitle. inflate inflates the layout and hands its root to bind. bind searches
 * for each child in a fixed order and uses the root itself for mainContainer. It then either
 * builds the instance or throws a NullPointerException naming the first missing id. Callers keep
 * the returned instance and read its final fields, which never change after construction.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class FragmentErrorBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bRetry;

  @NonNull
  public final Button bSendLogs;

  @NonNull
  public final ImageView ivActionError;

  /**
   * Same object as the root: bind fills it by casting rootView, so it always matches getRoot.
   */
  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final ProgressBar pbRetying;

  @NonNull
  public final TextView tvActionErrorSubtitle;

  @NonNull
  public final TextView tvActionErrorTitle;

  private FragmentErrorBottomBinding(@NonNull LinearLayout rootView, @NonNull Button bRetry,
      @NonNull Button bSendLogs, @NonNull ImageView ivActionError,
      @NonNull LinearLayout mainContainer, @NonNull ProgressBar pbRetying,
      @NonNull TextView tvActionErrorSubtitle, @NonNull TextView tvActionErrorTitle) {
    this.rootView = rootView;
    this.bRetry = bRetry;
    this.bSendLogs = bSendLogs;
    this.ivActionError = ivActionError;
    this.mainContainer = mainContainer;
    this.pbRetying = pbRetying;
    this.tvActionErrorSubtitle = tvActionErrorSubtitle;
    this.tvActionErrorTitle = tvActionErrorTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentErrorBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot build layout params, so the root's layout_ attributes
    // apply only after the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentErrorBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so the inflater never adds the view itself. When attachToParent is
    // true, addView does it instead, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_error_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentErrorBottomBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookup order decides which id is reported. If bSendLogs and tvActionErrorTitle are both
    // missing, the break happens at bSendLogs and only that name appears in the message.
    missingId: {
      id = R.id.bRetry;
      Button bRetry = ViewBindings.findChildViewById(rootView, id);
      if (bRetry == null) {
        break missingId;
      }

      id = R.id.bSendLogs;
      Button bSendLogs = ViewBindings.findChildViewById(rootView, id);
      if (bSendLogs == null) {
        break missingId;
      }

      id = R.id.ivActionError;
      ImageView ivActionError = ViewBindings.findChildViewById(rootView, id);
      if (ivActionError == null) {
        break missingId;
      }

      // The root itself fills this field, so id keeps the previous lookup's value. A root that is
      // not a LinearLayout throws ClassCastException here.
      LinearLayout mainContainer = (LinearLayout) rootView;

      id = R.id.pbRetying;
      ProgressBar pbRetying = ViewBindings.findChildViewById(rootView, id);
      if (pbRetying == null) {
        break missingId;
      }

      id = R.id.tvActionErrorSubtitle;
      TextView tvActionErrorSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActionErrorSubtitle == null) {
        break missingId;
      }

      id = R.id.tvActionErrorTitle;
      TextView tvActionErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActionErrorTitle == null) {
        break missingId;
      }

      return new FragmentErrorBottomBinding((LinearLayout) rootView, bRetry, bSendLogs,
          ivActionError, mainContainer, pbRetying, tvActionErrorSubtitle, tvActionErrorTitle);
    }
    // Reached only through a break, so id holds the first child that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
