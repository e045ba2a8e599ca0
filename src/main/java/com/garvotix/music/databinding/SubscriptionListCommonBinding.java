/*
 * Binds the subscription_list_common layout. It exposes two sets of subscription views (container,
 * image, name and price, with a sale image only on the first), two title texts, and two
 * ConstraintLayout Groups. bind resolves all thirteen ids in declaration order, each searched from
 * the root. The first id that yields null aborts binding with a NullPointerException naming it,
 * and a root that is not a ConstraintLayout fails the final cast.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class SubscriptionListCommonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group: a visibility set on it is applied to the views it references in the
   * layout, so changing it affects several views without touching their own fields here.
   */
  @NonNull
  public final Group oneSubscriptionGroup;

  /**
   * Container for the first subscription. Its image, name, price and sale views are still looked
   * up from the root, not from inside this container.
   */
  @NonNull
  public final ConstraintLayout subscription1;

  @NonNull
  public final ImageView subscription1Image;

  @NonNull
  public final TextView subscription1Name;

  @NonNull
  public final TextView subscription1Price;

  /**
   * subscription1_sale has no counterpart for the second subscription; only the first set of views
   * includes a sale image.
   */
  @NonNull
  public final ImageView subscription1Sale;

  @NonNull
  public final ConstraintLayout subscription2;

  @NonNull
  public final ImageView subscription2Image;

  @NonNull
  public final TextView subscription2Name;

  @NonNull
  public final TextView subscription2Price;

  @NonNull
  public final TextView textTitleForOneSubscription;

  @NonNull
  public final TextView textTitleForTwoSubscriptions;

  @NonNull
  public final Group twoSubscriptionsGroup;

  /**
   * Argument order must match the call in bind exactly. Adjacent parameters share types (several
   * TextViews and ImageViews), so a swap would still compile.
   */
  private SubscriptionListCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group oneSubscriptionGroup, @NonNull ConstraintLayout subscription1,
      @NonNull ImageView subscription1Image, @NonNull TextView subscription1Name,
      @NonNull TextView subscription1Price, @NonNull ImageView subscription1Sale,
      @NonNull ConstraintLayout subscription2, @NonNull ImageView subscription2Image,
      @NonNull TextView subscription2Name, @NonNull TextView subscription2Price,
      @NonNull TextView textTitleForOneSubscription,
      @NonNull TextView textTitleForTwoSubscriptions, @NonNull Group twoSubscriptionsGroup) {
    this.rootView = rootView;
    this.oneSubscriptionGroup = oneSubscriptionGroup;
    this.subscription1 = subscription1;
    this.subscription1Image = subscription1Image;
    this.subscription1Name = subscription1Name;
    this.subscription1Price = subscription1Price;
    this.subscription1Sale = subscription1Sale;
    this.subscription2 = subscription2;
    this.subscription2Image = subscription2Image;
    this.subscription2Name = subscription2Name;
    this.subscription2Price = subscription2Price;
    this.textTitleForOneSubscription = textTitleForOneSubscription;
    this.textTitleForTwoSubscriptions = textTitleForTwoSubscriptions;
    this.twoSubscriptionsGroup = twoSubscriptionsGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionListCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // No-parent form: the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionListCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so this call returns the layout root. Attaching happens
    // through addView, which throws on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.subscription_list_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionListCommonBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup searches from rootView, including those for views inside subscription1 and
    // subscription2, so each id is resolved across the whole tree rather than within its
    // container.
    missingId: {
      id = R.id.one_subscription_group;
      Group oneSubscriptionGroup = ViewBindings.findChildViewById(rootView, id);
      if (oneSubscriptionGroup == null) {
        break missingId;
      }

      id = R.id.subscription1;
      ConstraintLayout subscription1 = ViewBindings.findChildViewById(rootView, id);
      if (subscription1 == null) {
        break missingId;
      }

      id = R.id.subscription1_image;
      ImageView subscription1Image = ViewBindings.findChildViewById(rootView, id);
      if (subscription1Image == null) {
        break missingId;
      }

      id = R.id.subscription1_name;
      TextView subscription1Name = ViewBindings.findChildViewById(rootView, id);
      if (subscription1Name == null) {
        break missingId;
      }

      id = R.id.subscription1_price;
      TextView subscription1Price = ViewBindings.findChildViewById(rootView, id);
      if (subscription1Price == null) {
        break missingId;
      }

      id = R.id.subscription1_sale;
      ImageView subscription1Sale = ViewBindings.findChildViewById(rootView, id);
      if (subscription1Sale == null) {
        break missingId;
      }

      id = R.id.subscription2;
      ConstraintLayout subscription2 = ViewBindings.findChildViewById(rootView, id);
      if (subscription2 == null) {
        break missingId;
      }

      id = R.id.subscription2_image;
      ImageView subscription2Image = ViewBindings.findChildViewById(rootView, id);
      if (subscription2Image == null) {
        break missingId;
      }

      id = R.id.subscription2_name;
      TextView subscription2Name = ViewBindings.findChildViewById(rootView, id);
      if (subscription2Name == null) {
        break missingId;
      }

      id = R.id.subscription2_price;
      TextView subscription2Price = ViewBindings.findChildViewById(rootView, id);
      if (subscription2Price == null) {
        break missingId;
      }

      id = R.id.text_title_for_one_subscription;
      TextView textTitleForOneSubscription = ViewBindings.findChildViewById(rootView, id);
      if (textTitleForOneSubscription == null) {
        break missingId;
      }

      id = R.id.text_title_for_two_subscriptions;
      TextView textTitleForTwoSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (textTitleForTwoSubscriptions == null) {
        break missingId;
      }

      // This is the last lookup. If it alone is missing, all twelve earlier views were found and
      // the message names two_subscriptions_group.
      id = R.id.two_subscriptions_group;
      Group twoSubscriptionsGroup = ViewBindings.findChildViewById(rootView, id);
      if (twoSubscriptionsGroup == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all thirteen lookups succeed. Any other root
      // type fails here with ClassCastException.
      return new SubscriptionListCommonBinding((ConstraintLayout) rootView, oneSubscriptionGroup,
          subscription1, subscription1Image, subscription1Name, subscription1Price, subscription1Sale,
          subscription2, subscription2Image, subscription2Name, subscription2Price,
          textTitleForOneSubscription, textTitleForTwoSubscriptions, twoSubscriptionsGroup);
    }
    // getResourceName renders the id that broke out of the block as a full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
