/*
 * Binds the R.layout.view_sub_stopped tree to a holder of typed child references. It follows the
 * same pattern as the player binding: inflate creates the tree and calls bind, and bind looks up
 * each required ID in order, treating the root as a ConstraintLayout. If a view is absent, it
 * throws instead of returning.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

/**
 * All fields are final and non-null once built; a fresh binding is needed after each inflation.
 */
public final class ViewSubStoppedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout button;

  @NonNull
  public final TextView buttonText;

  /**
   * Not a searched child but the root itself, cast below, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout clViewStopped;

  @NonNull
  public final TextView close;

  @NonNull
  public final NestedScrollView container;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView substatusBackground;

  @NonNull
  public final LinearLayout substatusFade;

  @NonNull
  public final TextView subtitle2;

  @NonNull
  public final TextView title;

  /**
   * Private so that only bind, after every lookup succeeds, can create an instance.
   */
  private ViewSubStoppedBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout button,
      @NonNull TextView buttonText, @NonNull ConstraintLayout clViewStopped, @NonNull TextView close,
      @NonNull NestedScrollView container, @NonNull ImageView logo,
      @NonNull ImageView substatusBackground, @NonNull LinearLayout substatusFade,
      @NonNull TextView subtitle2, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.buttonText = buttonText;
    this.clViewStopped = clViewStopped;
    this.close = close;
    this.container = container;
    this.logo = logo;
    this.substatusBackground = substatusBackground;
    this.substatusFade = substatusFade;
    this.subtitle2 = subtitle2;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSubStoppedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Uses parent only for layout params during inflation. The root is added to parent only when
   * attachToParent is true, which then needs parent to be non-null.
   */
  @NonNull
  public static ViewSubStoppedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_sub_stopped, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout holding every listed ID somewhere beneath it.
   */
  @NonNull
  public static ViewSubStoppedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      RelativeLayout button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.button_text;
      TextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      // The cast comes after the first two lookups. A root of the wrong type is therefore reported
      // only once button and button_text are found, and as ClassCastException rather than a
      // missing ID.
      ConstraintLayout clViewStopped = (ConstraintLayout) rootView;

      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.container;
      NestedScrollView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.substatus_background;
      ImageView substatusBackground = ViewBindings.findChildViewById(rootView, id);
      if (substatusBackground == null) {
        break missingId;
      }

      id = R.id.substatus_fade;
      LinearLayout substatusFade = ViewBindings.findChildViewById(rootView, id);
      if (substatusFade == null) {
        break missingId;
      }

      id = R.id.subtitle_2;
      TextView subtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewSubStoppedBinding((ConstraintLayout) rootView, button, buttonText,
          clViewStopped, close, container, logo, substatusBackground, substatusFade, subtitle2,
          title);
    }
    // id still names the failed lookup. For example, if close is absent, the message ends with
    // that entry's resource name, and the remaining IDs are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
