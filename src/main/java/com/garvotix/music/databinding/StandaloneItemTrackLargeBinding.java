/*
 * Wraps the large track item layout: it holds a typed reference to each view that bind requires,
 * so callers use fields instead of id lookups. Both inflate overloads inflate the layout and pass
 * its root to bind, and bind can also wrap a root inflated elsewhere. bind searches for each
 * required child in a fixed order. It throws naming the first id it cannot find, and otherwise
 * hands every view to the private constructor. All fields are final, so a returned binding never
 * changes which views it points at.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.garvotix.music.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Instances can be handed to any code typed against ViewBinding, which only needs getRoot.
 */
public final class StandaloneItemTrackLargeBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the very view bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView albumPositionTrack;

  @NonNull
  public final TextView artist;

  /**
   * Like the four barrier fields after it, this is a ConstraintLayout helper rather than visible
   * content, yet bind still requires it, so deleting any barrier from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrierBottom;

  @NonNull
  public final Barrier barrierEnd;

  @NonNull
  public final Barrier barrierStart;

  @NonNull
  public final Barrier barrierTop;

  @NonNull
  public final TextView chartPositionTrack;

  /**
   * Not looked up by id: bind assigns the cast root itself, so clItem and getRoot() return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout clItem;

  @NonNull
  public final SimpleDraweeView cover;

  /**
   * Typed only as View, like icDownloadSucces, itemSize and playingProgress, so code that needs a
   * subclass API on these must cast.
   */
  @NonNull
  public final View coverAlbum;

  @NonNull
  public final ImageView download;

  @NonNull
  public final CircularProgressIndicator downloadProgress;

  @NonNull
  public final View icDownloadSucces;

  @NonNull
  public final View itemSize;

  @NonNull
  public final ImageView ivWavePause;

  @NonNull
  public final LottieAnimationView lawWavePlaying;

  @NonNull
  public final ImageView like;

  @NonNull
  public final LinearLayout llbuttons;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final FrameLayout newDownloadContainer;

  @NonNull
  public final ProgressBar newDownloadProgress;

  @NonNull
  public final View playingProgress;

  @NonNull
  public final LinearLayout positionLayout;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private StandaloneItemTrackLargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView albumPositionTrack, @NonNull TextView artist, @NonNull Barrier barrier,
      @NonNull Barrier barrierBottom, @NonNull Barrier barrierEnd, @NonNull Barrier barrierStart,
      @NonNull Barrier barrierTop, @NonNull TextView chartPositionTrack,
      @NonNull ConstraintLayout clItem, @NonNull SimpleDraweeView cover, @NonNull View coverAlbum,
      @NonNull ImageView download, @NonNull CircularProgressIndicator downloadProgress,
      @NonNull View icDownloadSucces, @NonNull View itemSize, @NonNull ImageView ivWavePause,
      @NonNull LottieAnimationView lawWavePlaying, @NonNull ImageView like,
      @NonNull LinearLayout llbuttons, @NonNull ImageView menu,
      @NonNull FrameLayout newDownloadContainer, @NonNull ProgressBar newDownloadProgress,
      @NonNull View playingProgress, @NonNull LinearLayout positionLayout,
      @NonNull ImageView statusIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.albumPositionTrack = albumPositionTrack;
    this.artist = artist;
    this.barrier = barrier;
    this.barrierBottom = barrierBottom;
    this.barrierEnd = barrierEnd;
    this.barrierStart = barrierStart;
    this.barrierTop = barrierTop;
    this.chartPositionTrack = chartPositionTrack;
    this.clItem = clItem;
    this.cover = cover;
    this.coverAlbum = coverAlbum;
    this.download = download;
    this.downloadProgress = downloadProgress;
    this.icDownloadSucces = icDownloadSucces;
    this.itemSize = itemSize;
    this.ivWavePause = ivWavePause;
    this.lawWavePlaying = lawWavePlaying;
    this.like = like;
    this.llbuttons = llbuttons;
    this.menu = menu;
    this.newDownloadContainer = newDownloadContainer;
    this.newDownloadProgress = newDownloadProgress;
    this.playingProgress = playingProgress;
    this.positionLayout = positionLayout;
    this.statusIcon = statusIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes produce no layout params and the
   * view is returned unattached.
   */
  @NonNull
  public static StandaloneItemTrackLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StandaloneItemTrackLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params for that parent. Passing
    // false makes it return the root itself rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.standalone_item_track_large, parent, false);
    // Attaching is done by hand after inflation; a true flag with a null parent fails here, so
    // callers must pass a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of this layout, a ConstraintLayout, with all 25 looked-up ids present below
   * it. A root that is not a ViewGroup makes every lookup return null, so album_position_track is
   * the id reported.
   */
  @NonNull
  public static StandaloneItemTrackLargeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Lookups run in field order and the first null ends them: with both artist and title missing,
    // the message names artist and title is never searched for.
    missingId: {
      id = R.id.album_position_track;
      // findChildViewById checks each child of rootView with findViewById, never rootView itself,
      // and returns the first match. Its generic result is cast to the declared type here, so a
      // view with the right id but another class throws ClassCastException instead of being
      // reported as missing.
      TextView albumPositionTrack = ViewBindings.findChildViewById(rootView, id);
      if (albumPositionTrack == null) {
        break missingId;
      }

      id = R.id.artist;
      TextView artist = ViewBindings.findChildViewById(rootView, id);
      if (artist == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrier_bottom;
      Barrier barrierBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottom == null) {
        break missingId;
      }

      id = R.id.barrier_end;
      Barrier barrierEnd = ViewBindings.findChildViewById(rootView, id);
      if (barrierEnd == null) {
        break missingId;
      }

      id = R.id.barrier_start;
      Barrier barrierStart = ViewBindings.findChildViewById(rootView, id);
      if (barrierStart == null) {
        break missingId;
      }

      id = R.id.barrier_top;
      Barrier barrierTop = ViewBindings.findChildViewById(rootView, id);
      if (barrierTop == null) {
        break missingId;
      }

      id = R.id.chart_position_track;
      TextView chartPositionTrack = ViewBindings.findChildViewById(rootView, id);
      if (chartPositionTrack == null) {
        break missingId;
      }

      // This cast sits between lookups. A root that is not a ConstraintLayout throws
      // ClassCastException here only once the first eight views are found; an earlier missing view
      // is reported by the exception below instead.
      ConstraintLayout clItem = (ConstraintLayout) rootView;

      id = R.id.cover;
      SimpleDraweeView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.cover_album;
      View coverAlbum = ViewBindings.findChildViewById(rootView, id);
      if (coverAlbum == null) {
        break missingId;
      }

      id = R.id.download;
      ImageView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.download_progress;
      CircularProgressIndicator downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.ic_download_succes;
      View icDownloadSucces = ViewBindings.findChildViewById(rootView, id);
      if (icDownloadSucces == null) {
        break missingId;
      }

      id = R.id.item_size;
      View itemSize = ViewBindings.findChildViewById(rootView, id);
      if (itemSize == null) {
        break missingId;
      }

      id = R.id.iv_wave_pause;
      ImageView ivWavePause = ViewBindings.findChildViewById(rootView, id);
      if (ivWavePause == null) {
        break missingId;
      }

      id = R.id.law_wave_playing;
      LottieAnimationView lawWavePlaying = ViewBindings.findChildViewById(rootView, id);
      if (lawWavePlaying == null) {
        break missingId;
      }

      id = R.id.like;
      ImageView like = ViewBindings.findChildViewById(rootView, id);
      if (like == null) {
        break missingId;
      }

      id = R.id.llbuttons;
      LinearLayout llbuttons = ViewBindings.findChildViewById(rootView, id);
      if (llbuttons == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.new_download_container;
      FrameLayout newDownloadContainer = ViewBindings.findChildViewById(rootView, id);
      if (newDownloadContainer == null) {
        break missingId;
      }

      id = R.id.new_download_progress;
      ProgressBar newDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (newDownloadProgress == null) {
        break missingId;
      }

      id = R.id.playing_progress;
      View playingProgress = ViewBindings.findChildViewById(rootView, id);
      if (playingProgress == null) {
        break missingId;
      }

      id = R.id.positionLayout;
      LinearLayout positionLayout = ViewBindings.findChildViewById(rootView, id);
      if (positionLayout == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeeded; the root is cast again for rootView, giving
      // the same object as clItem.
      return new StandaloneItemTrackLargeBinding((ConstraintLayout) rootView, albumPositionTrack,
          artist, barrier, barrierBottom, barrierEnd, barrierStart, barrierTop, chartPositionTrack,
          clItem, cover, coverAlbum, download, downloadProgress, icDownloadSucces, itemSize,
          ivWavePause, lawWavePlaying, like, llbuttons, menu, newDownloadContainer,
          newDownloadProgress, playingProgress, positionLayout, statusIcon, title);
    }
    // Reached only through a break, when id holds the first id whose lookup returned null;
    // getResourceName turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here rather than storing null is what makes every public field of a returned binding
    // non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
