/*
 * Wraps the layout standalone_pay_flow_failure_fragment, holding a typed reference to each of its
 * nine required views. The inflate overloads inflate the layout and pass the root to bind. bind
 * looks up each view in field order and throws naming the first id it cannot find; otherwise it
 * builds a binding whose fields never change.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class StandalonePayFlowFailureFragmentBinding implements ViewBinding {
  /**
   * No public field refers to the root, so getRoot is the only way to reach it; bind fills it with
   * the view it was given, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button btnSendToSupport;

  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView icBack;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView standaloneColorTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private: instances exist only through bind, after all nine views were found.
   */
  private StandalonePayFlowFailureFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button btnSendToSupport,
      @NonNull Button btnTryAgain, @NonNull TextView header, @NonNull ImageView icBack,
      @NonNull ImageView image, @NonNull TextView message,
      @NonNull TextView standaloneColorTitle, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnSendToSupport = btnSendToSupport;
    this.btnTryAgain = btnTryAgain;
    this.header = header;
    this.icBack = icBack;
    this.image = image;
    this.message = message;
    this.standaloneColorTitle = standaloneColorTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StandalonePayFlowFailureFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes yield no layout params and the view comes back
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StandalonePayFlowFailureFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; false keeps the inflater returning the
    // root itself, which bind needs.
    View root = inflater.inflate(R.layout.standalone_pay_flow_failure_fragment, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StandalonePayFlowFailureFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Lookups run in field order and the first null stops them; if both header and toolbar are
    // missing, the message names header.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself. The result is cast to AppBarLayout on assignment, so a same-id view of another
      // class throws ClassCastException.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_send_to_support;
      Button btnSendToSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnSendToSupport == null) {
        break missingId;
      }

      id = R.id.btn_try_again;
      Button btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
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

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.standalone_color_title;
      TextView standaloneColorTitle = ViewBindings.findChildViewById(rootView, id);
      if (standaloneColorTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all nine lookups succeeded.
      return new StandalonePayFlowFailureFragmentBinding((ConstraintLayout) rootView, appBarLayout,
          btnSendToSupport, btnTryAgain, header, icBack, image, message, standaloneColorTitle,
          toolbar);
    }
    // id holds the first missing id; its resource name goes into the NullPointerException, which
    // is why no returned binding has a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
