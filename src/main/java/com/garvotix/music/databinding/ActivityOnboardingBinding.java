/*
 * Binds the onboarding activity's layout: the login button, a linear container, a progress bar,
 * the rules text and a ViewPager2. inflate inflates R.layout.activity_onboarding without attaching
 * it, may add the root to the parent, and hands it to bind. bind looks up all five children and
 * returns a binding only when each is present; otherwise it throws a NullPointerException naming
 * the missing id.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.garvotix.music.R;

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bLogin;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final ProgressBar progressButton;

  @NonNull
  public final TextView tvRules;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityOnboardingBinding(@NonNull ConstraintLayout rootView, @NonNull Button bLogin,
      @NonNull LinearLayout llContainer, @NonNull ProgressBar progressButton,
      @NonNull TextView tvRules, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bLogin = bLogin;
    this.llContainer = llContainer;
    this.progressButton = progressButton;
    this.tvRules = tvRules;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    // attachToParent true with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      // The order is b_login, ll_container, progress_button, tv_rules, view_pager; if ll_container
      // and tv_rules are both absent, only ll_container is named.
      id = R.id.b_login;
      Button bLogin = ViewBindings.findChildViewById(rootView, id);
      if (bLogin == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.progress_button;
      ProgressBar progressButton = ViewBindings.findChildViewById(rootView, id);
      if (progressButton == null) {
        break missingId;
      }

      id = R.id.tv_rules;
      TextView tvRules = ViewBindings.findChildViewById(rootView, id);
      if (tvRules == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new ActivityOnboardingBinding((ConstraintLayout) rootView, bLogin, llContainer,
          progressButton, tvRules, viewPager);
    }
    // getResourceName gives the package:type/entry form, so a missing login button yields a
    // message ending in ":id/b_login".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
