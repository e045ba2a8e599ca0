/*
 * Binds the dialog_stingray layout: a ConstraintLayout root with a TextView, a Button and a
 * CardView. bind resolves the three children by ID and stops at the first absent one. The inflate
 * overloads inflate the layout and call bind.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class DialogStingrayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final Button btnAlign;

  @NonNull
  public final CardView cardView;

  /**
   * The constructor is private, so callers obtain instances only through bind or inflate.
   */
  private DialogStingrayBinding(@NonNull ConstraintLayout rootView, @NonNull TextView body,
      @NonNull Button btnAlign, @NonNull CardView cardView) {
    this.rootView = rootView;
    this.body = body;
    this.btnAlign = btnAlign;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStingrayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStingrayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only supplies layout parameters here, because attaching is
    // deferred to the next step.
    View root = inflater.inflate(R.layout.dialog_stingray, parent, false);
    if (attachToParent) {
      // This throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStingrayBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.btnAlign;
      Button btnAlign = ViewBindings.findChildViewById(rootView, id);
      if (btnAlign == null) {
        break missingId;
      }

      id = R.id.card_view;
      // The ID card_view is looked up for the cardView field; a view with that ID that is not a
      // CardView throws ClassCastException on assignment.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // The root is cast only after the three children are found, so a wrong root type surfaces as
      // ClassCastException after those checks.
      return new DialogStingrayBinding((ConstraintLayout) rootView, body, btnAlign, cardView);
    }
    // For example, if body and btnAlign exist but card_view does not, id is R.id.card_view when
    // control arrives here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
