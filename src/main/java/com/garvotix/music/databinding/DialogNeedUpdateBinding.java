/*
 * Binds the dialog_need_update layout: a ConstraintLayout root with two TextViews and two Buttons.
 * Both inflate overloads inflate the layout and pass its root to bind, which looks up the four
 * children and constructs the binding only when all of them exist. The fields are public and
 * final, so callers read the views directly and cannot replace them once bound.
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

public final class DialogNeedUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button dialogHeedUpdateButtonPositive;

  @NonNull
  public final TextView dialogHeedUpdateContent;

  @NonNull
  public final Button dialogNeedUpdateButtonNegative;

  @NonNull
  public final TextView dialogNeedUpdateHeader;

  /**
   * The constructor is private, so a binding exists only after bind has found every child.
   */
  private DialogNeedUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button dialogHeedUpdateButtonPositive, @NonNull TextView dialogHeedUpdateContent,
      @NonNull Button dialogNeedUpdateButtonNegative, @NonNull TextView dialogNeedUpdateHeader) {
    this.rootView = rootView;
    this.dialogHeedUpdateButtonPositive = dialogHeedUpdateButtonPositive;
    this.dialogHeedUpdateContent = dialogHeedUpdateContent;
    this.dialogNeedUpdateButtonNegative = dialogNeedUpdateButtonNegative;
    this.dialogNeedUpdateHeader = dialogNeedUpdateHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNeedUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNeedUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false here so that bind receives the layout root and not the parent;
    // attaching happens on the next lines.
    View root = inflater.inflate(R.layout.dialog_need_update, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNeedUpdateBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      // This lookup comes first, so when several children are missing only this ID is reported.
      id = R.id.dialog_heed_update_button_positive;
      Button dialogHeedUpdateButtonPositive = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeedUpdateButtonPositive == null) {
        break missingId;
      }

      id = R.id.dialog_heed_update_content;
      TextView dialogHeedUpdateContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeedUpdateContent == null) {
        break missingId;
      }

      id = R.id.dialog_need_update_button_negative;
      // As with the other lookups, a view with this ID but a type other than Button throws
      // ClassCastException on assignment rather than breaking.
      Button dialogNeedUpdateButtonNegative = ViewBindings.findChildViewById(rootView, id);
      if (dialogNeedUpdateButtonNegative == null) {
        break missingId;
      }

      id = R.id.dialog_need_update_header;
      TextView dialogNeedUpdateHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogNeedUpdateHeader == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all four children are found, so a missing
      // child is reported before a wrong root type is.
      return new DialogNeedUpdateBinding((ConstraintLayout) rootView,
          dialogHeedUpdateButtonPositive, dialogHeedUpdateContent, dialogNeedUpdateButtonNegative,
          dialogNeedUpdateHeader);
    }
    // For example, if the two buttons are present but the header is absent, the break at the
    // fourth check leaves id as R.id.dialog_need_update_header, and its full resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
