/*
 * Binds the info_call_code_fragment layout's nine required children to typed final fields, with
 * the root kept private behind getRoot. Instances come only from bind, reached either directly or
 * through inflate, which first inflates the layout and optionally adds it to a parent. bind checks
 * the ids one after another and stops at the first one it cannot find, throwing a
 * NullPointerException with that id's resource name. Otherwise it passes all nine views to the
 * private constructor.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Fields are final and set once, so a binding keeps pointing at the same view objects for its
 * whole lifetime, even if those views are later removed from the tree.
 */
public final class InfoCallCodeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * The view with this id must be a Button or a subclass of it, because bind assigns the found
   * view to this type.
   */
  @NonNull
  public final Button btnCodeAgain;

  @NonNull
  public final TextView callCodeInfoContent;

  @NonNull
  public final TextView callCodeInfoContentHeader;

  @NonNull
  public final TextView callCodeInfoHeader;

  @NonNull
  public final ImageView callCodePhoneImg;

  @NonNull
  public final TextView standaloneColorTitle;

  @NonNull
  public final LinearLayout textInfo;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private and checks nothing; it relies on bind having found every argument.
   */
  private InfoCallCodeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button btnCodeAgain,
      @NonNull TextView callCodeInfoContent, @NonNull TextView callCodeInfoContentHeader,
      @NonNull TextView callCodeInfoHeader, @NonNull ImageView callCodePhoneImg,
      @NonNull TextView standaloneColorTitle, @NonNull LinearLayout textInfo,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnCodeAgain = btnCodeAgain;
    this.callCodeInfoContent = callCodeInfoContent;
    this.callCodeInfoContentHeader = callCodeInfoContentHeader;
    this.callCodeInfoHeader = callCodeInfoHeader;
    this.callCodePhoneImg = callCodePhoneImg;
    this.standaloneColorTitle = standaloneColorTitle;
    this.textInfo = textInfo;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoCallCodeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the result is a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoCallCodeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the lines below. Inflating with attachToRoot true would return parent,
    // not the new root, and bind needs the root.
    View root = inflater.inflate(R.layout.info_call_code_fragment, parent, false);
    if (attachToParent) {
      // Throws here if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoCallCodeFragmentBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    // A failing lookup breaks straight to the error code after the block, and the later ids are
    // not looked up.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_code_again;
      Button btnCodeAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnCodeAgain == null) {
        break missingId;
      }

      id = R.id.call_code_info_content;
      TextView callCodeInfoContent = ViewBindings.findChildViewById(rootView, id);
      if (callCodeInfoContent == null) {
        break missingId;
      }

      id = R.id.call_code_info_content_header;
      TextView callCodeInfoContentHeader = ViewBindings.findChildViewById(rootView, id);
      if (callCodeInfoContentHeader == null) {
        break missingId;
      }

      id = R.id.call_code_info_header;
      TextView callCodeInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (callCodeInfoHeader == null) {
        break missingId;
      }

      id = R.id.call_code_phone_img;
      ImageView callCodePhoneImg = ViewBindings.findChildViewById(rootView, id);
      if (callCodePhoneImg == null) {
        break missingId;
      }

      id = R.id.standalone_color_title;
      TextView standaloneColorTitle = ViewBindings.findChildViewById(rootView, id);
      if (standaloneColorTitle == null) {
        break missingId;
      }

      id = R.id.text_info;
      LinearLayout textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another type throws ClassCastException even though
      // every child was found.
      return new InfoCallCodeFragmentBinding((ConstraintLayout) rootView, appBarLayout,
          btnCodeAgain, callCodeInfoContent, callCodeInfoContentHeader, callCodeInfoHeader,
          callCodePhoneImg, standaloneColorTitle, textInfo, toolbar);
    }
    // id names the lookup that failed; for example, a layout without btn_code_again gives a
    // message ending in id/btn_code_again.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
