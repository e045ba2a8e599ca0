/*
 * Binds the fragment_no_internet layout: a ConstraintLayout root with two Buttons, a close
 * ImageView and a TextView. inflate creates the view tree and passes it into bind, which requires
 * all four child IDs. The binding only holds references; it attaches no listeners and sets no text
 * itself.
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

public final class FragmentNoInternetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bRefresh;

  @NonNull
  public final Button bSendLogs;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvNoInternet;

  private FragmentNoInternetBinding(@NonNull ConstraintLayout rootView, @NonNull Button bRefresh,
      @NonNull Button bSendLogs, @NonNull ImageView ivClose, @NonNull TextView tvNoInternet) {
    this.rootView = rootView;
    this.bRefresh = bRefresh;
    this.bSendLogs = bSendLogs;
    this.ivClose = ivClose;
    this.tvNoInternet = tvNoInternet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent, so the root gets no parent-derived layout parameters and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps parent-based layout parameters while
    // leaving attachment to the caller. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_no_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoInternetBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.b_refresh;
      Button bRefresh = ViewBindings.findChildViewById(rootView, id);
      if (bRefresh == null) {
        break missingId;
      }

      id = R.id.b_send_logs;
      Button bSendLogs = ViewBindings.findChildViewById(rootView, id);
      if (bSendLogs == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_no_internet;
      TextView tvNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (tvNoInternet == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's root is
      // another type.
      return new FragmentNoInternetBinding((ConstraintLayout) rootView, bRefresh, bSendLogs,
          ivClose, tvNoInternet);
    }
    // For a layout missing both b_send_logs and iv_close, the break happens right after id is set
    // to R.id.b_send_logs, so that is the only ID reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
