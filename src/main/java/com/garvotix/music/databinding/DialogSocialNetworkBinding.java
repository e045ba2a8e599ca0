/*
 * Binds the dialog_social_network layout: a ConstraintLayout root holding a TextView and a
 * RecyclerView. The inflate overloads inflate the layout and pass the root to bind, which requires
 * both children before it constructs the binding and throws NullPointerException naming the first
 * absent one.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class DialogSocialNetworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field is declared as a TextView, not a Button, and bind looks it up with that type.
   */
  @NonNull
  public final TextView buttonClose;

  @NonNull
  public final RecyclerView recyclerAuthSocialNetwork;

  private DialogSocialNetworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonClose, @NonNull RecyclerView recyclerAuthSocialNetwork) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.recyclerAuthSocialNetwork = recyclerAuthSocialNetwork;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSocialNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSocialNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the result is the layout root; the parent only shapes the layout
    // parameters.
    View root = inflater.inflate(R.layout.dialog_social_network, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSocialNetworkBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.button_close;
      TextView buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.recycler_auth_social_network;
      // A view with this ID that is not a RecyclerView throws ClassCastException on assignment
      // instead of reaching the missing-ID path.
      RecyclerView recyclerAuthSocialNetwork = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAuthSocialNetwork == null) {
        break missingId;
      }

      // The root cast runs last, so a missing child is always reported before a wrong root type.
      return new DialogSocialNetworkBinding((ConstraintLayout) rootView, buttonClose,
          recyclerAuthSocialNetwork);
    }
    // For example, if button_close is found but recycler_auth_social_network is not, id still
    // holds the second ID when the break lands here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
