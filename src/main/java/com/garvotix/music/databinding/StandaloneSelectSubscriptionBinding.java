/*
 * Binds the standalone_select_subscription layout. The inflate overloads inflate it and pass the
 * root to bind, which resolves eight child views by id into final fields and wraps
 * animation_container in a SplashLottieBinding. The root must be a LinearLayout. Any missing id
 * aborts binding with a NullPointerException naming that id, so a binding object exists only when
 * every view was found.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class StandaloneSelectSubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout allContent;

  @NonNull
  public final SplashLottieBinding animationContainer;

  /**
   * Typed as plain View, so whatever view class the layout uses under banner_background is
   * accepted without a cast failure.
   */
  @NonNull
  public final View bannerBackground;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView icBack;

  @NonNull
  public final ConstraintLayout imageBanner;

  @NonNull
  public final RecyclerView subscriptionsRecycler;

  private StandaloneSelectSubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout allContent, @NonNull SplashLottieBinding animationContainer,
      @NonNull View bannerBackground, @NonNull Button btnContinue, @NonNull TextView header,
      @NonNull ImageView icBack, @NonNull ConstraintLayout imageBanner,
      @NonNull RecyclerView subscriptionsRecycler) {
    this.rootView = rootView;
    this.allContent = allContent;
    this.animationContainer = animationContainer;
    this.bannerBackground = bannerBackground;
    this.btnContinue = btnContinue;
    this.header = header;
    this.icBack = icBack;
    this.imageBanner = imageBanner;
    this.subscriptionsRecycler = subscriptionsRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StandaloneSelectSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // One-argument form with no parent and no attach, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StandaloneSelectSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build layout params for the root. Attaching is left
    // to the addView call, so the returned root is the layout's own view.
    View root = inflater.inflate(R.layout.standalone_select_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StandaloneSelectSubscriptionBinding bind(@NonNull View rootView) {
    // id tracks the most recent lookup, and a break leaves it on the id that came back null. For
    // example, if header is missing, id is R.id.header and the lookups for ic_back, image_banner
    // and subscriptions_recycler never run.
    int id;
    missingId: {
      id = R.id.allContent;
      ConstraintLayout allContent = ViewBindings.findChildViewById(rootView, id);
      if (allContent == null) {
        break missingId;
      }

      id = R.id.animation_container;
      View animationContainer = ViewBindings.findChildViewById(rootView, id);
      if (animationContainer == null) {
        break missingId;
      }
      // Reached only once animation_container is non-null. The constructor receives this nested
      // binding, not the raw view.
      SplashLottieBinding binding_animationContainer = SplashLottieBinding.bind(animationContainer);

      id = R.id.banner_background;
      View bannerBackground = ViewBindings.findChildViewById(rootView, id);
      if (bannerBackground == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ic_back;
      ImageView icBack = ViewBindings.findChildViewById(rootView, id);
      if (icBack == null) {
        break missingId;
      }

      id = R.id.image_banner;
      ConstraintLayout imageBanner = ViewBindings.findChildViewById(rootView, id);
      if (imageBanner == null) {
        break missingId;
      }

      id = R.id.subscriptions_recycler;
      RecyclerView subscriptionsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsRecycler == null) {
        break missingId;
      }

      // The cast to LinearLayout happens last, so a wrongly typed root is reported as a
      // ClassCastException only after all eight children resolve.
      return new StandaloneSelectSubscriptionBinding((LinearLayout) rootView, allContent,
          binding_animationContainer, bannerBackground, btnContinue, header, icBack, imageBanner,
          subscriptionsRecycler);
    }
    // Shared failure path for every break: the failing id is turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
