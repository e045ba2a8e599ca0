/*
 * Binds the fragment_my_music_more layout to typed fields: an app bar with a toolbar and a screen
 * name, play and download-all buttons, two RecyclerViews, a swipe refresher, and an empty-state
 * text in its own container. inflate inflates the layout and passes the root to bind. bind
 * resolves all eleven children by id in a fixed order and either builds the instance or throws a
 * NullPointerException naming the first missing id. No field reuses the root, so each field comes
 * from a child lookup.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.garvotix.music.move.CommonDownloadButton;
import com.garvotix.music.move.CommonRoundButton;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentMyMusicMoreBinding implements ViewBinding {
  /**
   * The inflated root ConstraintLayout, reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CommonDownloadButton downloadAllButton;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final FrameLayout emptyViewContainer;

  @NonNull
  public final TextView noCreatedPlaylists;

  @NonNull
  public final CommonRoundButton playButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewCreatedPlaylists;

  @NonNull
  public final SwipeRefreshLayout refresher;

  @NonNull
  public final TextView screenName;

  @NonNull
  public final Toolbar toolbar;

  private FragmentMyMusicMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull CommonDownloadButton downloadAllButton,
      @NonNull TextView emptyView, @NonNull FrameLayout emptyViewContainer,
      @NonNull TextView noCreatedPlaylists, @NonNull CommonRoundButton playButton,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerViewCreatedPlaylists,
      @NonNull SwipeRefreshLayout refresher, @NonNull TextView screenName,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.downloadAllButton = downloadAllButton;
    this.emptyView = emptyView;
    this.emptyViewContainer = emptyViewContainer;
    this.noCreatedPlaylists = noCreatedPlaylists;
    this.playButton = playButton;
    this.recyclerView = recyclerView;
    this.recyclerViewCreatedPlaylists = recyclerViewCreatedPlaylists;
    this.refresher = refresher;
    this.screenName = screenName;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyMusicMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root's layout_ attributes from the XML are not
    // applied until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyMusicMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so attaching happens on the next lines. With
    // attachToParent true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_my_music_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyMusicMoreBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The first null breaks to the throw. For example, if play_button and toolbar are both absent,
    // the break happens at play_button, the sixth lookup, so that name is reported and the toolbar
    // check never runs.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.download_all_button;
      CommonDownloadButton downloadAllButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadAllButton == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.empty_view_container;
      FrameLayout emptyViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewContainer == null) {
        break missingId;
      }

      id = R.id.no_created_playlists;
      TextView noCreatedPlaylists = ViewBindings.findChildViewById(rootView, id);
      if (noCreatedPlaylists == null) {
        break missingId;
      }

      id = R.id.play_button;
      CommonRoundButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      // Uses the same id name, recycler_view, as the catalog layout's list. findChildViewById
      // searches only under this root, so the two layouts resolve their own views.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A second, separate list looked up by its own id; each of the two RecyclerViews must be
      // present or bind throws.
      id = R.id.recycler_view_created_playlists;
      RecyclerView recyclerViewCreatedPlaylists = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCreatedPlaylists == null) {
        break missingId;
      }

      id = R.id.refresher;
      SwipeRefreshLayout refresher = ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      id = R.id.screen_name;
      TextView screenName = ViewBindings.findChildViewById(rootView, id);
      if (screenName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root; any other root type throws ClassCastException
      // here, after all eleven lookups have succeeded.
      return new FragmentMyMusicMoreBinding((ConstraintLayout) rootView, appbar,
          downloadAllButton, emptyView, emptyViewContainer, noCreatedPlaylists, playButton,
          recyclerView, recyclerViewCreatedPlaylists, refresher, screenName, toolbar);
    }
    // Reached only through a break, so id is the first child that could not be found;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
