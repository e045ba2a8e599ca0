/*
 * Gives typed access to the fragment_stingray_channels layout, by inflation or from an existing
 * root, and resolves five required child views into public final fields. Both inflate overloads
 * end in bind, which stops at the first missing id and throws naming it. Unlike the other two
 * layouts here, the root is a LinearLayout, and bind casts to that type.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class FragmentStingrayChannelsBinding implements ViewBinding {
  /**
   * Exposed through getRoot, with its type narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivStingrayBanner;

  @NonNull
  public final LinearLayout llStingrayBanner;

  @NonNull
  public final SwipeRefreshLayout refresherStingray;

  @NonNull
  public final RecyclerView rvStingrayChannels;

  @NonNull
  public final TextView tvStingrayBanner;

  private FragmentStingrayChannelsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivStingrayBanner, @NonNull LinearLayout llStingrayBanner,
      @NonNull SwipeRefreshLayout refresherStingray, @NonNull RecyclerView rvStingrayChannels,
      @NonNull TextView tvStingrayBanner) {
    this.rootView = rootView;
    this.ivStingrayBanner = ivStingrayBanner;
    this.llStingrayBanner = llStingrayBanner;
    this.refresherStingray = refresherStingray;
    this.rvStingrayChannels = rvStingrayChannels;
    this.tvStingrayBanner = tvStingrayBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStingrayChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStingrayChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without the root being attached. With attachToParent true,
    // a null parent makes addView throw NullPointerException, and if bind then throws, the root
    // stays in parent.
    View root = inflater.inflate(R.layout.fragment_stingray_channels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStingrayChannelsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // If refresherStingray is missing, both banner lookups have passed and id ends as
    // R.id.refresherStingray. The two later ids are never checked in that case.
    missingId: {
      id = R.id.ivStingrayBanner;
      ImageView ivStingrayBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivStingrayBanner == null) {
        break missingId;
      }

      id = R.id.llStingrayBanner;
      LinearLayout llStingrayBanner = ViewBindings.findChildViewById(rootView, id);
      if (llStingrayBanner == null) {
        break missingId;
      }

      id = R.id.refresherStingray;
      // The view under this id must be a SwipeRefreshLayout or a subclass. Another class throws
      // ClassCastException on assignment instead of reaching the missing-view message.
      SwipeRefreshLayout refresherStingray = ViewBindings.findChildViewById(rootView, id);
      if (refresherStingray == null) {
        break missingId;
      }

      id = R.id.rvStingrayChannels;
      RecyclerView rvStingrayChannels = ViewBindings.findChildViewById(rootView, id);
      if (rvStingrayChannels == null) {
        break missingId;
      }

      id = R.id.tvStingrayBanner;
      TextView tvStingrayBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvStingrayBanner == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all five children
      // were found.
      return new FragmentStingrayChannelsBinding((LinearLayout) rootView, ivStingrayBanner,
          llStingrayBanner, refresherStingray, rvStingrayChannels, tvStingrayBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
