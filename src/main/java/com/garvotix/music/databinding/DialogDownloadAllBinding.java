/*
 * Holds the views of the download-all dialog layout: a header text and two buttons. inflate builds
 * the tree from R.layout.dialog_download_all and passes it to bind. bind looks up the three views
 * in turn and builds the binding only if each one is found; otherwise it throws, naming the first
 * missing id. The root must be a ConstraintLayout for the final cast to succeed.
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

public final class DialogDownloadAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonNegativeDownloadAll;

  @NonNull
  public final Button buttonPositiveDownloadAll;

  @NonNull
  public final TextView dialogDownloadAllHeader;

  /**
   * Private, so only bind creates instances, after it has checked all three views for null.
   */
  private DialogDownloadAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonNegativeDownloadAll, @NonNull Button buttonPositiveDownloadAll,
      @NonNull TextView dialogDownloadAllHeader) {
    this.rootView = rootView;
    this.buttonNegativeDownloadAll = buttonNegativeDownloadAll;
    this.buttonPositiveDownloadAll = buttonPositiveDownloadAll;
    this.dialogDownloadAllHeader = dialogDownloadAllHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only supplies layout
    // params. Attaching is done by addView below, and a null parent with attachToParent true
    // throws there.
    View root = inflater.inflate(R.layout.dialog_download_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadAllBinding bind(@NonNull View rootView) {
    // Records which lookup is running, so the throw can name the view that was not found.
    int id;
    // A failed lookup breaks here to the throw. For example, if only the positive button is
    // missing, the negative button is found first, id then holds
    // R.id.button_positive_download_all, and the message names it.
    missingId: {
      id = R.id.button_negative_download_all;
      Button buttonNegativeDownloadAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonNegativeDownloadAll == null) {
        break missingId;
      }

      id = R.id.button_positive_download_all;
      Button buttonPositiveDownloadAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonPositiveDownloadAll == null) {
        break missingId;
      }

      id = R.id.dialog_download_all_header;
      TextView dialogDownloadAllHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogDownloadAllHeader == null) {
        break missingId;
      }

      return new DialogDownloadAllBinding((ConstraintLayout) rootView, buttonNegativeDownloadAll,
          buttonPositiveDownloadAll, dialogDownloadAllHeader);
    }
    // Converts the numeric id to its package:type/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
