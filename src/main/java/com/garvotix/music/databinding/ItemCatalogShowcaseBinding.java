/*
 * Wraps the catalog showcase layout, a LinearLayout root with a title row (title text and arrow
 * icon) and a RecyclerView. The inflate overloads build the layout and pass its root to bind. bind
 * looks up each child ID in field order and either returns an instance with every field set or
 * throws, naming the first ID not found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class ItemCatalogShowcaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView title;

  /**
   * This is a child container found by its own ID and is distinct from the root LinearLayout.
   */
  @NonNull
  public final LinearLayout titleLayout;

  private ItemCatalogShowcaseBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowIcon,
      @NonNull RecyclerView recycler, @NonNull TextView title, @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.recycler = recycler;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCatalogShowcaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCatalogShowcaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the showcase root, not the parent, so bind receives the right
    // view.
    View root = inflater.inflate(R.layout.item_catalog_showcase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCatalogShowcaseBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    // If recycler and titleLayout are both absent, id stops at recycler's ID because the checks
    // end at the first break.
    missingId: {
      id = R.id.arrowIcon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout and throws ClassCastException if the layout root is any
      // other type.
      return new ItemCatalogShowcaseBinding((LinearLayout) rootView, arrowIcon, recycler, title,
          titleLayout);
    }
    // This line is reached only after a break, with id still holding the ID that failed to
    // resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
