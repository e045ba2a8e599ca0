/*
 * Binds the fragment_extra_settings layout: an app bar with a toolbar, content containers and two
 * SwitchCompat toggles. inflate inflates the layout and passes the root to bind. bind resolves
 * each child in a fixed order, reuses the root for clFragmentExtraSettings, and throws a
 * NullPointerException naming the first id it cannot find. Every field is final and is set once in
 * the private constructor, so a binding always refers to the views of a single inflation.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentExtraSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * The root ConstraintLayout again, not a child: this field and getRoot return the same object.
   */
  @NonNull
  public final ConstraintLayout clFragmentExtraSettings;

  @NonNull
  public final LinearLayout containerUserx;

  @NonNull
  public final SwitchCompat downloadWhenLikeSwitch;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SwitchCompat videoPlaybackPrioritySwitch;

  private FragmentExtraSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ConstraintLayout clFragmentExtraSettings,
      @NonNull LinearLayout containerUserx, @NonNull SwitchCompat downloadWhenLikeSwitch,
      @NonNull LinearLayout llContent, @NonNull Toolbar toolbar,
      @NonNull SwitchCompat videoPlaybackPrioritySwitch) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.clFragmentExtraSettings = clFragmentExtraSettings;
    this.containerUserx = containerUserx;
    this.downloadWhenLikeSwitch = downloadWhenLikeSwitch;
    this.llContent = llContent;
    this.toolbar = toolbar;
    this.videoPlaybackPrioritySwitch = videoPlaybackPrioritySwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExtraSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the view comes back detached, and the inflater does not apply the
    // root's layout params from the XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExtraSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_extra_settings, parent, false);
    // The inflater was told not to attach, so the add happens here. A null parent with
    // attachToParent true throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExtraSettingsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup searches below rootView by id, and the first one that returns null breaks to the
    // throw. So with container_userx and toolbar both missing, only container_userx is named.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // Filled from the root directly, so id is not reassigned. A root of another type throws
      // ClassCastException instead of the missing-view exception.
      ConstraintLayout clFragmentExtraSettings = (ConstraintLayout) rootView;

      id = R.id.container_userx;
      LinearLayout containerUserx = ViewBindings.findChildViewById(rootView, id);
      if (containerUserx == null) {
        break missingId;
      }

      id = R.id.download_when_like_switch;
      SwitchCompat downloadWhenLikeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (downloadWhenLikeSwitch == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.video_playback_priority_switch;
      SwitchCompat videoPlaybackPrioritySwitch = ViewBindings.findChildViewById(rootView, id);
      if (videoPlaybackPrioritySwitch == null) {
        break missingId;
      }

      return new FragmentExtraSettingsBinding((ConstraintLayout) rootView, appbar,
          clFragmentExtraSettings, containerUserx, downloadWhenLikeSwitch, llContent, toolbar,
          videoPlaybackPrioritySwitch);
    }
    // Converts the stored numeric id to its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
