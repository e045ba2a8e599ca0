/*
 * Wraps the language list item layout, giving typed access to its check mark, image, label and
 * root container. Both inflate overloads build the layout, attaching it to the parent only when
 * asked, and pass its root to bind. bind resolves each child ID and either returns a complete
 * instance or throws, naming the first absent ID.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemAuthLanguagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkMark;

  /**
   * This is the root view itself, not a child, so it always exists once bind gets past the cast.
   */
  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final SimpleDraweeView smallItemImageview;

  @NonNull
  public final TextView smallItemTextview;

  private ItemAuthLanguagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkMark, @NonNull ConstraintLayout itemContainer,
      @NonNull SimpleDraweeView smallItemImageview, @NonNull TextView smallItemTextview) {
    this.rootView = rootView;
    this.checkMark = checkMark;
    this.itemContainer = itemContainer;
    this.smallItemImageview = smallItemImageview;
    this.smallItemTextview = smallItemTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAuthLanguagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuthLanguagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and bind then receives the inflated item rather than
    // the parent.
    View root = inflater.inflate(R.layout.item_auth_languages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAuthLanguagesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // The check mark is looked up first, so it is the one reported when it and the other
      // children are all absent.
      id = R.id.check_mark;
      ImageView checkMark = ViewBindings.findChildViewById(rootView, id);
      if (checkMark == null) {
        break missingId;
      }

      // id still holds check_mark's ID here, which is harmless because no break can happen before
      // the next assignment.
      ConstraintLayout itemContainer = (ConstraintLayout) rootView;

      id = R.id.small_item_imageview;
      SimpleDraweeView smallItemImageview = ViewBindings.findChildViewById(rootView, id);
      if (smallItemImageview == null) {
        break missingId;
      }

      id = R.id.small_item_textview;
      TextView smallItemTextview = ViewBindings.findChildViewById(rootView, id);
      if (smallItemTextview == null) {
        break missingId;
      }

      return new ItemAuthLanguagesBinding((ConstraintLayout) rootView, checkMark, itemContainer,
          smallItemImageview, smallItemTextview);
    }
    // This line is reached only through a break, so id always holds the ID of a view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
