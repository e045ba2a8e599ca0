/*
 * Wraps the fragment_auth_not_meltetra layout so callers reach its ConstraintLayout root, two
 * Buttons, an ImageView and a TextView through typed final fields instead of repeated findViewById
 * calls. Both inflate overloads lead into bind. bind looks up every child by id and either builds
 * the binding through the private constructor or throws, so a returned instance never holds a null
 * view.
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

public final class FragmentAuthNotMeltetraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bBecomeSubscriber;

  @NonNull
  public final Button bEnterAnotherPhone;

  @NonNull
  public final ImageView ivNotClient;

  @NonNull
  public final TextView text;

  private FragmentAuthNotMeltetraBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bBecomeSubscriber, @NonNull Button bEnterAnotherPhone,
      @NonNull ImageView ivNotClient, @NonNull TextView text) {
    this.rootView = rootView;
    this.bBecomeSubscriber = bBecomeSubscriber;
    this.bEnterAnotherPhone = bEnterAnotherPhone;
    this.ivNotClient = ivNotClient;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthNotMeltetraBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams from, so the root's
    // own layout attributes are dropped until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthNotMeltetraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so matching LayoutParams can be built; attaching is left to the
    // addView below. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_auth_not_meltetra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthNotMeltetraBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bBecomeSubscriber;
      Button bBecomeSubscriber = ViewBindings.findChildViewById(rootView, id);
      // The first absent view ends the lookup. If both ivNotClient and text were missing, only
      // ivNotClient would be reported, because id still holds its value when the block is left.
      if (bBecomeSubscriber == null) {
        break missingId;
      }

      id = R.id.bEnterAnotherPhone;
      Button bEnterAnotherPhone = ViewBindings.findChildViewById(rootView, id);
      if (bEnterAnotherPhone == null) {
        break missingId;
      }

      id = R.id.ivNotClient;
      ImageView ivNotClient = ViewBindings.findChildViewById(rootView, id);
      if (ivNotClient == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast expects the layout root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException even when all four children were found.
      return new FragmentAuthNotMeltetraBinding((ConstraintLayout) rootView, bBecomeSubscriber,
          bEnterAnotherPhone, ivNotClient, text);
    }
    // This line is reached only through a break, so id names the lookup that failed;
    // getResourceName turns it into a "package:id/name" string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
