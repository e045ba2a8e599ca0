/*
 * Binds the search_result_block layout: a LinearLayout root with a LinearLayout of elements, a
 * more-elements view, an arrow TextView and a header TextView. It can be inflated on its own or,
 * as SearchResultBinding does, bound onto an existing included view. All four lookups must succeed
 * before the constructor runs, so every field is non-null on any instance.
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

import com.garvotix.music.R;

public final class SearchResultBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout elements;

  /**
   * This is typed only as View, so callers must cast it before using widget-specific methods.
   */
  @NonNull
  public final View moreElementsButton;

  @NonNull
  public final TextView rightArrowTextview;

  @NonNull
  public final TextView searchResultBlockHeader;

  private SearchResultBlockBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout elements,
      @NonNull View moreElementsButton, @NonNull TextView rightArrowTextview,
      @NonNull TextView searchResultBlockHeader) {
    this.rootView = rootView;
    this.elements = elements;
    this.moreElementsButton = moreElementsButton;
    this.rightArrowTextview = rightArrowTextview;
    this.searchResultBlockHeader = searchResultBlockHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_result_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultBlockBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // Lookups run in field order: elements, more_elements_button, right_arrow_textview,
    // search_result_block_header. If both elements and the header were missing, only elements is
    // named.
    missingId: {
      id = R.id.elements;
      // Assigning to LinearLayout means a child with this ID but another class throws
      // ClassCastException instead of reaching the missing-ID path.
      LinearLayout elements = ViewBindings.findChildViewById(rootView, id);
      if (elements == null) {
        break missingId;
      }

      id = R.id.more_elements_button;
      View moreElementsButton = ViewBindings.findChildViewById(rootView, id);
      if (moreElementsButton == null) {
        break missingId;
      }

      id = R.id.right_arrow_textview;
      TextView rightArrowTextview = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowTextview == null) {
        break missingId;
      }

      id = R.id.search_result_block_header;
      TextView searchResultBlockHeader = ViewBindings.findChildViewById(rootView, id);
      if (searchResultBlockHeader == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a LinearLayout.
      return new SearchResultBlockBinding((LinearLayout) rootView, elements, moreElementsButton,
          rightArrowTextview, searchResultBlockHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
