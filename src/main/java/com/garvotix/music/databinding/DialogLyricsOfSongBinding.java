/*
 * Binds the dialog_lyrics_of_song layout, whose ConstraintLayout root holds two ImageViews, a
 * scrollable lyrics TextView, a ProgressBar, a SeekBar, track TextViews, a blur view, a
 * FrameLayout and a plain View. The inflate overloads inflate the layout and hand its root to
 * bind, which can also be called directly on an existing view. bind casts the root first, then
 * resolves twelve children by ID in a fixed order, and the private constructor stores all fourteen
 * references once. The root is exposed twice, through getRoot() and as clLyrics, and both point at
 * the same object.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.github.mmin18.widget.RealtimeBlurView;

public final class DialogLyricsOfSongBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView; bind fills it by casting the root rather than by an ID
   * lookup.
   */
  @NonNull
  public final ConstraintLayout clLyrics;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPlayStopLyrics;

  @NonNull
  public final TextView lyrics;

  @NonNull
  public final NestedScrollView lyricsContainer;

  @NonNull
  public final ProgressBar pbPlayingLyrics;

  @NonNull
  public final RealtimeBlurView rbvBlur;

  @NonNull
  public final SeekBar seekbarLyrics;

  @NonNull
  public final FrameLayout shimmerContainer;

  /**
   * The field is typed only as View, so callers get no widget-specific methods through it without
   * a cast of their own.
   */
  @NonNull
  public final View transparentView;

  @NonNull
  public final TextView tvArtistAndSong;

  @NonNull
  public final TextView tvTrackLength;

  @NonNull
  public final TextView tvTrackPosition;

  /**
   * The constructor is private, so instances come only from bind, which has checked every argument
   * for null beforehand.
   */
  private DialogLyricsOfSongBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLyrics, @NonNull ImageView ivClose,
      @NonNull ImageView ivPlayStopLyrics, @NonNull TextView lyrics,
      @NonNull NestedScrollView lyricsContainer, @NonNull ProgressBar pbPlayingLyrics,
      @NonNull RealtimeBlurView rbvBlur, @NonNull SeekBar seekbarLyrics,
      @NonNull FrameLayout shimmerContainer, @NonNull View transparentView,
      @NonNull TextView tvArtistAndSong, @NonNull TextView tvTrackLength,
      @NonNull TextView tvTrackPosition) {
    this.rootView = rootView;
    this.clLyrics = clLyrics;
    this.ivClose = ivClose;
    this.ivPlayStopLyrics = ivPlayStopLyrics;
    this.lyrics = lyrics;
    this.lyricsContainer = lyricsContainer;
    this.pbPlayingLyrics = pbPlayingLyrics;
    this.rbvBlur = rbvBlur;
    this.seekbarLyrics = seekbarLyrics;
    this.shimmerContainer = shimmerContainer;
    this.transparentView = transparentView;
    this.tvArtistAndSong = tvArtistAndSong;
    this.tvTrackLength = tvTrackLength;
    this.tvTrackPosition = tvTrackPosition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLyricsOfSongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLyricsOfSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated root; the parent, if given, only
    // provides layout parameters here.
    View root = inflater.inflate(R.layout.dialog_lyrics_of_song, parent, false);
    if (attachToParent) {
      // A true attachToParent together with a null parent throws NullPointerException at this
      // call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLyricsOfSongBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      // This cast runs before id is first assigned and before any lookup. A root that is not a
      // ConstraintLayout therefore fails with ClassCastException, even if children are also
      // missing, and this step has no missing-ID path.
      ConstraintLayout clLyrics = (ConstraintLayout) rootView;

      id = R.id.ivClose;
      // The generic result is cast to ImageView on assignment. A view that has this ID but a
      // different type therefore throws ClassCastException instead of taking the break.
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivPlayStopLyrics;
      ImageView ivPlayStopLyrics = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayStopLyrics == null) {
        break missingId;
      }

      id = R.id.lyrics;
      TextView lyrics = ViewBindings.findChildViewById(rootView, id);
      if (lyrics == null) {
        break missingId;
      }

      id = R.id.lyricsContainer;
      NestedScrollView lyricsContainer = ViewBindings.findChildViewById(rootView, id);
      if (lyricsContainer == null) {
        break missingId;
      }

      id = R.id.pbPlayingLyrics;
      ProgressBar pbPlayingLyrics = ViewBindings.findChildViewById(rootView, id);
      if (pbPlayingLyrics == null) {
        break missingId;
      }

      id = R.id.rbvBlur;
      // RealtimeBlurView is an external widget class; the lookup only requires that a view with
      // this ID exists and has that type.
      RealtimeBlurView rbvBlur = ViewBindings.findChildViewById(rootView, id);
      if (rbvBlur == null) {
        break missingId;
      }

      id = R.id.seekbarLyrics;
      SeekBar seekbarLyrics = ViewBindings.findChildViewById(rootView, id);
      if (seekbarLyrics == null) {
        break missingId;
      }

      id = R.id.shimmerContainer;
      FrameLayout shimmerContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerContainer == null) {
        break missingId;
      }

      id = R.id.transparentView;
      View transparentView = ViewBindings.findChildViewById(rootView, id);
      if (transparentView == null) {
        break missingId;
      }

      id = R.id.tvArtistAndSong;
      TextView tvArtistAndSong = ViewBindings.findChildViewById(rootView, id);
      if (tvArtistAndSong == null) {
        break missingId;
      }

      id = R.id.tvTrackLength;
      TextView tvTrackLength = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackLength == null) {
        break missingId;
      }

      id = R.id.tvTrackPosition;
      TextView tvTrackPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackPosition == null) {
        break missingId;
      }

      // The root goes in twice, as rootView and as clLyrics. This second cast cannot fail, because
      // the one at the top of the block already succeeded.
      return new DialogLyricsOfSongBinding((ConstraintLayout) rootView, clLyrics, ivClose,
          ivPlayStopLyrics, lyrics, lyricsContainer, pbPlayingLyrics, rbvBlur, seekbarLyrics,
          shimmerContainer, transparentView, tvArtistAndSong, tvTrackLength, tvTrackPosition);
    }
    // id holds the last ID assigned before the break. For example, if lyricsContainer is absent,
    // the message names R.id.lyricsContainer and the eight IDs after it are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
