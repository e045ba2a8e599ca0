/*
 * Binds the fragment_onboarding_page layout, exposing its ConstraintLayout root, an ImageView and
 * a TextView. bind resolves the image ID first and the text ID second, and returns a binding only
 * when both exist. The three-argument inflate passes its result to bind after optionally attaching
 * it.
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

public final class FragmentOnboardingPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivOnBoardingImage;

  @NonNull
  public final TextView tvOnBoardingText;

  private FragmentOnboardingPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivOnBoardingImage, @NonNull TextView tvOnBoardingText) {
    this.rootView = rootView;
    this.ivOnBoardingImage = ivOnBoardingImage;
    this.tvOnBoardingText = tvOnBoardingText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view manually keeps parent-based layout parameters while
    // the caller chooses attachment. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_onboarding_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingPageBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.iv_on_boarding_image;
      ImageView ivOnBoardingImage = ViewBindings.findChildViewById(rootView, id);
      if (ivOnBoardingImage == null) {
        break missingId;
      }

      id = R.id.tv_on_boarding_text;
      TextView tvOnBoardingText = ViewBindings.findChildViewById(rootView, id);
      if (tvOnBoardingText == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout's root is a ConstraintLayout.
      return new FragmentOnboardingPageBinding((ConstraintLayout) rootView, ivOnBoardingImage,
          tvOnBoardingText);
    }
    // When the image view is missing, the text view is never looked up, so the message names
    // iv_on_boarding_image even if both are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
