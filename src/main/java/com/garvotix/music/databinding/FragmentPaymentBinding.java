/*
 * Binds the fragment_payment layout into a ConstraintLayout root plus nine child views. These are
 * two app widgets, CommonButtonWith2Texts and CommonSubscriptionMenu, along with three ImageViews
 * and four TextViews. inflate builds the tree and hands its root to bind, which resolves the IDs
 * one after another and constructs the binding only if all nine resolve. Each reference is stored
 * in a public final field, so code using the binding reads views without further lookups. A
 * missing ID raises a NullPointerException naming it.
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
import com.garvotix.music.move.CommonButtonWith2Texts;
import com.garvotix.music.move.CommonSubscriptionMenu;

public final class FragmentPaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's CommonButtonWith2Texts, so the view with ID btn_next must be that class or
   * a subclass.
   */
  @NonNull
  public final CommonButtonWith2Texts btnNext;

  @NonNull
  public final ImageView ivPlus;

  @NonNull
  public final ImageView ivUcell;

  /**
   * Typed as ImageView, so bind expects the root_container child to be an ImageView.
   */
  @NonNull
  public final ImageView rootContainer;

  /**
   * Typed as the app's CommonSubscriptionMenu; the subscription_menu view must match this type or
   * the lookup throws ClassCastException.
   */
  @NonNull
  public final CommonSubscriptionMenu subscriptionMenu;

  @NonNull
  public final TextView textRules1;

  @NonNull
  public final TextView textRules2;

  @NonNull
  public final TextView textSubtitleForTrial;

  @NonNull
  public final TextView textSubtitleForTrialInApp;

  private FragmentPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButtonWith2Texts btnNext, @NonNull ImageView ivPlus,
      @NonNull ImageView ivUcell, @NonNull ImageView rootContainer,
      @NonNull CommonSubscriptionMenu subscriptionMenu, @NonNull TextView textRules1,
      @NonNull TextView textRules2, @NonNull TextView textSubtitleForTrial,
      @NonNull TextView textSubtitleForTrialInApp) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.ivPlus = ivPlus;
    this.ivUcell = ivUcell;
    this.rootContainer = rootContainer;
    this.subscriptionMenu = subscriptionMenu;
    this.textRules1 = textRules1;
    this.textRules2 = textRules2;
    this.textSubtitleForTrial = textSubtitleForTrial;
    this.textSubtitleForTrialInApp = textSubtitleForTrialInApp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false, so the parent supplies only layout parameters. addView attaches the
    // view only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.btn_next;
      // The generic lookup casts to the variable's type, so a btn_next view of another class
      // causes a ClassCastException, not a missing-ID error.
      CommonButtonWith2Texts btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.iv_plus;
      ImageView ivPlus = ViewBindings.findChildViewById(rootView, id);
      if (ivPlus == null) {
        break missingId;
      }

      id = R.id.iv_ucell;
      ImageView ivUcell = ViewBindings.findChildViewById(rootView, id);
      if (ivUcell == null) {
        break missingId;
      }

      id = R.id.root_container;
      ImageView rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.subscription_menu;
      CommonSubscriptionMenu subscriptionMenu = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionMenu == null) {
        break missingId;
      }

      id = R.id.text_rules_1;
      TextView textRules1 = ViewBindings.findChildViewById(rootView, id);
      if (textRules1 == null) {
        break missingId;
      }

      id = R.id.text_rules_2;
      TextView textRules2 = ViewBindings.findChildViewById(rootView, id);
      if (textRules2 == null) {
        break missingId;
      }

      id = R.id.text_subtitle_for_trial;
      TextView textSubtitleForTrial = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitleForTrial == null) {
        break missingId;
      }

      id = R.id.text_subtitle_for_trial_in_app;
      TextView textSubtitleForTrialInApp = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitleForTrialInApp == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Swapping two same-typed neighbours,
      // such as the two rules TextViews, would still compile but would store each view in the
      // other's field.
      return new FragmentPaymentBinding((ConstraintLayout) rootView, btnNext, ivPlus, ivUcell,
          rootContainer, subscriptionMenu, textRules1, textRules2, textSubtitleForTrial,
          textSubtitleForTrialInApp);
    }
    // The nine checks run in field order. If text_rules_1 and text_subtitle_for_trial_in_app are
    // both absent, id stops at R.id.text_rules_1 and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
