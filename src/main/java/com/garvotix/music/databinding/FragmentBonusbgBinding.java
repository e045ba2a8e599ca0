/*
 * Binds the fragment_bonusbg layout to typed fields so callers can reach its views without
 * repeated id lookups. Callers start from one of the inflate overloads, which inflate the layout
 * and pass its root to bind, or they call bind directly on a view already inflated from this
 * layout. bind looks up each required child in a fixed order and wraps the preloader include in
 * its own binding. It then either builds the instance or throws, naming the first missing id. All
 * fields are final and are set once by the private constructor.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.garvotix.music.move.CommonButtonWith2Texts;

public final class FragmentBonusbgBinding implements ViewBinding {
  /**
   * The inflated root, exposed through getRoot. It is also stored as llBackground, because bind
   * uses the root itself for that field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonButtonWith2Texts bonusButton;

  @NonNull
  public final ImageView bonusImage;

  @NonNull
  public final TextView bottomDescription;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView ivCross;

  /**
   * Same object as the root view: bind casts rootView instead of searching for a child, so this
   * field and getRoot always return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout llBackground;

  @NonNull
  public final TextView midlleDescription;

  /**
   * Wraps the included splash layout in its own binding, so its inner views are reached through
   * preloader rather than through this class.
   */
  @NonNull
  public final SplashLottieBinding preloader;

  @NonNull
  public final View test;

  @NonNull
  public final TextView tvBonusRules;

  @NonNull
  public final TextView upDescription;

  private FragmentBonusbgBinding(@NonNull LinearLayout rootView,
      @NonNull CommonButtonWith2Texts bonusButton, @NonNull ImageView bonusImage,
      @NonNull TextView bottomDescription, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView ivCross, @NonNull LinearLayout llBackground,
      @NonNull TextView midlleDescription, @NonNull SplashLottieBinding preloader,
      @NonNull View test, @NonNull TextView tvBonusRules, @NonNull TextView upDescription) {
    this.rootView = rootView;
    this.bonusButton = bonusButton;
    this.bonusImage = bonusImage;
    this.bottomDescription = bottomDescription;
    this.contentLayout = contentLayout;
    this.ivCross = ivCross;
    this.llBackground = llBackground;
    this.midlleDescription = midlleDescription;
    this.preloader = preloader;
    this.test = test;
    this.tvBonusRules = tvBonusRules;
    this.upDescription = upDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBonusbgBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater has no container to build layout params from. The
    // root's layout_ attributes take effect only once the view is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBonusbgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so the inflater never adds the view itself, while
    // parent is still used to build layout params. When attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_bonusbg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBonusbgBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup breaks out of this block on its first null, skipping the constructor and falling
    // through to the throw. For example, if both bonusImage and ivCross are missing, id still
    // holds bonusImage when the break happens, so only that name is reported.
    missingId: {
      id = R.id.bonusButton;
      CommonButtonWith2Texts bonusButton = ViewBindings.findChildViewById(rootView, id);
      if (bonusButton == null) {
        break missingId;
      }

      id = R.id.bonusImage;
      ImageView bonusImage = ViewBindings.findChildViewById(rootView, id);
      if (bonusImage == null) {
        break missingId;
      }

      id = R.id.bottomDescription;
      TextView bottomDescription = ViewBindings.findChildViewById(rootView, id);
      if (bottomDescription == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.ivCross;
      ImageView ivCross = ViewBindings.findChildViewById(rootView, id);
      if (ivCross == null) {
        break missingId;
      }

      // No lookup here: the root itself is this view, so id is not updated. A root that is not a
      // LinearLayout fails with ClassCastException instead of the missing-view exception.
      LinearLayout llBackground = (LinearLayout) rootView;

      id = R.id.midlleDescription;
      TextView midlleDescription = ViewBindings.findChildViewById(rootView, id);
      if (midlleDescription == null) {
        break missingId;
      }

      id = R.id.preloader;
      View preloader = ViewBindings.findChildViewById(rootView, id);
      if (preloader == null) {
        break missingId;
      }
      // Only reached once the preloader view is known to exist; the included layout's own binding
      // then resolves its inner views.
      SplashLottieBinding binding_preloader = SplashLottieBinding.bind(preloader);

      id = R.id.test;
      View test = ViewBindings.findChildViewById(rootView, id);
      if (test == null) {
        break missingId;
      }

      id = R.id.tvBonusRules;
      TextView tvBonusRules = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusRules == null) {
        break missingId;
      }

      id = R.id.upDescription;
      TextView upDescription = ViewBindings.findChildViewById(rootView, id);
      if (upDescription == null) {
        break missingId;
      }

      return new FragmentBonusbgBinding((LinearLayout) rootView, bonusButton, bonusImage,
          bottomDescription, contentLayout, ivCross, llBackground, midlleDescription,
          binding_preloader, test, tvBonusRules, upDescription);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
