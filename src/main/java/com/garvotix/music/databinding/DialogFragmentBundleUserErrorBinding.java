/*
 * Binds the bundle-user-error dialog layout, whose root is a LinearLayout, to fields for a
 * CommonRoundButton, an image view and four text views. inflate creates the tree from
 * R.layout.dialog_fragment_bundle_user_error and passes it to bind. bind looks up each id in turn
 * and either returns a fully populated binding or throws a NullPointerException naming the first
 * id it could not find.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.garvotix.music.move.CommonRoundButton;

public final class DialogFragmentBundleUserErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the app's own CommonRoundButton. If a view of another type carried account_button,
   * the assignment in bind would fail with a ClassCastException instead of returning null.
   */
  @NonNull
  public final CommonRoundButton accountButton;

  @NonNull
  public final ImageView emoji;

  @NonNull
  public final TextView lateButton;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  /**
   * Private, so instances exist only after bind has found all six views.
   */
  private DialogFragmentBundleUserErrorBinding(@NonNull LinearLayout rootView,
      @NonNull CommonRoundButton accountButton, @NonNull ImageView emoji,
      @NonNull TextView lateButton, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3) {
    this.rootView = rootView;
    this.accountButton = accountButton;
    this.emoji = emoji;
    this.lateButton = lateButton;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentBundleUserErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentBundleUserErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only contributes layout params. When
    // attachToParent is true, the root is added by addView below, which throws if parent is null.
    View root = inflater.inflate(R.layout.dialog_fragment_bundle_user_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentBundleUserErrorBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the throw below reports the one that failed.
    int id;
    // Lookups run in the written order, so the error names only the first absent view. For
    // example, with text_2 and text_3 both missing, the break happens at text_2 and text_3 is
    // never checked.
    missingId: {
      id = R.id.account_button;
      CommonRoundButton accountButton = ViewBindings.findChildViewById(rootView, id);
      if (accountButton == null) {
        break missingId;
      }

      id = R.id.emoji;
      ImageView emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }

      id = R.id.late_button;
      TextView lateButton = ViewBindings.findChildViewById(rootView, id);
      if (lateButton == null) {
        break missingId;
      }

      id = R.id.text_1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text_2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text_3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a tree whose root is another type throws
      // ClassCastException here.
      return new DialogFragmentBundleUserErrorBinding((LinearLayout) rootView, accountButton, emoji,
          lateButton, text1, text2, text3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
