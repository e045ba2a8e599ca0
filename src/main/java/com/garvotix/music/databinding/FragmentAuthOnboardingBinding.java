/*
 * Gives typed access to the fragment_auth_onboarding layout: a ConstraintLayout root plus twelve
 * child views, among them a Button, a ProgressBar, a LinearLayout and several ImageViews and
 * TextViews. inflate builds the view tree and passes it to bind. bind resolves the twelve ids in a
 * fixed order and hands the views to the private constructor. The first id that matches nothing
 * ends construction with an exception naming that id. The fields are final and set once, so a
 * binding keeps pointing at the views it was bound to even if the tree later changes.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class FragmentAuthOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonLogin;

  /**
   * Declared as a plain View, so bind accepts a view of any class under this id, and callers get
   * only the View API on it.
   */
  @NonNull
  public final View fade;

  @NonNull
  public final ImageView icImageLogo;

  @NonNull
  public final ImageView icTextLogo;

  @NonNull
  public final ImageView imageviewFlag;

  @NonNull
  public final TextView justMoment;

  @NonNull
  public final ImageView playerViewSplash;

  @NonNull
  public final ProgressBar progressButton;

  @NonNull
  public final TextView textviewLang;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout topLanguageContainer;

  @NonNull
  public final TextView tvRules;

  private FragmentAuthOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonLogin, @NonNull View fade, @NonNull ImageView icImageLogo,
      @NonNull ImageView icTextLogo, @NonNull ImageView imageviewFlag,
      @NonNull TextView justMoment, @NonNull ImageView playerViewSplash,
      @NonNull ProgressBar progressButton, @NonNull TextView textviewLang, @NonNull TextView title,
      @NonNull LinearLayout topLanguageContainer, @NonNull TextView tvRules) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.fade = fade;
    this.icImageLogo = icImageLogo;
    this.icTextLogo = icTextLogo;
    this.imageviewFlag = imageviewFlag;
    this.justMoment = justMoment;
    this.playerViewSplash = playerViewSplash;
    this.progressButton = progressButton;
    this.textviewLang = textviewLang;
    this.title = title;
    this.topLanguageContainer = topLanguageContainer;
    this.tvRules = tvRules;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that bind cast to ConstraintLayout, so its type is narrower than the
    // View the ViewBinding interface requires.
    return rootView;
  }

  @NonNull
  public static FragmentAuthOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // A shortcut for an unattached root with no parent; the caller decides later where the view
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. Attaching happens only through the explicit
    // addView, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.fragment_auth_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthOnboardingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are missing: with both
      // button_login and tvRules absent, the message names button_login.
      id = R.id.button_login;
      Button buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.fade;
      // findChildViewById is generic, so the variable's type sets the cast. Here any View passes,
      // while a typed lookup such as the Button above throws ClassCastException if the view under
      // that id has a different class.
      View fade = ViewBindings.findChildViewById(rootView, id);
      if (fade == null) {
        break missingId;
      }

      id = R.id.ic_image_logo;
      ImageView icImageLogo = ViewBindings.findChildViewById(rootView, id);
      if (icImageLogo == null) {
        break missingId;
      }

      id = R.id.ic_text_logo;
      ImageView icTextLogo = ViewBindings.findChildViewById(rootView, id);
      if (icTextLogo == null) {
        break missingId;
      }

      id = R.id.imageview_flag;
      ImageView imageviewFlag = ViewBindings.findChildViewById(rootView, id);
      if (imageviewFlag == null) {
        break missingId;
      }

      id = R.id.just_moment;
      TextView justMoment = ViewBindings.findChildViewById(rootView, id);
      if (justMoment == null) {
        break missingId;
      }

      id = R.id.player_view_splash;
      ImageView playerViewSplash = ViewBindings.findChildViewById(rootView, id);
      if (playerViewSplash == null) {
        break missingId;
      }

      id = R.id.progressButton;
      // A mismatch between this ProgressBar type and the class the layout declares shows up here
      // as ClassCastException, not as the missing-view exception.
      ProgressBar progressButton = ViewBindings.findChildViewById(rootView, id);
      if (progressButton == null) {
        break missingId;
      }

      id = R.id.textview_lang;
      TextView textviewLang = ViewBindings.findChildViewById(rootView, id);
      if (textviewLang == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_language_container;
      LinearLayout topLanguageContainer = ViewBindings.findChildViewById(rootView, id);
      if (topLanguageContainer == null) {
        break missingId;
      }

      id = R.id.tvRules;
      TextView tvRules = ViewBindings.findChildViewById(rootView, id);
      if (tvRules == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws after all twelve lookups have
      // already succeeded.
      return new FragmentAuthOnboardingBinding((ConstraintLayout) rootView, buttonLogin, fade,
          icImageLogo, icTextLogo, imageviewFlag, justMoment, playerViewSplash, progressButton,
          textviewLang, title, topLanguageContainer, tvRules);
    }
    // Example: if textview_lang is absent, id still equals R.id.textview_lang, and the message
    // reads "Missing required view with ID: " followed by its package-qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
