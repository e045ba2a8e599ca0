/*
 * Binds the fragment_my_music layout, in which five includes (albums, artists, loaded tracks,
 * playlists, tracks) share one card binding type and sit beside a swipe refresher and a scroll
 * view. inflate inflates the layout and passes its root to bind. bind finds each include as a
 * plain View and wraps it in ItemMyMusicCardBinding, so callers reach each card's inner views
 * through the matching field. A missing child stops bind with a NullPointerException that names
 * it.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class FragmentMyMusicBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each of the five card fields holds its own ItemMyMusicCardBinding, bound from a different
   * include view, so a card's inner views are looked up under that card rather than across the
   * whole screen.
   */
  @NonNull
  public final ItemMyMusicCardBinding albums;

  @NonNull
  public final ItemMyMusicCardBinding artists;

  @NonNull
  public final ItemMyMusicCardBinding loadedTracks;

  @NonNull
  public final ItemMyMusicCardBinding playlists;

  @NonNull
  public final SwipeRefreshLayout refresher;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final ItemMyMusicCardBinding tracks;

  private FragmentMyMusicBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ItemMyMusicCardBinding albums, @NonNull ItemMyMusicCardBinding artists,
      @NonNull ItemMyMusicCardBinding loadedTracks, @NonNull ItemMyMusicCardBinding playlists,
      @NonNull SwipeRefreshLayout refresher, @NonNull NestedScrollView scrollview,
      @NonNull ItemMyMusicCardBinding tracks) {
    this.rootView = rootView;
    this.albums = albums;
    this.artists = artists;
    this.loadedTracks = loadedTracks;
    this.playlists = playlists;
    this.refresher = refresher;
    this.scrollview = scrollview;
    this.tracks = tracks;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are built for the root, and the view is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; with attachToParent true the view is added here, which needs
    // a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_my_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyMusicBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Order matters for the message. If artists and scrollview are both missing, the break happens
    // at artists, so that id is the one reported and the later lookups never run.
    missingId: {
      id = R.id.albums;
      View albums = ViewBindings.findChildViewById(rootView, id);
      if (albums == null) {
        break missingId;
      }
      // Runs only after the null check, so the card binding always receives an existing view.
      ItemMyMusicCardBinding binding_albums = ItemMyMusicCardBinding.bind(albums);

      id = R.id.artists;
      View artists = ViewBindings.findChildViewById(rootView, id);
      if (artists == null) {
        break missingId;
      }
      ItemMyMusicCardBinding binding_artists = ItemMyMusicCardBinding.bind(artists);

      id = R.id.loaded_tracks;
      View loadedTracks = ViewBindings.findChildViewById(rootView, id);
      if (loadedTracks == null) {
        break missingId;
      }
      ItemMyMusicCardBinding binding_loadedTracks = ItemMyMusicCardBinding.bind(loadedTracks);

      id = R.id.playlists;
      View playlists = ViewBindings.findChildViewById(rootView, id);
      if (playlists == null) {
        break missingId;
      }
      ItemMyMusicCardBinding binding_playlists = ItemMyMusicCardBinding.bind(playlists);

      id = R.id.refresher;
      SwipeRefreshLayout refresher = ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.tracks;
      View tracks = ViewBindings.findChildViewById(rootView, id);
      if (tracks == null) {
        break missingId;
      }
      ItemMyMusicCardBinding binding_tracks = ItemMyMusicCardBinding.bind(tracks);

      // The root must be a CoordinatorLayout; a different root type throws ClassCastException here
      // after all lookups succeed.
      return new FragmentMyMusicBinding((CoordinatorLayout) rootView, binding_albums, binding_artists,
          binding_loadedTracks, binding_playlists, refresher, scrollview, binding_tracks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
