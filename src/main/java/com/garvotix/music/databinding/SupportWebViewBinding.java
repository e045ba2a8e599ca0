/*
 * Binds the support_web_view layout, whose ConstraintLayout root holds one WebView found under the
 * support_web_iew id. inflate creates the tree and calls bind, which either returns the binding or
 * throws NullPointerException naming that id.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class SupportWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as android.webkit.WebView, so a view of another class under this id makes bind fail with
   * ClassCastException instead.
   */
  @NonNull
  public final WebView supportWebIew;

  private SupportWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView supportWebIew) {
    this.rootView = rootView;
    this.supportWebIew = supportWebIew;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupportWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupportWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching happens through addView below. A
    // null parent with attachToParent true therefore throws there.
    View root = inflater.inflate(R.layout.support_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupportWebViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is only one lookup, so a failure message can only name support_web_iew.
      id = R.id.support_web_iew;
      WebView supportWebIew = ViewBindings.findChildViewById(rootView, id);
      if (supportWebIew == null) {
        break missingId;
      }

      return new SupportWebViewBinding((ConstraintLayout) rootView, supportWebIew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
