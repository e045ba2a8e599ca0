/*
 * Binds the splash_screen_video_layout layout, a ConstraintLayout root holding one ExoPlayer
 * StyledPlayerView under ID splash_video_player. Callers inflate it, or bind an existing view, and
 * reach the player view through splashVideoPlayer. This class only locates that view and sets no
 * player on it.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public final class SplashScreenVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StyledPlayerView splashVideoPlayer;

  private SplashScreenVideoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull StyledPlayerView splashVideoPlayer) {
    this.rootView = rootView;
    this.splashVideoPlayer = splashVideoPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashScreenVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashScreenVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated root itself; a non-null parent only supplies layout
    // parameters until addView runs.
    View root = inflater.inflate(R.layout.splash_screen_video_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashScreenVideoLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.splash_video_player;
      // Because of the typed assignment, a view with this ID of another class throws
      // ClassCastException rather than being reported missing.
      StyledPlayerView splashVideoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (splashVideoPlayer == null) {
        break missingId;
      }

      return new SplashScreenVideoLayoutBinding((ConstraintLayout) rootView, splashVideoPlayer);
    }
    // Only one ID is checked, so this message always names splash_video_player.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
