/*
 * Wraps the catalog carousel layout, whose LinearLayout root holds a ViewPager2 carousel and a
 * search text view. The inflate overloads build the layout and pass its root to bind. bind finds
 * both children by ID and throws, naming the first one that is absent.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.garvotix.music.R;

public final class ItemCatalogCarouselBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 carousel;

  @NonNull
  public final TextView tvSearch;

  private ItemCatalogCarouselBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 carousel,
      @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.carousel = carousel;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCatalogCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCatalogCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the carousel's own root for bind; it is then added to the
    // parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_catalog_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCatalogCarouselBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    // The carousel is checked before tvSearch, so it is the one named when both are absent.
    missingId: {
      id = R.id.carousel;
      ViewPager2 carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // Unlike the ConstraintLayout items, this root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new ItemCatalogCarouselBinding((LinearLayout) rootView, carousel, tvSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
