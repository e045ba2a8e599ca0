/*
 * Binds the views of the fragment_suggest layout to typed final fields, so callers reach each
 * child without doing their own lookups. Callers either call inflate, which inflates the layout
 * and hands the new tree to bind, or call bind directly on a tree that already exists. bind looks
 * up all 25 required child ids in a fixed order under the given root. It wraps two of the found
 * views in their own binding objects, and only then builds the instance through the private
 * constructor. If any lookup comes back null, no instance is built and a NullPointerException
 * names the first missing id.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

/**
 * Instances are immutable holders: every field is final and assigned once. Because the constructor
 * is private, bind is the only way to get one, so every field refers to a view found under the
 * same root.
 */
public final class FragmentSuggestBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout containerHistoryTrack;

  @NonNull
  public final ImageView deleteImageview;

  @NonNull
  public final LinearLayout dropdownContent;

  @NonNull
  public final ImageView loupeSmallImageview;

  @NonNull
  public final TextView nothingFoundDescription;

  @NonNull
  public final TextView nothingFoundHeader;

  @NonNull
  public final LinearLayout nothingFoundView;

  /**
   * Typed as plain View, so bind accepts a view of any class with this id, but callers get no
   * layout-specific methods on it.
   */
  @NonNull
  public final View playerStub;

  @NonNull
  public final RelativeLayout searchDeleteButton;

  @NonNull
  public final EditText searchEdittext;

  @NonNull
  public final RelativeLayout searchEdittextContainer;

  /**
   * Holds a nested binding rather than a raw view. bind finds the view by id, passes it to
   * SearchEventBinding.bind, and keeps the result here.
   */
  @NonNull
  public final SearchEventBinding searchEvents;

  @NonNull
  public final ProgressBar searchProgressbar;

  /**
   * Also a nested binding, built from the view with id search_result through
   * SearchResultBinding.bind.
   */
  @NonNull
  public final SearchResultBinding searchResult;

  @NonNull
  public final TextView searchText;

  @NonNull
  public final TextView suggestAlbumsTitle;

  @NonNull
  public final TextView suggestArtistsTitle;

  @NonNull
  public final View suggestFade;

  @NonNull
  public final LinearLayout suggestItemsAlbums;

  @NonNull
  public final LinearLayout suggestItemsArtists;

  @NonNull
  public final LinearLayout suggestItemsTracks;

  @NonNull
  public final NestedScrollView suggestNestedScroll;

  @NonNull
  public final NestedScrollView suggestScroll;

  @NonNull
  public final TextView suggestTracksTitle;

  @NonNull
  public final RecyclerView trackHistoryRecyclerView;

  /**
   * Only stores its arguments and does no checks of its own, because bind has already rejected
   * every null before calling it.
   */
  private FragmentSuggestBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout containerHistoryTrack, @NonNull ImageView deleteImageview,
      @NonNull LinearLayout dropdownContent, @NonNull ImageView loupeSmallImageview,
      @NonNull TextView nothingFoundDescription, @NonNull TextView nothingFoundHeader,
      @NonNull LinearLayout nothingFoundView, @NonNull View playerStub,
      @NonNull RelativeLayout searchDeleteButton, @NonNull EditText searchEdittext,
      @NonNull RelativeLayout searchEdittextContainer, @NonNull SearchEventBinding searchEvents,
      @NonNull ProgressBar searchProgressbar, @NonNull SearchResultBinding searchResult,
      @NonNull TextView searchText, @NonNull TextView suggestAlbumsTitle,
      @NonNull TextView suggestArtistsTitle, @NonNull View suggestFade,
      @NonNull LinearLayout suggestItemsAlbums, @NonNull LinearLayout suggestItemsArtists,
      @NonNull LinearLayout suggestItemsTracks, @NonNull NestedScrollView suggestNestedScroll,
      @NonNull NestedScrollView suggestScroll, @NonNull TextView suggestTracksTitle,
      @NonNull RecyclerView trackHistoryRecyclerView) {
    this.rootView = rootView;
    this.containerHistoryTrack = containerHistoryTrack;
    this.deleteImageview = deleteImageview;
    this.dropdownContent = dropdownContent;
    this.loupeSmallImageview = loupeSmallImageview;
    this.nothingFoundDescription = nothingFoundDescription;
    this.nothingFoundHeader = nothingFoundHeader;
    this.nothingFoundView = nothingFoundView;
    this.playerStub = playerStub;
    this.searchDeleteButton = searchDeleteButton;
    this.searchEdittext = searchEdittext;
    this.searchEdittextContainer = searchEdittextContainer;
    this.searchEvents = searchEvents;
    this.searchProgressbar = searchProgressbar;
    this.searchResult = searchResult;
    this.searchText = searchText;
    this.suggestAlbumsTitle = suggestAlbumsTitle;
    this.suggestArtistsTitle = suggestArtistsTitle;
    this.suggestFade = suggestFade;
    this.suggestItemsAlbums = suggestItemsAlbums;
    this.suggestItemsArtists = suggestItemsArtists;
    this.suggestItemsTracks = suggestItemsTracks;
    this.suggestNestedScroll = suggestNestedScroll;
    this.suggestScroll = suggestScroll;
    this.suggestTracksTitle = suggestTracksTitle;
    this.trackHistoryRecyclerView = trackHistoryRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout object that bind received, so putting it on screen shows
    // the whole bound tree.
    return rootView;
  }

  @NonNull
  public static FragmentSuggestBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching. The root's layout attributes are not resolved
    // against any container, and the caller must add the tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuggestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from the parent's type without adding it. Attaching through the inflater would make inflate
    // return parent instead of the new root, and bind needs the root.
    View root = inflater.inflate(R.layout.fragment_suggest, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly; true with null throws here before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a tree that lacks a required id is already inside parent when
    // the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FragmentSuggestBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    // The labeled block is left by break at the first missing view. The only normal way out is the
    // return at its end, so the code after the block runs only on failure, and the remaining ids
    // are never looked up.
    missingId: {
      id = R.id.container_history_track;
      // findChildViewById searches the views beneath rootView for the id and returns null when
      // none matches. The result is assigned to the declared type without a check, so a view of
      // another class with this id fails with ClassCastException rather than breaking out.
      LinearLayout containerHistoryTrack = ViewBindings.findChildViewById(rootView, id);
      if (containerHistoryTrack == null) {
        break missingId;
      }

      id = R.id.delete_imageview;
      ImageView deleteImageview = ViewBindings.findChildViewById(rootView, id);
      if (deleteImageview == null) {
        break missingId;
      }

      id = R.id.dropdown_content;
      LinearLayout dropdownContent = ViewBindings.findChildViewById(rootView, id);
      if (dropdownContent == null) {
        break missingId;
      }

      id = R.id.loupe_small_imageview;
      ImageView loupeSmallImageview = ViewBindings.findChildViewById(rootView, id);
      if (loupeSmallImageview == null) {
        break missingId;
      }

      id = R.id.nothing_found_description;
      TextView nothingFoundDescription = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundDescription == null) {
        break missingId;
      }

      id = R.id.nothing_found_header;
      TextView nothingFoundHeader = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundHeader == null) {
        break missingId;
      }

      id = R.id.nothing_found_view;
      LinearLayout nothingFoundView = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundView == null) {
        break missingId;
      }

      id = R.id.player_stub;
      View playerStub = ViewBindings.findChildViewById(rootView, id);
      if (playerStub == null) {
        break missingId;
      }

      id = R.id.search_delete_button;
      RelativeLayout searchDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (searchDeleteButton == null) {
        break missingId;
      }

      id = R.id.search_edittext;
      EditText searchEdittext = ViewBindings.findChildViewById(rootView, id);
      if (searchEdittext == null) {
        break missingId;
      }

      id = R.id.search_edittext_container;
      RelativeLayout searchEdittextContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchEdittextContainer == null) {
        break missingId;
      }

      id = R.id.search_events;
      View searchEvents = ViewBindings.findChildViewById(rootView, id);
      if (searchEvents == null) {
        break missingId;
      }
      // SearchEventBinding.bind runs at once on the found view, before search_progressbar and
      // every later id are looked up.
      SearchEventBinding binding_searchEvents = SearchEventBinding.bind(searchEvents);

      id = R.id.search_progressbar;
      ProgressBar searchProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (searchProgressbar == null) {
        break missingId;
      }

      id = R.id.search_result;
      View searchResult = ViewBindings.findChildViewById(rootView, id);
      if (searchResult == null) {
        break missingId;
      }
      SearchResultBinding binding_searchResult = SearchResultBinding.bind(searchResult);

      id = R.id.search_text;
      TextView searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.suggest_albums_title;
      TextView suggestAlbumsTitle = ViewBindings.findChildViewById(rootView, id);
      if (suggestAlbumsTitle == null) {
        break missingId;
      }

      id = R.id.suggest_artists_title;
      TextView suggestArtistsTitle = ViewBindings.findChildViewById(rootView, id);
      if (suggestArtistsTitle == null) {
        break missingId;
      }

      id = R.id.suggest_fade;
      View suggestFade = ViewBindings.findChildViewById(rootView, id);
      if (suggestFade == null) {
        break missingId;
      }

      id = R.id.suggest_items_albums;
      LinearLayout suggestItemsAlbums = ViewBindings.findChildViewById(rootView, id);
      if (suggestItemsAlbums == null) {
        break missingId;
      }

      id = R.id.suggest_items_artists;
      LinearLayout suggestItemsArtists = ViewBindings.findChildViewById(rootView, id);
      if (suggestItemsArtists == null) {
        break missingId;
      }

      id = R.id.suggest_items_tracks;
      LinearLayout suggestItemsTracks = ViewBindings.findChildViewById(rootView, id);
      if (suggestItemsTracks == null) {
        break missingId;
      }

      id = R.id.suggest_nested_scroll;
      NestedScrollView suggestNestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (suggestNestedScroll == null) {
        break missingId;
      }

      id = R.id.suggest_scroll;
      NestedScrollView suggestScroll = ViewBindings.findChildViewById(rootView, id);
      if (suggestScroll == null) {
        break missingId;
      }

      id = R.id.suggest_tracks_title;
      TextView suggestTracksTitle = ViewBindings.findChildViewById(rootView, id);
      if (suggestTracksTitle == null) {
        break missingId;
      }

      id = R.id.trackHistoryRecyclerView;
      RecyclerView trackHistoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (trackHistoryRecyclerView == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeeded. The cast requires the root passed to bind to
      // be a ConstraintLayout; any other root type throws ClassCastException here, after every
      // child was found.
      return new FragmentSuggestBinding((ConstraintLayout) rootView, containerHistoryTrack,
          deleteImageview, dropdownContent, loupeSmallImageview, nothingFoundDescription,
          nothingFoundHeader, nothingFoundView, playerStub, searchDeleteButton, searchEdittext,
          searchEdittextContainer, binding_searchEvents, searchProgressbar, binding_searchResult,
          searchText, suggestAlbumsTitle, suggestArtistsTitle, suggestFade, suggestItemsAlbums,
          suggestItemsArtists, suggestItemsTracks, suggestNestedScroll, suggestScroll,
          suggestTracksTitle, trackHistoryRecyclerView);
    }
    // Reached only after a break, so id holds the first id whose lookup returned null.
    // getResourceName turns it into the full package:type/entry name; for example, a missing
    // search_text view gives a message ending in id/search_text.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception instead of returning null keeps the @NonNull contract of bind, so
    // callers never receive a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
