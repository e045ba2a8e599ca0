/*
 * Holds typed references to the eight child views of
 * R.layout.standalone_fragment_payment_via_pay_me_confirm_card and to its ConstraintLayout root.
 * One of these views is a PinEntryEditText from the pin entry library. inflate builds the tree and
 * passes its root to bind, which finds every child by id in field order and then calls the private
 * constructor. All references are final, and none can be null in a returned instance. The first
 * missing id makes bind throw, naming that id.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.garvotix.music.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class StandaloneFragmentPaymentViaPayMeConfirmCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView authCallCodeHeader;

  /**
   * Typed as PinEntryEditText, so the view at edit_text_confirm_code must be that class or a
   * subclass. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PinEntryEditText editTextConfirmCode;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout preloader;

  @NonNull
  public final TextView standaloneColorTitle;

  @NonNull
  public final TextView textViewError;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private StandaloneFragmentPaymentViaPayMeConfirmCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView authCallCodeHeader,
      @NonNull PinEntryEditText editTextConfirmCode, @NonNull ImageView image,
      @NonNull FrameLayout preloader, @NonNull TextView standaloneColorTitle,
      @NonNull TextView textViewError, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.authCallCodeHeader = authCallCodeHeader;
    this.editTextConfirmCode = editTextConfirmCode;
    this.image = image;
    this.preloader = preloader;
    this.standaloneColorTitle = standaloneColorTitle;
    this.textViewError = textViewError;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view passed to bind, the common ancestor of every public field.
    return rootView;
  }

  @NonNull
  public static StandaloneFragmentPaymentViaPayMeConfirmCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller is responsible for adding the returned
    // root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StandaloneFragmentPaymentViaPayMeConfirmCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the result is the layout root itself. The parent argument
    // only supplies layout params.
    View root = inflater.inflate(R.layout.standalone_fragment_payment_via_pay_me_confirm_card, parent, false);
    // parent must be non-null here, because addView is called on it whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StandaloneFragmentPaymentViaPayMeConfirmCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each step sets id before its lookup, so a break out of this block leaves id naming the view
    // that was not found.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.auth_call_code_header;
      TextView authCallCodeHeader = ViewBindings.findChildViewById(rootView, id);
      if (authCallCodeHeader == null) {
        break missingId;
      }

      id = R.id.edit_text_confirm_code;
      // Lookup order matches the fields, so this runs only if appBarLayout and
      // auth_call_code_header were already found.
      PinEntryEditText editTextConfirmCode = ViewBindings.findChildViewById(rootView, id);
      if (editTextConfirmCode == null) {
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

      id = R.id.text_view_error;
      TextView textViewError = ViewBindings.findChildViewById(rootView, id);
      if (textViewError == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast requires the layout root to be a
      // ConstraintLayout.
      return new StandaloneFragmentPaymentViaPayMeConfirmCardBinding((ConstraintLayout) rootView,
          appBarLayout, authCallCodeHeader, editTextConfirmCode, image, preloader,
          standaloneColorTitle, textViewError, toolbar);
    }
    // For example, if preloader is absent, id holds R.id.preloader at the break, and the message
    // ends with the full resource name for id/preloader. standalone_color_title, text_view_error
    // and toolbar are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
