/*
 * Binds the item_selection_square layout: a cover image and title, plus several play-state views,
 * all under a ConstraintLayout root. inflate creates the tree and hands it to bind. bind resolves
 * the six children by id one after another and builds the binding only when every one is present.
 * If a lookup returns null, the labeled block is left early and a NullPointerException names that
 * id, so the binding is never half-filled.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.garvotix.music.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemSelectionSquareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView cover;

  @NonNull
  public final CardView cvIsPlaying;

  @NonNull
  public final ImageView item1Logo;

  @NonNull
  public final ImageView ivWavePause;

  /**
   * Declared as LottieAnimationView, so the view with id law_wave_playing must be of that class,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView lawWavePlaying;

  @NonNull
  public final TextView title;

  private ItemSelectionSquareBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView cover, @NonNull CardView cvIsPlaying, @NonNull ImageView item1Logo,
      @NonNull ImageView ivWavePause, @NonNull LottieAnimationView lawWavePlaying,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cover = cover;
    this.cvIsPlaying = cvIsPlaying;
    this.item1Logo = item1Logo;
    this.ivWavePause = ivWavePause;
    this.lawWavePlaying = lawWavePlaying;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectionSquareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectionSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Inflating against parent without attaching gives the root its layout params; when
    // attachToRoot is true the root is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_selection_square, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectionSquareBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.cover;
      // findChildViewById returns whatever type the variable asks for, so a view of the wrong
      // class under an id fails with a cast error, not a null.
      SimpleDraweeView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.cv_is_playing;
      CardView cvIsPlaying = ViewBindings.findChildViewById(rootView, id);
      if (cvIsPlaying == null) {
        break missingId;
      }

      id = R.id.item_1_logo;
      ImageView item1Logo = ViewBindings.findChildViewById(rootView, id);
      if (item1Logo == null) {
        break missingId;
      }

      id = R.id.iv_wave_pause;
      ImageView ivWavePause = ViewBindings.findChildViewById(rootView, id);
      if (ivWavePause == null) {
        break missingId;
      }

      id = R.id.law_wave_playing;
      // The fifth lookup; a failure here still reports law_wave_playing, because id is updated
      // before each search.
      LottieAnimationView lawWavePlaying = ViewBindings.findChildViewById(rootView, id);
      if (lawWavePlaying == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Six children are checked before this point, so the constructor receives no nulls; the root
      // cast requires a ConstraintLayout.
      return new ItemSelectionSquareBinding((ConstraintLayout) rootView, cover, cvIsPlaying,
          item1Logo, ivWavePause, lawWavePlaying, title);
    }
    // id holds the first missing view, since the block stops at the first null and does not try
    // the later ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
