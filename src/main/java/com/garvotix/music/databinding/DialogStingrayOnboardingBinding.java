/*
 * Gives typed access to the five child views of the dialog_stingray_onboarding layout: a round
 * button, two image views and two text views, all under a ConstraintLayout root. Callers either
 * inflate the layout through inflate, which always ends in bind, or hand an already inflated root
 * straight to bind. bind finds every child before the private constructor runs, so an instance
 * never exists with a missing view. The first absent id stops the build with an exception that
 * names it.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.garvotix.music.move.CommonRoundButton;

public final class DialogStingrayOnboardingBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is private and reached only through getRoot, unlike the public
   * child fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonRoundButton buttonLetsTry;

  @NonNull
  public final ImageView ivCross;

  @NonNull
  public final ImageView ivStingrayOnboarding;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * lookup has succeeded.
   */
  private DialogStingrayOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonRoundButton buttonLetsTry, @NonNull ImageView ivCross,
      @NonNull ImageView ivStingrayOnboarding, @NonNull TextView textViewSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.buttonLetsTry = buttonLetsTry;
    this.ivCross = ivCross;
    this.ivStingrayOnboarding = ivStingrayOnboarding;
    this.textViewSubtitle = textViewSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStingrayOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false leaves the new tree detached and built without any parent's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStingrayOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. A non-null parent only supplies layout params,
    // and attaching happens through addView below. So attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.dialog_stingray_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStingrayOnboardingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block with id still holding the failing id, which skips the
    // constructor. Lookups run in field order, so only the first missing view is reported.
    missingId: {
      id = R.id.buttonLetsTry;
      CommonRoundButton buttonLetsTry = ViewBindings.findChildViewById(rootView, id);
      if (buttonLetsTry == null) {
        break missingId;
      }

      id = R.id.ivCross;
      ImageView ivCross = ViewBindings.findChildViewById(rootView, id);
      if (ivCross == null) {
        break missingId;
      }

      id = R.id.ivStingrayOnboarding;
      ImageView ivStingrayOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (ivStingrayOnboarding == null) {
        break missingId;
      }

      id = R.id.textViewSubtitle;
      TextView textViewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here.
      return new DialogStingrayOnboardingBinding((ConstraintLayout) rootView, buttonLetsTry, ivCross,
          ivStingrayOnboarding, textViewSubtitle, tvTitle);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message shows a
    // readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
