/*
 * Binds the item_track_large layout, the largest here, with eleven named children under a
 * ConstraintLayout root, covering text, images, two progress bars, a Barrier and a plain View. The
 * inflate overloads create the tree and call bind. bind looks up each child by id in declaration
 * order and builds the binding only when every one is present. A missing child ends the lookups at
 * once, and the thrown NullPointerException names only that first absent id.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemTrackLargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView artist;

  /**
   * The Barrier is a ConstraintLayout helper and still must carry the id barrier, because bind
   * requires it like any other child.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final SimpleDraweeView cover;

  @NonNull
  public final ImageView download;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final TextView duration;

  /**
   * Declared as a plain View, so any view class under item_size passes the lookup.
   */
  @NonNull
  public final View itemSize;

  @NonNull
  public final ImageView menu;

  /**
   * One of two ProgressBar fields; this one is bound from playing_progress and the other from
   * download_progress.
   */
  @NonNull
  public final ProgressBar playingProgress;

  @NonNull
  public final TextView positionTrack;

  @NonNull
  public final TextView title;

  private ItemTrackLargeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView artist,
      @NonNull Barrier barrier, @NonNull SimpleDraweeView cover, @NonNull ImageView download,
      @NonNull ProgressBar downloadProgress, @NonNull TextView duration, @NonNull View itemSize,
      @NonNull ImageView menu, @NonNull ProgressBar playingProgress, @NonNull TextView positionTrack,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.artist = artist;
    this.barrier = barrier;
    this.cover = cover;
    this.download = download;
    this.downloadProgress = downloadProgress;
    this.duration = duration;
    this.itemSize = itemSize;
    this.menu = menu;
    this.playingProgress = playingProgress;
    this.positionTrack = positionTrack;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Inflating against parent without attaching supplies layout params only; when attachToRoot is
    // true the root is added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_track_large, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrackLargeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.artist;
      // Eleven lookups follow in declaration order. Each one sets id before it searches, so a
      // break leaves the right id for the error.
      TextView artist = ViewBindings.findChildViewById(rootView, id);
      if (artist == null) {
        break missingId;
      }

      id = R.id.barrier;
      // A Barrier is found by id like the views; if barrier is missing, the lookups for cover and
      // the later ids are never run.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cover;
      SimpleDraweeView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.download;
      ImageView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.download_progress;
      ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.item_size;
      // This lookup cannot fail on type, since itemSize is declared as View; it only fails when no
      // child has the id.
      View itemSize = ViewBindings.findChildViewById(rootView, id);
      if (itemSize == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.playing_progress;
      ProgressBar playingProgress = ViewBindings.findChildViewById(rootView, id);
      if (playingProgress == null) {
        break missingId;
      }

      id = R.id.position_track;
      TextView positionTrack = ViewBindings.findChildViewById(rootView, id);
      if (positionTrack == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All eleven children are non-null here; the root cast requires a ConstraintLayout and
      // throws ClassCastException otherwise.
      return new ItemTrackLargeBinding((ConstraintLayout) rootView, artist, barrier, cover,
          download, downloadProgress, duration, itemSize, menu, playingProgress, positionTrack,
          title);
    }
    // Only the first missing id is reported; any later missing ids stay unknown until that one is
    // present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
