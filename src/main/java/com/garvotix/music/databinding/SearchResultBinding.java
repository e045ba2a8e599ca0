/*
 * Binds the search_result layout, a LinearLayout containing three views that are each bound as a
 * SearchResultBlockBinding. bind finds each of these views by ID and binds it right away with
 * SearchResultBlockBinding.bind, so one call checks both the outer IDs and each block's inner
 * children. Callers reach a block's views through nested fields such as albumsBlock.elements.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class SearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SearchResultBlockBinding albumsBlock;

  @NonNull
  public final SearchResultBlockBinding peopleBlock;

  @NonNull
  public final SearchResultBlockBinding tracksBlock;

  private SearchResultBinding(@NonNull LinearLayout rootView,
      @NonNull SearchResultBlockBinding albumsBlock, @NonNull SearchResultBlockBinding peopleBlock,
      @NonNull SearchResultBlockBinding tracksBlock) {
    this.rootView = rootView;
    this.albumsBlock = albumsBlock;
    this.peopleBlock = peopleBlock;
    this.tracksBlock = tracksBlock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.albums_block;
      // Only the outer ID is checked here; if a block is missing an inner child,
      // SearchResultBlockBinding.bind throws its own NullPointerException naming that inner ID
      // instead.
      View albumsBlock = ViewBindings.findChildViewById(rootView, id);
      if (albumsBlock == null) {
        break missingId;
      }
      SearchResultBlockBinding binding_albumsBlock = SearchResultBlockBinding.bind(albumsBlock);

      // If this lookup fails, the albums binding already built is dropped and the error names
      // people_block.
      id = R.id.people_block;
      View peopleBlock = ViewBindings.findChildViewById(rootView, id);
      if (peopleBlock == null) {
        break missingId;
      }
      SearchResultBlockBinding binding_peopleBlock = SearchResultBlockBinding.bind(peopleBlock);

      id = R.id.tracks_block;
      View tracksBlock = ViewBindings.findChildViewById(rootView, id);
      if (tracksBlock == null) {
        break missingId;
      }
      SearchResultBlockBinding binding_tracksBlock = SearchResultBlockBinding.bind(tracksBlock);

      return new SearchResultBinding((LinearLayout) rootView, binding_albumsBlock,
          binding_peopleBlock, binding_tracksBlock);
    }
    // This is reached only by a break, and id is the first outer block not found. For example, it
    // is R.id.tracks_block when albums and people resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
