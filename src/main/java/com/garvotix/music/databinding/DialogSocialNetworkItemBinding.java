/*
 * Binds dialog_social_network_item, a ConstraintLayout root with a plain View, an ImageView and a
 * TextView. The layout is inflated by the inflate overloads or by the caller, and bind turns its
 * root into a binding. bind resolves the three child fields by ID in the order image_background,
 * social_network_icon, social_network_name.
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

public final class DialogSocialNetworkItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field is typed only as View, so any view class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View imageBackground;

  @NonNull
  public final ImageView socialNetworkIcon;

  @NonNull
  public final TextView socialNetworkName;

  /**
   * The constructor is private, so every instance comes from bind with all three children already
   * found.
   */
  private DialogSocialNetworkItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View imageBackground, @NonNull ImageView socialNetworkIcon,
      @NonNull TextView socialNetworkName) {
    this.rootView = rootView;
    this.imageBackground = imageBackground;
    this.socialNetworkIcon = socialNetworkIcon;
    this.socialNetworkName = socialNetworkName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSocialNetworkItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSocialNetworkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false returns the inflated root itself, and bind relies on that.
    View root = inflater.inflate(R.layout.dialog_social_network_item, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSocialNetworkItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.image_background;
      View imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.social_network_icon;
      ImageView socialNetworkIcon = ViewBindings.findChildViewById(rootView, id);
      if (socialNetworkIcon == null) {
        break missingId;
      }

      id = R.id.social_network_name;
      TextView socialNetworkName = ViewBindings.findChildViewById(rootView, id);
      if (socialNetworkName == null) {
        break missingId;
      }

      // The root cast happens only after all lookups succeed, and a non-ConstraintLayout root then
      // throws ClassCastException.
      return new DialogSocialNetworkItemBinding((ConstraintLayout) rootView, imageBackground,
          socialNetworkIcon, socialNetworkName);
    }
    // For example, if the icon is missing, the break at the second check leaves id as
    // R.id.social_network_icon, and the name lookup is never made.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
