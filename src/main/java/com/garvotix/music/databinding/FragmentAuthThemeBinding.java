/*
 * Binds the fragment_auth_theme layout: a ConstraintLayout root holding a Button, a Guideline, an
 * ImageView, two TextViews, a SwitchCompat and a plain View. inflate creates the tree and bind
 * resolves the seven ids in order, building the binding only when every one is found. Otherwise it
 * throws, naming the first missing id.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class FragmentAuthThemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonNext;

  /**
   * A Guideline is a layout helper and not a visible control, yet it is required like every other
   * child: removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline horizontal;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final SwitchCompat switchTheme;

  @NonNull
  public final TextView title;

  /**
   * Kept as a plain View, so only its id matters to bind, not its class.
   */
  @NonNull
  public final View transparentView;

  private FragmentAuthThemeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonNext, @NonNull Guideline horizontal, @NonNull ImageView imageView,
      @NonNull TextView subtitle, @NonNull SwitchCompat switchTheme, @NonNull TextView title,
      @NonNull View transparentView) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.horizontal = horizontal;
    this.imageView = imageView;
    this.subtitle = subtitle;
    this.switchTheme = switchTheme;
    this.title = title;
    this.transparentView = transparentView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives the root no parent, so layout parameters are applied only when the caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs LayoutParams here; it is attached separately below, and only when
    // attachToParent is true and parent is non-null.
    View root = inflater.inflate(R.layout.fragment_auth_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthThemeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.button_next;
      Button buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.horizontal;
      // The Guideline type forces a cast at this assignment, so a different view class under this
      // id fails with ClassCastException, not with the missing-view exception.
      Guideline horizontal = ViewBindings.findChildViewById(rootView, id);
      if (horizontal == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.switch_theme;
      // The view under switch_theme must be a SwitchCompat or a subclass of it, because the
      // assignment casts the looked-up view.
      SwitchCompat switchTheme = ViewBindings.findChildViewById(rootView, id);
      if (switchTheme == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.transparentView;
      View transparentView = ViewBindings.findChildViewById(rootView, id);
      if (transparentView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here after all seven lookups have succeeded.
      return new FragmentAuthThemeBinding((ConstraintLayout) rootView, buttonNext, horizontal,
          imageView, subtitle, switchTheme, title, transparentView);
    }
    // id keeps the value from the lookup that broke out, so the message names exactly that view,
    // never one from later in the order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
