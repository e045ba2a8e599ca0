/*
 * Holds typed references to the views of the item_selection_large layout, including a nested
 * MenuButtonBinding for the menu button child. The inflate overloads create the tree and pass it
 * to bind. bind resolves each required child by id in a fixed order and either builds the binding
 * or throws, naming the first id it could not find. All fields are set once in the private
 * constructor, so one binding always refers to a single view tree.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemSelectionLargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Built from the child with id menu_button by MenuButtonBinding.bind, so that child must also
   * meet whatever MenuButtonBinding.bind requires of it.
   */
  @NonNull
  public final MenuButtonBinding menuButton;

  @NonNull
  public final SimpleDraweeView selectionCoverImageview;

  @NonNull
  public final TextView selectionTitle;

  private ItemSelectionLargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MenuButtonBinding menuButton, @NonNull SimpleDraweeView selectionCoverImageview,
      @NonNull TextView selectionTitle) {
    this.rootView = rootView;
    this.menuButton = menuButton;
    this.selectionCoverImageview = selectionCoverImageview;
    this.selectionTitle = selectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectionLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectionLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // The layout is inflated with attachToRoot false, so bind always gets the layout's own root;
    // attaching is a separate step and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_selection_large, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectionLargeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.menu_button;
      // Lookups run in the order written. If both menu_button and selection_title were absent, id
      // would still hold menu_button at the break, so the error reports that one.
      View menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }
      MenuButtonBinding binding_menuButton = MenuButtonBinding.bind(menuButton);

      id = R.id.selection_cover_imageview;
      SimpleDraweeView selectionCoverImageview = ViewBindings.findChildViewById(rootView, id);
      if (selectionCoverImageview == null) {
        break missingId;
      }

      id = R.id.selection_title;
      TextView selectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectionTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemSelectionLargeBinding((ConstraintLayout) rootView, binding_menuButton,
          selectionCoverImageview, selectionTitle);
    }
    // This line is reached only through a break. getResourceName turns the last id tried into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
