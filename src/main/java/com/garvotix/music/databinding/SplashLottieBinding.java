/*
 * Binds the splash_lottie layout: a FrameLayout root and a LottieAnimationView inside it with ID
 * animationView. The animationContainer field is not looked up; bind assigns the root itself to
 * it, so animationContainer and getRoot() give one and the same FrameLayout. Only the animation
 * view's ID can trigger the missing-view error.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.airbnb.lottie.LottieAnimationView;

public final class SplashLottieBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout animationContainer;

  @NonNull
  public final LottieAnimationView animationView;

  private SplashLottieBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout animationContainer, @NonNull LottieAnimationView animationView) {
    this.rootView = rootView;
    this.animationContainer = animationContainer;
    this.animationView = animationView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashLottieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashLottieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.splash_lottie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashLottieBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      // This is the same object as rootView and is taken before any lookup, so a root that is not
      // a FrameLayout throws ClassCastException before the ID check.
      FrameLayout animationContainer = (FrameLayout) rootView;

      id = R.id.animationView;
      // If this lookup returns null, the break below reports animationView's ID, and the message
      // ends in id/animationView.
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      return new SplashLottieBinding((FrameLayout) rootView, animationContainer, animationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
