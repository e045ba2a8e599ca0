/*
 * Wraps the inflated standalone_select_payment_method_fragment layout in an object holding typed
 * references to thirteen of its views plus the LinearLayout root. Callers either inflate the
 * layout through one of the inflate overloads or pass an existing view tree to bind. Both routes
 * end in bind, which looks up each view by id, builds the nested SplashLottieBinding, and throws
 * on the first id it cannot find. The fields are final and set once by the private constructor, so
 * a binding always refers to the tree it was built from.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class StandaloneSelectPaymentMethodFragmentBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and returned by getRoot. bind casts it to LinearLayout
   * only after every child lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the SplashLottieBinding built in bind from the animation_container view, not that view
   * itself.
   */
  @NonNull
  public final SplashLottieBinding animationContainer;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView bLater;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final TextView changeSubscription;

  @NonNull
  public final TextView datePayment;

  @NonNull
  public final TextView datePaymentRemind;

  @NonNull
  public final ImageView icBack;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RecyclerView paymentTypeRecycler;

  @NonNull
  public final TextView standaloneColorTitle;

  @NonNull
  public final TextView textView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   * It only stores references.
   */
  private StandaloneSelectPaymentMethodFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull SplashLottieBinding animationContainer, @NonNull AppBarLayout appBarLayout,
      @NonNull TextView bLater, @NonNull Button btnContinue, @NonNull TextView changeSubscription,
      @NonNull TextView datePayment, @NonNull TextView datePaymentRemind, @NonNull ImageView icBack,
      @NonNull LinearLayout llContent, @NonNull RecyclerView paymentTypeRecycler,
      @NonNull TextView standaloneColorTitle, @NonNull TextView textView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.animationContainer = animationContainer;
    this.appBarLayout = appBarLayout;
    this.bLater = bLater;
    this.btnContinue = btnContinue;
    this.changeSubscription = changeSubscription;
    this.datePayment = datePayment;
    this.datePaymentRemind = datePaymentRemind;
    this.icBack = icBack;
    this.llContent = llContent;
    this.paymentTypeRecycler = paymentTypeRecycler;
    this.standaloneColorTitle = standaloneColorTitle;
    this.textView = textView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StandaloneSelectPaymentMethodFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached and gets no layout params from a
    // container. The caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StandaloneSelectPaymentMethodFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so the parent only supplies layout params. Attaching is
    // done below with addView, which keeps the returned root as the layout's own view rather than
    // the parent.
    View root = inflater.inflate(R.layout.standalone_select_payment_method_fragment, parent, false);
    // When attachToParent is true, a null parent throws NullPointerException here, before any view
    // is bound.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StandaloneSelectPaymentMethodFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, id still holds the id of the
    // lookup that failed.
    int id;
    // Each lookup below breaks out of this block on null, and the return inside it runs only when
    // all thirteen views are found. Order matters: if both bLater and toolbar are missing, the
    // break at bLater fires first and only bLater is reported.
    missingId: {
      id = R.id.animation_container;
      View animationContainer = ViewBindings.findChildViewById(rootView, id);
      if (animationContainer == null) {
        break missingId;
      }
      // Builds the nested binding straight after the container is found. Anything this call throws
      // is not caught and propagates out of bind.
      SplashLottieBinding binding_animationContainer = SplashLottieBinding.bind(animationContainer);

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bLater;
      TextView bLater = ViewBindings.findChildViewById(rootView, id);
      if (bLater == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.change_subscription;
      TextView changeSubscription = ViewBindings.findChildViewById(rootView, id);
      if (changeSubscription == null) {
        break missingId;
      }

      id = R.id.date_payment;
      TextView datePayment = ViewBindings.findChildViewById(rootView, id);
      if (datePayment == null) {
        break missingId;
      }

      id = R.id.date_payment_remind;
      TextView datePaymentRemind = ViewBindings.findChildViewById(rootView, id);
      if (datePaymentRemind == null) {
        break missingId;
      }

      id = R.id.ic_back;
      ImageView icBack = ViewBindings.findChildViewById(rootView, id);
      if (icBack == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.payment_type_recycler;
      RecyclerView paymentTypeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (paymentTypeRecycler == null) {
        break missingId;
      }

      id = R.id.standalone_color_title;
      TextView standaloneColorTitle = ViewBindings.findChildViewById(rootView, id);
      if (standaloneColorTitle == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type throws
      // ClassCastException here, even though every child was found.
      return new StandaloneSelectPaymentMethodFragmentBinding((LinearLayout) rootView,
          binding_animationContainer, appBarLayout, bLater, btnContinue, changeSubscription,
          datePayment, datePaymentRemind, icBack, llContent, paymentTypeRecycler,
          standaloneColorTitle, textView, toolbar);
    }
    // Reached only through a break. getResourceName turns the failed id into its
    // package:type/entry name; for example, a missing ic_back yields a name ending in id/ic_back,
    // which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
