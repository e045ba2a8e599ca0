/*
 * Binds the search_event layout, whose ConstraintLayout root holds a Button, an ImageView and a
 * TextView exposed as public final fields. Inflating routes through bind, which finds each child
 * by ID and throws with the missing resource's name, so no instance ever has a null field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class SearchEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonAgain;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  private SearchEventBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonAgain,
      @NonNull ImageView image, @NonNull TextView text) {
    this.rootView = rootView;
    this.buttonAgain = buttonAgain;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, or addView below throws
    // NullPointerException; inflate itself returns the inflated root because attachToRoot is
    // false.
    View root = inflater.inflate(R.layout.search_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchEventBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // Any break leaves id holding the ID that was not found. For example, if button_again and
    // image resolve but text does not, id equals R.id.text and the message ends with the full
    // resource name ending in id/text.
    missingId: {
      id = R.id.button_again;
      Button buttonAgain = ViewBindings.findChildViewById(rootView, id);
      if (buttonAgain == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout; any other root class throws ClassCastException.
      return new SearchEventBinding((ConstraintLayout) rootView, buttonAgain, image, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
