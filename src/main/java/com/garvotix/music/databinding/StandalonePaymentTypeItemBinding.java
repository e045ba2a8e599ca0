/*
 * Wraps the layout standalone_payment_type_item: bind finds its three required children in order
 * and throws naming the first missing id. Otherwise it returns a binding with final fields whose
 * linearRoot is the root itself.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class StandalonePaymentTypeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView header;

  @NonNull
  public final ShapeableImageView image;

  /**
   * Same object as getRoot(): bind assigns the cast root rather than looking it up by id.
   */
  @NonNull
  public final ConstraintLayout linearRoot;

  private StandalonePaymentTypeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull TextView header, @NonNull ShapeableImageView image,
      @NonNull ConstraintLayout linearRoot) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.header = header;
    this.image = image;
    this.linearRoot = linearRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StandalonePaymentTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for layout params but attaches by hand; attachToParent true with a
   * null parent fails at addView.
   */
  @NonNull
  public static StandalonePaymentTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.standalone_payment_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StandalonePaymentTypeItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Lookups run guideline, header, image; the first null ends them, so with header and image
    // both missing only header is reported.
    missingId: {
      id = R.id.guideline;
      // findChildViewById searches below rootView, and the assignment casts its result, so a
      // same-id view of another class throws ClassCastException.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails with ClassCastException here, after all three
      // lookups succeeded.
      ConstraintLayout linearRoot = (ConstraintLayout) rootView;

      return new StandalonePaymentTypeItemBinding((ConstraintLayout) rootView, guideline, header,
          image, linearRoot);
    }
    // Only reached by a break, with id holding the missing id, whose resource name ends up in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
