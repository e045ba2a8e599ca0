/*
 * Binds the standalone_subscription_item layout to four looked-up child views plus the root
 * itself. The inflate overloads inflate the layout and call bind. bind checks each id in order and
 * throws NullPointerException naming the first one not found. Otherwise it returns a binding whose
 * getRoot and linearRoot give the same ConstraintLayout.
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

public final class StandaloneSubscriptionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageSubscription;

  /**
   * Not looked up: bind sets it to the root view, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout linearRoot;

  @NonNull
  public final TextView textViewHeader;

  @NonNull
  public final TextView textViewPrice;

  @NonNull
  public final TextView textViewTrial;

  private StandaloneSubscriptionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageSubscription, @NonNull ConstraintLayout linearRoot,
      @NonNull TextView textViewHeader, @NonNull TextView textViewPrice,
      @NonNull TextView textViewTrial) {
    this.rootView = rootView;
    this.imageSubscription = imageSubscription;
    this.linearRoot = linearRoot;
    this.textViewHeader = textViewHeader;
    this.textViewPrice = textViewPrice;
    this.textViewTrial = textViewTrial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StandaloneSubscriptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StandaloneSubscriptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root is returned. A true attachToParent then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.standalone_subscription_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StandaloneSubscriptionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_subscription;
      ImageView imageSubscription = ViewBindings.findChildViewById(rootView, id);
      if (imageSubscription == null) {
        break missingId;
      }

      // The root doubles as linearRoot, so no lookup or null check is made and id stays at
      // R.id.image_subscription. The cast throws ClassCastException if the root is not a
      // ConstraintLayout, and this happens before the remaining three lookups run.
      ConstraintLayout linearRoot = (ConstraintLayout) rootView;

      id = R.id.text_view_header;
      TextView textViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeader == null) {
        break missingId;
      }

      id = R.id.text_view_price;
      TextView textViewPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrice == null) {
        break missingId;
      }

      id = R.id.text_view_trial;
      TextView textViewTrial = ViewBindings.findChildViewById(rootView, id);
      if (textViewTrial == null) {
        break missingId;
      }

      return new StandaloneSubscriptionItemBinding((ConstraintLayout) rootView, imageSubscription,
          linearRoot, textViewHeader, textViewPrice, textViewTrial);
    }
    // Reached only through a break, where id still names the lookup that returned null; for
    // example, it is R.id.text_view_price if only the price view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
