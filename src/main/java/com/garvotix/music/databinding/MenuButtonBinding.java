/*
 * Gives typed access to the menu_button layout, whose root view is itself an ImageView and which
 * has no child lookups. Both inflate overloads build the view tree and pass its root to bind,
 * which checks for null and casts it; getRoot then returns that same ImageView.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvotix.music.R;

public final class MenuButtonBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private MenuButtonBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.menu_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails this cast with ClassCastException.
    return new MenuButtonBinding((ImageView) rootView);
  }
}
