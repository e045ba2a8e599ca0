/*
 * Holds typed references to the twelve child views of R.layout.standalone_fragment_auth_phone,
 * plus its ConstraintLayout root, so callers can reach them without repeated id lookups. The only
 * way to get an instance is through inflate or bind. inflate builds the view tree and passes its
 * root to bind, which finds every child by id and then calls the private constructor. Every
 * reference is final and set once, so a binding stays tied to one view tree. If any required id is
 * absent, bind throws rather than return a partly filled object.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class StandaloneFragmentAuthPhoneBinding implements ViewBinding {
  /**
   * Layout root, kept private and exposed through getRoot. bind casts it to ConstraintLayout, so a
   * layout whose root has another type fails at that cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button btnAlternativeAuth;

  @NonNull
  public final ImageButton btnClearText;

  @NonNull
  public final Button btnCodeAgain;

  @NonNull
  public final Button btnSelectCountryCode;

  @NonNull
  public final FrameLayout editTextContainer;

  @NonNull
  public final EditText editTextEnterPhone;

  @NonNull
  public final TextView errorPhone;

  @NonNull
  public final TextView standaloneColorTitle;

  @NonNull
  public final TextView textContentAuthPhone;

  @NonNull
  public final TextView textHeaderAuthPhone;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so the only arguments it receives come from bind, which has already checked each
   * looked-up view for null.
   */
  private StandaloneFragmentAuthPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button btnAlternativeAuth,
      @NonNull ImageButton btnClearText, @NonNull Button btnCodeAgain,
      @NonNull Button btnSelectCountryCode, @NonNull FrameLayout editTextContainer,
      @NonNull EditText editTextEnterPhone, @NonNull TextView errorPhone,
      @NonNull TextView standaloneColorTitle, @NonNull TextView textContentAuthPhone,
      @NonNull TextView textHeaderAuthPhone, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnAlternativeAuth = btnAlternativeAuth;
    this.btnClearText = btnClearText;
    this.btnCodeAgain = btnCodeAgain;
    this.btnSelectCountryCode = btnSelectCountryCode;
    this.editTextContainer = editTextContainer;
    this.editTextEnterPhone = editTextEnterPhone;
    this.errorPhone = errorPhone;
    this.standaloneColorTitle = standaloneColorTitle;
    this.textContentAuthPhone = textContentAuthPhone;
    this.textHeaderAuthPhone = textHeaderAuthPhone;
    this.toolbar = toolbar;
  }

  /**
   * Returns the view bind received, which is the top of the tree that every public field lies
   * under.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attach. The root therefore gets no
   * layout params from a container and stays detached.
   */
  @NonNull
  public static StandaloneFragmentAuthPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StandaloneFragmentAuthPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so the returned value is the layout root
    // itself and not the parent. Passing parent still lets the inflater build matching layout
    // params for the root.
    View root = inflater.inflate(R.layout.standalone_fragment_auth_phone, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout with a missing view still throws even though its
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Looks up each child in a fixed order and builds the binding only when all of them are found.
   * The labelled block lets any failed lookup jump straight to the error path below.
   */
  @NonNull
  public static StandaloneFragmentAuthPhoneBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_alternative_auth;
      Button btnAlternativeAuth = ViewBindings.findChildViewById(rootView, id);
      if (btnAlternativeAuth == null) {
        break missingId;
      }

      id = R.id.btn_clear_text;
      ImageButton btnClearText = ViewBindings.findChildViewById(rootView, id);
      if (btnClearText == null) {
        break missingId;
      }

      id = R.id.btn_code_again;
      Button btnCodeAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnCodeAgain == null) {
        break missingId;
      }

      id = R.id.btn_select_country_code;
      Button btnSelectCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectCountryCode == null) {
        break missingId;
      }

      id = R.id.edit_text_container;
      FrameLayout editTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (editTextContainer == null) {
        break missingId;
      }

      id = R.id.edit_text_enter_phone;
      EditText editTextEnterPhone = ViewBindings.findChildViewById(rootView, id);
      if (editTextEnterPhone == null) {
        break missingId;
      }

      id = R.id.error_phone;
      TextView errorPhone = ViewBindings.findChildViewById(rootView, id);
      if (errorPhone == null) {
        break missingId;
      }

      id = R.id.standalone_color_title;
      TextView standaloneColorTitle = ViewBindings.findChildViewById(rootView, id);
      if (standaloneColorTitle == null) {
        break missingId;
      }

      id = R.id.text_content_auth_phone;
      TextView textContentAuthPhone = ViewBindings.findChildViewById(rootView, id);
      if (textContentAuthPhone == null) {
        break missingId;
      }

      id = R.id.text_header_auth_phone;
      TextView textHeaderAuthPhone = ViewBindings.findChildViewById(rootView, id);
      if (textHeaderAuthPhone == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if rootView
      // is not a ConstraintLayout.
      return new StandaloneFragmentAuthPhoneBinding((ConstraintLayout) rootView, appBarLayout,
          btnAlternativeAuth, btnClearText, btnCodeAgain, btnSelectCountryCode, editTextContainer,
          editTextEnterPhone, errorPhone, standaloneColorTitle, textContentAuthPhone,
          textHeaderAuthPhone, toolbar);
    }
    // id still holds the id whose lookup failed, because each step assigns id before searching.
    // For example, if btn_code_again is absent, the break leaves id at R.id.btn_code_again, and
    // the message ends with the full resource name for id/btn_code_again. The views found before
    // it are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, since the lookups after it never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
