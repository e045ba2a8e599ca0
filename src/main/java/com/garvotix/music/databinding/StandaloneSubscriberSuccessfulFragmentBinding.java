/*
 * Binds the standalone_subscriber_successful_fragment layout, whose root is a ConstraintLayout,
 * and exposes five child views including a LottieAnimationView. inflate builds the tree and defers
 * to bind. bind looks each view up by id in a fixed order and either returns a fully populated
 * binding or throws NullPointerException naming the first id it failed to find.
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

import com.airbnb.lottie.LottieAnimationView;
import com.garvotix.music.R;

public final class StandaloneSubscriberSuccessfulFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonListenMusic;

  @NonNull
  public final ImageView icImageLogo;

  @NonNull
  public final ImageView icTextLogo;

  /**
   * Typed as the Lottie library's LottieAnimationView. A view of another class under the preloader
   * id makes bind fail with ClassCastException rather than NullPointerException.
   */
  @NonNull
  public final LottieAnimationView preloader;

  @NonNull
  public final TextView text;

  private StandaloneSubscriberSuccessfulFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonListenMusic, @NonNull ImageView icImageLogo,
      @NonNull ImageView icTextLogo, @NonNull LottieAnimationView preloader, @NonNull TextView text) {
    this.rootView = rootView;
    this.buttonListenMusic = buttonListenMusic;
    this.icImageLogo = icImageLogo;
    this.icTextLogo = icTextLogo;
    this.preloader = preloader;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StandaloneSubscriberSuccessfulFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StandaloneSubscriberSuccessfulFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the return is always the layout root. If attachToParent
    // is true, the root is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.standalone_subscriber_successful_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StandaloneSubscriberSuccessfulFragmentBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the throw after the block can name it.
    int id;
    missingId: {
      id = R.id.button_listen_music;
      Button buttonListenMusic = ViewBindings.findChildViewById(rootView, id);
      if (buttonListenMusic == null) {
        break missingId;
      }

      id = R.id.ic_image_logo;
      ImageView icImageLogo = ViewBindings.findChildViewById(rootView, id);
      if (icImageLogo == null) {
        break missingId;
      }

      id = R.id.ic_text_logo;
      ImageView icTextLogo = ViewBindings.findChildViewById(rootView, id);
      if (icTextLogo == null) {
        break missingId;
      }

      id = R.id.preloader;
      LottieAnimationView preloader = ViewBindings.findChildViewById(rootView, id);
      if (preloader == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast only after the five lookups pass. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new StandaloneSubscriberSuccessfulFragmentBinding((ConstraintLayout) rootView,
          buttonListenMusic, icImageLogo, icTextLogo, preloader, text);
    }
    // Runs only when a break left the block; for example, a missing text view gives a message
    // ending in id/text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
