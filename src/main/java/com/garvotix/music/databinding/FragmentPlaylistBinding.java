/*
 * Binds the fragment_playlist layout: a ConstraintLayout root with eighteen child views of mixed
 * types. These include the app widgets CommonDownloadButton and ViewLoadError, a NestedScrollView,
 * a RecyclerView and a Toolbar. inflate creates the tree and passes its root to bind, which looks
 * up the IDs in alphabetical order of their names and builds the binding only if all eighteen
 * resolve. The private constructor copies each reference into a public final field, so each field
 * stays non-null and fixed for the binding's lifetime.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.garvotix.music.core.ui.ViewLoadError;
import com.garvotix.music.move.CommonDownloadButton;

public final class FragmentPlaylistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnMenu;

  @NonNull
  public final ImageView btnShare;

  /**
   * coverImageview is a FrameLayout, not an ImageView, and bind casts the cover_imageview child to
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout coverImageview;

  @NonNull
  public final CommonDownloadButton downloadAllButton;

  /**
   * downloadStatus and playerStub are typed only as View, so any view class under those IDs is
   * accepted without a ClassCastException.
   */
  @NonNull
  public final View downloadStatus;

  @NonNull
  public final TextView duration;

  /**
   * main is the NestedScrollView found under the main ID, not the root; the root stays available
   * only through getRoot().
   */
  @NonNull
  public final NestedScrollView main;

  @NonNull
  public final ViewLoadError noInternet;

  /**
   * playButton is a TextView; playButtonImage and playButtonText are separate children with their
   * own IDs.
   */
  @NonNull
  public final TextView playButton;

  @NonNull
  public final ImageView playButtonImage;

  @NonNull
  public final TextView playButtonText;

  @NonNull
  public final ProgressBar playerPreparingProgress;

  @NonNull
  public final View playerStub;

  /**
   * progress, progressBar and playerPreparingProgress are three distinct ProgressBars resolved
   * from three IDs, so select them by field, not by type.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  /**
   * This is the androidx.appcompat Toolbar, so the view under the toolbar ID must be that class.
   */
  @NonNull
  public final Toolbar toolbar;

  private FragmentPlaylistBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnMenu,
      @NonNull ImageView btnShare, @NonNull FrameLayout coverImageview,
      @NonNull CommonDownloadButton downloadAllButton, @NonNull View downloadStatus,
      @NonNull TextView duration, @NonNull NestedScrollView main, @NonNull ViewLoadError noInternet,
      @NonNull TextView playButton, @NonNull ImageView playButtonImage,
      @NonNull TextView playButtonText, @NonNull ProgressBar playerPreparingProgress,
      @NonNull View playerStub, @NonNull ProgressBar progress, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnMenu = btnMenu;
    this.btnShare = btnShare;
    this.coverImageview = coverImageview;
    this.downloadAllButton = downloadAllButton;
    this.downloadStatus = downloadStatus;
    this.duration = duration;
    this.main = main;
    this.noInternet = noInternet;
    this.playButton = playButton;
    this.playButtonImage = playButtonImage;
    this.playButtonText = playButtonText;
    this.playerPreparingProgress = playerPreparingProgress;
    this.playerStub = playerStub;
    this.progress = progress;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout parameters and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false even when attachToParent is true; addView below performs the
    // attachment, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaylistBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.btn_menu;
      ImageView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.cover_imageview;
      FrameLayout coverImageview = ViewBindings.findChildViewById(rootView, id);
      if (coverImageview == null) {
        break missingId;
      }

      id = R.id.download_all_button;
      CommonDownloadButton downloadAllButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadAllButton == null) {
        break missingId;
      }

      id = R.id.download_status;
      View downloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatus == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.main;
      NestedScrollView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.no_internet;
      // The lookup casts to the app's ViewLoadError, so a no_internet view of another class throws
      // ClassCastException here.
      ViewLoadError noInternet = ViewBindings.findChildViewById(rootView, id);
      if (noInternet == null) {
        break missingId;
      }

      id = R.id.play_button;
      TextView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.play_button_image;
      ImageView playButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (playButtonImage == null) {
        break missingId;
      }

      id = R.id.play_button_text;
      TextView playButtonText = ViewBindings.findChildViewById(rootView, id);
      if (playButtonText == null) {
        break missingId;
      }

      id = R.id.player_preparing_progress;
      ProgressBar playerPreparingProgress = ViewBindings.findChildViewById(rootView, id);
      if (playerPreparingProgress == null) {
        break missingId;
      }

      id = R.id.player_stub;
      View playerStub = ViewBindings.findChildViewById(rootView, id);
      if (playerStub == null) {
        break missingId;
      }

      id = R.id.progress;
      // progress is checked before progress_bar, so if both are missing, the message names
      // progress.
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Eighteen views are passed by position and must match the constructor's order. Same-typed
      // neighbours such as progress and progressBar would still compile if swapped.
      return new FragmentPlaylistBinding((ConstraintLayout) rootView, btnMenu, btnShare,
          coverImageview, downloadAllButton, downloadStatus, duration, main, noInternet, playButton,
          playButtonImage, playButtonText, playerPreparingProgress, playerStub, progress,
          progressBar, recyclerView, title, toolbar);
    }
    // id tracks the last attempted lookup. For example, if only toolbar is missing, the first
    // seventeen lookups succeed and the message names the toolbar resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
