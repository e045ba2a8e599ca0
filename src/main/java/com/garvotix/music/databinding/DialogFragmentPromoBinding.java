/*
 * Binds the promo-code dialog layout, whose root is a LinearLayout, to fields for a
 * CommonRoundButton, an input field and a title text. inflate creates the tree from
 * R.layout.dialog_fragment_promo and passes it to bind. bind finds the three views by id and
 * returns the binding only if all three exist; otherwise it throws a NullPointerException naming
 * the first id it could not find.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.garvotix.music.move.CommonRoundButton;

public final class DialogFragmentPromoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonRoundButton promoButton;

  @NonNull
  public final EditText promoEditTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so only bind creates instances, after its null checks have passed.
   */
  private DialogFragmentPromoBinding(@NonNull LinearLayout rootView,
      @NonNull CommonRoundButton promoButton, @NonNull EditText promoEditTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.promoButton = promoButton;
    this.promoEditTextView = promoEditTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params. A true attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_fragment_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPromoBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, id still holds that view's id when the block is left. For example, a
    // missing promo_edit_text_view stops the search there, and title_text_view is never checked.
    missingId: {
      id = R.id.promo_button;
      CommonRoundButton promoButton = ViewBindings.findChildViewById(rootView, id);
      if (promoButton == null) {
        break missingId;
      }

      id = R.id.promo_edit_text_view;
      EditText promoEditTextView = ViewBindings.findChildViewById(rootView, id);
      if (promoEditTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, which throws ClassCastException if the tree's root has
      // another type.
      return new DialogFragmentPromoBinding((LinearLayout) rootView, promoButton, promoEditTextView,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
