/*
 * Binds the fragment_webview layout's seven required child views to typed final fields. inflate
 * builds the tree and passes it to bind, or bind can be called on an existing tree. bind looks
 * each id up under the root in declaration order and builds the instance only when all are found;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.garvotix.music.core.ui.ViewLoadError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Typed as ViewLoadError, so the view with id no_internet in the layout must be of that class,
   * or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ViewLoadError noInternet;

  /**
   * Here typed as LinearLayout, so bind fails unless the player_stub view in this layout is one.
   */
  @NonNull
  public final LinearLayout playerStub;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView toolbarText;

  @NonNull
  public final WebView webView;

  private FragmentWebviewBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull ViewLoadError noInternet, @NonNull LinearLayout playerStub,
      @NonNull ProgressBar progress, @NonNull MaterialToolbar toolbar,
      @NonNull TextView toolbarText, @NonNull WebView webView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.noInternet = noInternet;
    this.playerStub = playerStub;
    this.progress = progress;
    this.toolbar = toolbar;
    this.toolbarText = toolbarText;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: nothing is attached, and the root's layout params are not built from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so inflate returns the new root rather than parent.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    // attachToParent true needs a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    // Left by break on the first null lookup; the return at the block's end is the only way out on
    // success.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.no_internet;
      ViewLoadError noInternet = ViewBindings.findChildViewById(rootView, id);
      if (noInternet == null) {
        break missingId;
      }

      id = R.id.player_stub;
      LinearLayout playerStub = ViewBindings.findChildViewById(rootView, id);
      if (playerStub == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_text;
      TextView toolbarText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarText == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, and it is checked only after all seven children
      // were found.
      return new FragmentWebviewBinding((ConstraintLayout) rootView, appbar, noInternet, playerStub,
          progress, toolbar, toolbarText, webView);
    }
    // id still holds the failed lookup's id, which getResourceName turns into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
