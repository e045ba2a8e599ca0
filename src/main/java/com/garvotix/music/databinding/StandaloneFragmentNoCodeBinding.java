/*
 * Holds typed references to the seven child views of R.layout.standalone_fragment_no_code and to
 * its ConstraintLayout root. inflate builds the tree from that layout and passes the root to bind.
 * bind resolves each child by id, in the same order the fields are declared, and only then calls
 * the private constructor. Once an instance exists, every field is final and non-null. A missing
 * id makes bind throw instead of returning a partial binding.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class StandaloneFragmentNoCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  /**
   * Typed as TextView, so the view at btn_send_to_support must be a TextView or a subclass of it.
   * Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView btnSendToSupport;

  @NonNull
  public final TextView textNoCall;

  @NonNull
  public final TextView textNoCallInfo1;

  @NonNull
  public final TextView textNoCallInfo2;

  @NonNull
  public final TextView textNoCallInfo3;

  @NonNull
  public final TextView textNoCallToSupport;

  /**
   * Private, so instances come only from bind after all seven lookups have succeeded.
   */
  private StandaloneFragmentNoCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClose, @NonNull TextView btnSendToSupport,
      @NonNull TextView textNoCall, @NonNull TextView textNoCallInfo1,
      @NonNull TextView textNoCallInfo2, @NonNull TextView textNoCallInfo3,
      @NonNull TextView textNoCallToSupport) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSendToSupport = btnSendToSupport;
    this.textNoCall = textNoCall;
    this.textNoCallInfo1 = textNoCallInfo1;
    this.textNoCallInfo2 = textNoCallInfo2;
    this.textNoCallInfo3 = textNoCallInfo3;
    this.textNoCallToSupport = textNoCallToSupport;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StandaloneFragmentNoCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is neither attached nor given layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StandaloneFragmentNoCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.standalone_fragment_no_code, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any failed lookup breaks out of the labelled block, leaving id set to that view's id for the
   * error message.
   */
  @NonNull
  public static StandaloneFragmentNoCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_send_to_support;
      TextView btnSendToSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnSendToSupport == null) {
        break missingId;
      }

      id = R.id.text_no_call;
      TextView textNoCall = ViewBindings.findChildViewById(rootView, id);
      if (textNoCall == null) {
        break missingId;
      }

      id = R.id.text_no_call_info_1;
      TextView textNoCallInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (textNoCallInfo1 == null) {
        break missingId;
      }

      id = R.id.text_no_call_info_2;
      TextView textNoCallInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (textNoCallInfo2 == null) {
        break missingId;
      }

      id = R.id.text_no_call_info_3;
      TextView textNoCallInfo3 = ViewBindings.findChildViewById(rootView, id);
      if (textNoCallInfo3 == null) {
        break missingId;
      }

      id = R.id.text_no_call_to_support;
      TextView textNoCallToSupport = ViewBindings.findChildViewById(rootView, id);
      if (textNoCallToSupport == null) {
        break missingId;
      }

      // The root cast happens only after all seven children are found, and it fails if the layout
      // root is not a ConstraintLayout.
      return new StandaloneFragmentNoCodeBinding((ConstraintLayout) rootView, btnClose,
          btnSendToSupport, textNoCall, textNoCallInfo1, textNoCallInfo2, textNoCallInfo3,
          textNoCallToSupport);
    }
    // For example, if text_no_call_info_2 is absent, info_1 is found first. Then id is set to
    // R.id.text_no_call_info_2, the lookup returns null, and the break lands here. The message
    // names id/text_no_call_info_2, and info_3 and to_support are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
