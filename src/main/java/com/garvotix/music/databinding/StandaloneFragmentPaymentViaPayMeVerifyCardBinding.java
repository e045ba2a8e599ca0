/*
 * Holds typed references to the fifteen child views of
 * R.layout.standalone_fragment_payment_via_pay_me_verify_card and to its ConstraintLayout root.
 * The child views include two MaskedEditText inputs and a ConstraintLayout Guideline. inflate
 * builds the tree and passes its root to bind. bind resolves each child by id in the order the
 * fields are declared and then calls the private constructor. Every reference is final and
 * non-null in a returned instance. bind throws on the first id it cannot find, so no partial
 * binding is ever returned.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.vicmikhailau.maskededittext.MaskedEditText;

public final class StandaloneFragmentPaymentViaPayMeVerifyCardBinding implements ViewBinding {
  /**
   * Layout root, kept private and exposed through getRoot. Its ConstraintLayout type is enforced
   * only by the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView availablePaymentSystem;

  @NonNull
  public final Button btnNext;

  /**
   * Typed as MaskedEditText from the masked edit text library. The views at enter_card and
   * enter_expire must both be that class or a subclass, or the assignments in bind throw
   * ClassCastException.
   */
  @NonNull
  public final MaskedEditText enterCard;

  @NonNull
  public final MaskedEditText enterExpire;

  @NonNull
  public final TextView errorNotValidExpire;

  @NonNull
  public final TextView errorNotValidNumberCard;

  /**
   * A Guideline is a View with its own id, so bind requires it and looks it up like the other
   * children, even though it only positions its siblings.
   */
  @NonNull
  public final Guideline halfScreenVertically;

  @NonNull
  public final ImageView icPaymentSystemHumo;

  @NonNull
  public final ImageView icPaymentSystemUzcard;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout preloader;

  @NonNull
  public final TextView standaloneColorTitle;

  @NonNull
  public final TextView textViewExpire;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so every instance is built by bind after all fifteen lookups have returned non-null
   * views.
   */
  private StandaloneFragmentPaymentViaPayMeVerifyCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView availablePaymentSystem,
      @NonNull Button btnNext, @NonNull MaskedEditText enterCard,
      @NonNull MaskedEditText enterExpire, @NonNull TextView errorNotValidExpire,
      @NonNull TextView errorNotValidNumberCard, @NonNull Guideline halfScreenVertically,
      @NonNull ImageView icPaymentSystemHumo, @NonNull ImageView icPaymentSystemUzcard,
      @NonNull ImageView image, @NonNull FrameLayout preloader,
      @NonNull TextView standaloneColorTitle, @NonNull TextView textViewExpire,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.availablePaymentSystem = availablePaymentSystem;
    this.btnNext = btnNext;
    this.enterCard = enterCard;
    this.enterExpire = enterExpire;
    this.errorNotValidExpire = errorNotValidExpire;
    this.errorNotValidNumberCard = errorNotValidNumberCard;
    this.halfScreenVertically = halfScreenVertically;
    this.icPaymentSystemHumo = icPaymentSystemHumo;
    this.icPaymentSystemUzcard = icPaymentSystemUzcard;
    this.image = image;
    this.preloader = preloader;
    this.standaloneColorTitle = standaloneColorTitle;
    this.textViewExpire = textViewExpire;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view bind received, the ancestor of every public field.
    return rootView;
  }

  @NonNull
  public static StandaloneFragmentPaymentViaPayMeVerifyCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root has no container layout params and is
    // not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StandaloneFragmentPaymentViaPayMeVerifyCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root itself. Passing parent
    // only lets the inflater build layout params for it.
    View root = inflater.inflate(R.layout.standalone_fragment_payment_via_pay_me_verify_card, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing child still throws even though the root was already
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static StandaloneFragmentPaymentViaPayMeVerifyCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each lookup assigns id before searching, and a null result breaks out of this block. id
    // therefore always names the view that was missing.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.available_payment_system;
      TextView availablePaymentSystem = ViewBindings.findChildViewById(rootView, id);
      if (availablePaymentSystem == null) {
        break missingId;
      }

      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.enter_card;
      MaskedEditText enterCard = ViewBindings.findChildViewById(rootView, id);
      if (enterCard == null) {
        break missingId;
      }

      id = R.id.enter_expire;
      MaskedEditText enterExpire = ViewBindings.findChildViewById(rootView, id);
      if (enterExpire == null) {
        break missingId;
      }

      id = R.id.error_not_valid_expire;
      TextView errorNotValidExpire = ViewBindings.findChildViewById(rootView, id);
      if (errorNotValidExpire == null) {
        break missingId;
      }

      id = R.id.error_not_valid_number_card;
      TextView errorNotValidNumberCard = ViewBindings.findChildViewById(rootView, id);
      if (errorNotValidNumberCard == null) {
        break missingId;
      }

      id = R.id.half_screen_vertically;
      // The Guideline is looked up in the same order as the fields, between the error texts and
      // the image views.
      Guideline halfScreenVertically = ViewBindings.findChildViewById(rootView, id);
      if (halfScreenVertically == null) {
        break missingId;
      }

      id = R.id.ic_payment_system_humo;
      ImageView icPaymentSystemHumo = ViewBindings.findChildViewById(rootView, id);
      if (icPaymentSystemHumo == null) {
        break missingId;
      }

      id = R.id.ic_payment_system_uzcard;
      ImageView icPaymentSystemUzcard = ViewBindings.findChildViewById(rootView, id);
      if (icPaymentSystemUzcard == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.preloader;
      FrameLayout preloader = ViewBindings.findChildViewById(rootView, id);
      if (preloader == null) {
        break missingId;
      }

      id = R.id.standalone_color_title;
      TextView standaloneColorTitle = ViewBindings.findChildViewById(rootView, id);
      if (standaloneColorTitle == null) {
        break missingId;
      }

      id = R.id.text_view_expire;
      TextView textViewExpire = ViewBindings.findChildViewById(rootView, id);
      if (textViewExpire == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed. The cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new StandaloneFragmentPaymentViaPayMeVerifyCardBinding((ConstraintLayout) rootView,
          appBarLayout, availablePaymentSystem, btnNext, enterCard, enterExpire,
          errorNotValidExpire, errorNotValidNumberCard, halfScreenVertically, icPaymentSystemHumo,
          icPaymentSystemUzcard, image, preloader, standaloneColorTitle, textViewExpire, toolbar);
    }
    // For example, if enter_expire is absent, enter_card has already been found, id holds
    // R.id.enter_expire at the break, and the message ends with the full resource name for
    // id/enter_expire. The ten lookups after it never run, and the views found earlier are
    // discarded.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a NullPointerException, so callers that catch it cannot tell it apart from
    // other null failures by type alone. Only the message names the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
