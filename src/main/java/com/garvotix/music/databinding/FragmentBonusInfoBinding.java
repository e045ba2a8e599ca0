/*
 * Binds the fragment_bonus_info layout, whose root is a LinearLayout, exposing a Button, images,
 * text views, a CardView, a ProgressBar and an inner ConstraintLayout. bind differs from a plain
 * chain of lookups in two ways. llBackground is not looked up at all but is the root itself, so
 * the root appears in two fields. The preloader view is wrapped in its own SplashLottieBinding,
 * which bind creates before continuing. A missing id at any step stops construction and is
 * reported by resource name.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class FragmentBonusInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bBonus;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView ivBonus;

  @NonNull
  public final ImageView ivCross;

  /**
   * Holds the same object as rootView, since bind fills it by casting the root and not through a
   * child lookup.
   */
  @NonNull
  public final LinearLayout llBackground;

  /**
   * Holds a nested binding, not a View; the included layout's views are reached through this
   * object.
   */
  @NonNull
  public final SplashLottieBinding preloader;

  @NonNull
  public final ProgressBar progressButton;

  @NonNull
  public final TextView tvAboveImage;

  @NonNull
  public final TextView tvBelowImage;

  @NonNull
  public final TextView tvBonusRules;

  @NonNull
  public final TextView tvPendingOrErrorWhite;

  @NonNull
  public final TextView tvWillTakeFiveMinutes;

  @NonNull
  public final CardView viewErrorBackground;

  private FragmentBonusInfoBinding(@NonNull LinearLayout rootView, @NonNull Button bBonus,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView ivBonus,
      @NonNull ImageView ivCross, @NonNull LinearLayout llBackground,
      @NonNull SplashLottieBinding preloader, @NonNull ProgressBar progressButton,
      @NonNull TextView tvAboveImage, @NonNull TextView tvBelowImage,
      @NonNull TextView tvBonusRules, @NonNull TextView tvPendingOrErrorWhite,
      @NonNull TextView tvWillTakeFiveMinutes, @NonNull CardView viewErrorBackground) {
    this.rootView = rootView;
    this.bBonus = bBonus;
    this.contentLayout = contentLayout;
    this.ivBonus = ivBonus;
    this.ivCross = ivCross;
    this.llBackground = llBackground;
    this.preloader = preloader;
    this.progressButton = progressButton;
    this.tvAboveImage = tvAboveImage;
    this.tvBelowImage = tvBelowImage;
    this.tvBonusRules = tvBonusRules;
    this.tvPendingOrErrorWhite = tvPendingOrErrorWhite;
    this.tvWillTakeFiveMinutes = tvWillTakeFiveMinutes;
    this.viewErrorBackground = viewErrorBackground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBonusInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root's layout attributes wait until the caller adds the
    // view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBonusInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes LayoutParams here. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bonus_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBonusInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The lookups run in a fixed order, and the first failure wins: with both bBonus and ivCross
      // missing, only bBonus is named.
      id = R.id.bBonus;
      Button bBonus = ViewBindings.findChildViewById(rootView, id);
      if (bBonus == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.ivBonus;
      ImageView ivBonus = ViewBindings.findChildViewById(rootView, id);
      if (ivBonus == null) {
        break missingId;
      }

      id = R.id.ivCross;
      ImageView ivCross = ViewBindings.findChildViewById(rootView, id);
      if (ivCross == null) {
        break missingId;
      }

      // No lookup happens here, so id stays R.id.ivCross and this step cannot report a missing
      // view. A root that is not a LinearLayout throws ClassCastException here, before the
      // remaining lookups run.
      LinearLayout llBackground = (LinearLayout) rootView;

      id = R.id.preloader;
      // Looked up as a plain View because only its presence matters here; the typed access comes
      // from the binding built next.
      View preloader = ViewBindings.findChildViewById(rootView, id);
      if (preloader == null) {
        break missingId;
      }
      // The nested bind runs before progressButton and the later views are resolved, so it acts on
      // the included layout's root found just above.
      SplashLottieBinding binding_preloader = SplashLottieBinding.bind(preloader);

      id = R.id.progressButton;
      ProgressBar progressButton = ViewBindings.findChildViewById(rootView, id);
      if (progressButton == null) {
        break missingId;
      }

      id = R.id.tvAboveImage;
      TextView tvAboveImage = ViewBindings.findChildViewById(rootView, id);
      if (tvAboveImage == null) {
        break missingId;
      }

      id = R.id.tvBelowImage;
      TextView tvBelowImage = ViewBindings.findChildViewById(rootView, id);
      if (tvBelowImage == null) {
        break missingId;
      }

      id = R.id.tvBonusRules;
      TextView tvBonusRules = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusRules == null) {
        break missingId;
      }

      id = R.id.tvPendingOrErrorWhite;
      TextView tvPendingOrErrorWhite = ViewBindings.findChildViewById(rootView, id);
      if (tvPendingOrErrorWhite == null) {
        break missingId;
      }

      id = R.id.tvWillTakeFiveMinutes;
      TextView tvWillTakeFiveMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tvWillTakeFiveMinutes == null) {
        break missingId;
      }

      id = R.id.viewErrorBackground;
      // The view under this id must be a CardView; the assignment casts it, and a different class
      // throws ClassCastException.
      CardView viewErrorBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewErrorBackground == null) {
        break missingId;
      }

      // The root is cast again for rootView, and the earlier cast is passed as llBackground, so
      // both arguments refer to one view.
      return new FragmentBonusInfoBinding((LinearLayout) rootView, bBonus, contentLayout, ivBonus,
          ivCross, llBackground, binding_preloader, progressButton, tvAboveImage, tvBelowImage,
          tvBonusRules, tvPendingOrErrorWhite, tvWillTakeFiveMinutes, viewErrorBackground);
    }
    // Example: if tvBonusRules is missing, id still holds R.id.tvBonusRules and the exception
    // message carries its package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
