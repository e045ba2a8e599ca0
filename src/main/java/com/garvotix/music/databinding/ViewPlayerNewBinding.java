/*
 * Turns an inflated player layout into a holder of typed references, one per required child view,
 * so callers can reach each view without their own lookups. There are two ways in. inflate builds
 * the view tree from R.layout.view_player_new and passes it to bind. bind can also be called
 * directly on a tree that already exists. bind looks up each child ID in a fixed order, casts the
 * root to MotionLayout, and hands every reference to the private constructor. If any child is
 * missing, no binding is built and an exception names the first absent ID.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.garvotix.music.R;
import com.garvotix.music.move.CommonDownloadButton;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mmin18.widget.RealtimeBlurView;

/**
 * Immutable after construction: every field is final and set once in the constructor, so a new
 * binding is needed whenever the view tree is inflated again.
 */
public final class ViewPlayerNewBinding implements ViewBinding {
  /**
   * The MotionLayout at the top of the inflated tree, returned by getRoot; bind passes the same
   * object here and to motionLayout.
   */
  @NonNull
  private final MotionLayout rootView;

  /**
   * The same instance as rootView, since bind casts the root itself rather than searching for a
   * child. It exists so callers get the root under its own ID name.
   */
  @NonNull
  public final MotionLayout motionLayout;

  /**
   * Each public field from here down holds a child found by bind under the matching R.id constant.
   * None can be null, because bind stops before construction if any lookup fails.
   */
  @NonNull
  public final ImageView playerLargeBack;

  @NonNull
  public final ImageView playerLargeBtnMenu;

  @NonNull
  public final ImageView playerLargeBtnToTracklist;

  @NonNull
  public final ImageView playerLargeBtnTracklistRepeat;

  @NonNull
  public final ImageView playerLargeBtnTracklistShuffle;

  @NonNull
  public final ViewPager2 playerLargeCarousel;

  @NonNull
  public final View playerLargeCarouselOverlay;

  @NonNull
  public final TextView playerLargeChannel;

  @NonNull
  public final View playerLargeContainer;

  @NonNull
  public final ImageView playerLargeDownload;

  @NonNull
  public final ProgressBar playerLargeDownloadProgress;

  @NonNull
  public final ImageView playerLargeForward;

  @NonNull
  public final TextView playerLargeGenre;

  @NonNull
  public final TextView playerLargeLabelOfflineMode;

  @NonNull
  public final ImageView playerLargeLike;

  @NonNull
  public final TextView playerLargeLyricsContainer;

  @NonNull
  public final ImageView playerLargeLyricsFullScreen;

  @NonNull
  public final TextView playerLargePeople;

  @NonNull
  public final ImageView playerLargePlay;

  @NonNull
  public final TextView playerLargePlaylistname;

  @NonNull
  public final ProgressBar playerLargeProgressbar;

  @NonNull
  public final SeekBar playerLargeSeekbar;

  @NonNull
  public final View playerLargeTopContainer;

  @NonNull
  public final TextView playerLargeTrack;

  @NonNull
  public final TextView playerLargeTrackLength;

  @NonNull
  public final TextView playerLargeTrackPosition;

  @NonNull
  public final View playerSmallBottomBorder;

  @NonNull
  public final View playerSmallContainer;

  @NonNull
  public final SimpleDraweeView playerSmallCover;

  @NonNull
  public final ImageView playerSmallLike;

  @NonNull
  public final TextView playerSmallPeople;

  @NonNull
  public final ImageView playerSmallPlay;

  @NonNull
  public final ProgressBar playerSmallProgress;

  @NonNull
  public final ProgressBar playerSmallProgressbar;

  @NonNull
  public final View playerSmallTopBorder;

  @NonNull
  public final TextView playerSmallTrack;

  @NonNull
  public final View playerTracklistContainer;

  @NonNull
  public final AppCompatImageView playerUpDown;

  @NonNull
  public final RealtimeBlurView rbvBlur;

  @NonNull
  public final RealtimeBlurView rbvBlurTracklist;

  /**
   * Typed as the app's own CommonDownloadButton, so callers can use that class's methods without
   * casting.
   */
  @NonNull
  public final CommonDownloadButton tracklistDownloadAll;

  @NonNull
  public final RecyclerView tracklistRecycler;

  @NonNull
  public final Button tracklistShuffle;

  @NonNull
  public final ImageView tracklistShuffleImage;

  @NonNull
  public final TextView tracklistShuffleText;

  /**
   * Private, so bind is the only way to create an instance, which guarantees every argument has
   * already passed its null check.
   */
  private ViewPlayerNewBinding(@NonNull MotionLayout rootView, @NonNull MotionLayout motionLayout,
      @NonNull ImageView playerLargeBack, @NonNull ImageView playerLargeBtnMenu,
      @NonNull ImageView playerLargeBtnToTracklist, @NonNull ImageView playerLargeBtnTracklistRepeat,
      @NonNull ImageView playerLargeBtnTracklistShuffle, @NonNull ViewPager2 playerLargeCarousel,
      @NonNull View playerLargeCarouselOverlay, @NonNull TextView playerLargeChannel,
      @NonNull View playerLargeContainer, @NonNull ImageView playerLargeDownload,
      @NonNull ProgressBar playerLargeDownloadProgress, @NonNull ImageView playerLargeForward,
      @NonNull TextView playerLargeGenre, @NonNull TextView playerLargeLabelOfflineMode,
      @NonNull ImageView playerLargeLike, @NonNull TextView playerLargeLyricsContainer,
      @NonNull ImageView playerLargeLyricsFullScreen, @NonNull TextView playerLargePeople,
      @NonNull ImageView playerLargePlay, @NonNull TextView playerLargePlaylistname,
      @NonNull ProgressBar playerLargeProgressbar, @NonNull SeekBar playerLargeSeekbar,
      @NonNull View playerLargeTopContainer, @NonNull TextView playerLargeTrack,
      @NonNull TextView playerLargeTrackLength, @NonNull TextView playerLargeTrackPosition,
      @NonNull View playerSmallBottomBorder, @NonNull View playerSmallContainer,
      @NonNull SimpleDraweeView playerSmallCover, @NonNull ImageView playerSmallLike,
      @NonNull TextView playerSmallPeople, @NonNull ImageView playerSmallPlay,
      @NonNull ProgressBar playerSmallProgress, @NonNull ProgressBar playerSmallProgressbar,
      @NonNull View playerSmallTopBorder, @NonNull TextView playerSmallTrack,
      @NonNull View playerTracklistContainer, @NonNull AppCompatImageView playerUpDown,
      @NonNull RealtimeBlurView rbvBlur, @NonNull RealtimeBlurView rbvBlurTracklist,
      @NonNull CommonDownloadButton tracklistDownloadAll, @NonNull RecyclerView tracklistRecycler,
      @NonNull Button tracklistShuffle, @NonNull ImageView tracklistShuffleImage,
      @NonNull TextView tracklistShuffleText) {
    // Plain field copies with no checks here; the non-null guarantee comes entirely from bind.
    this.rootView = rootView;
    this.motionLayout = motionLayout;
    this.playerLargeBack = playerLargeBack;
    this.playerLargeBtnMenu = playerLargeBtnMenu;
    this.playerLargeBtnToTracklist = playerLargeBtnToTracklist;
    this.playerLargeBtnTracklistRepeat = playerLargeBtnTracklistRepeat;
    this.playerLargeBtnTracklistShuffle = playerLargeBtnTracklistShuffle;
    this.playerLargeCarousel = playerLargeCarousel;
    this.playerLargeCarouselOverlay = playerLargeCarouselOverlay;
    this.playerLargeChannel = playerLargeChannel;
    this.playerLargeContainer = playerLargeContainer;
    this.playerLargeDownload = playerLargeDownload;
    this.playerLargeDownloadProgress = playerLargeDownloadProgress;
    this.playerLargeForward = playerLargeForward;
    this.playerLargeGenre = playerLargeGenre;
    this.playerLargeLabelOfflineMode = playerLargeLabelOfflineMode;
    this.playerLargeLike = playerLargeLike;
    this.playerLargeLyricsContainer = playerLargeLyricsContainer;
    this.playerLargeLyricsFullScreen = playerLargeLyricsFullScreen;
    this.playerLargePeople = playerLargePeople;
    this.playerLargePlay = playerLargePlay;
    this.playerLargePlaylistname = playerLargePlaylistname;
    this.playerLargeProgressbar = playerLargeProgressbar;
    this.playerLargeSeekbar = playerLargeSeekbar;
    this.playerLargeTopContainer = playerLargeTopContainer;
    this.playerLargeTrack = playerLargeTrack;
    this.playerLargeTrackLength = playerLargeTrackLength;
    this.playerLargeTrackPosition = playerLargeTrackPosition;
    this.playerSmallBottomBorder = playerSmallBottomBorder;
    this.playerSmallContainer = playerSmallContainer;
    this.playerSmallCover = playerSmallCover;
    this.playerSmallLike = playerSmallLike;
    this.playerSmallPeople = playerSmallPeople;
    this.playerSmallPlay = playerSmallPlay;
    this.playerSmallProgress = playerSmallProgress;
    this.playerSmallProgressbar = playerSmallProgressbar;
    this.playerSmallTopBorder = playerSmallTopBorder;
    this.playerSmallTrack = playerSmallTrack;
    this.playerTracklistContainer = playerTracklistContainer;
    this.playerUpDown = playerUpDown;
    this.rbvBlur = rbvBlur;
    this.rbvBlurTracklist = rbvBlurTracklist;
    this.tracklistDownloadAll = tracklistDownloadAll;
    this.tracklistRecycler = tracklistRecycler;
    this.tracklistShuffle = tracklistShuffle;
    this.tracklistShuffleImage = tracklistShuffleImage;
    this.tracklistShuffleText = tracklistShuffleText;
  }

  /**
   * Satisfies ViewBinding by returning the tree's top view, which callers attach or set as
   * content.
   */
  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container until it is
   * added to one.
   */
  @NonNull
  public static ViewPlayerNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced directly.
   */
  @NonNull
  public static ViewPlayerNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always giving the inflater false lets it build layout params suited to
    // parent without attaching. The attach is then done explicitly below, so bind always receives
    // the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.view_player_new, parent, false);
    // Attaching happens before bind, so the binding is built on a view that is already in the
    // parent's hierarchy.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child makes bind throw, so the inflate methods never return a partly filled
    // binding.
    return bind(root);
  }

  /**
   * rootView must be the root of a tree shaped like view_player_new, and it must be a
   * MotionLayout, or the cast below throws ClassCastException before any lookup runs.
   */
  @NonNull
  public static ViewPlayerNewBinding bind(@NonNull View rootView) {
    // Holds the ID being checked right now, so that after a failed lookup the error path knows
    // which one was absent.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the return at its end,
    // landing on the error path. Only a run where every lookup succeeds reaches the constructor
    // call.
    missingId: {
      // The root is cast, not searched for, because findChildViewById looks only below the root
      // and would never return the root itself.
      MotionLayout motionLayout = (MotionLayout) rootView;

      // Each step sets id before looking it up. For example, if player_large_back is absent, the
      // break happens while id still equals R.id.player_large_back.
      id = R.id.player_large_back;
      // findChildViewById checks each direct child of rootView, and each child searches its own
      // descendants, so a view nested at any depth below the root is found. Its generic return
      // type is cast on assignment, so a view with the right ID but the wrong class throws
      // ClassCastException here rather than returning null.
      ImageView playerLargeBack = ViewBindings.findChildViewById(rootView, id);
      // A null here means the ID does not exist anywhere under the root; the block is left at
      // once, and no later IDs are checked.
      if (playerLargeBack == null) {
        break missingId;
      }

      id = R.id.player_large_btn_menu;
      ImageView playerLargeBtnMenu = ViewBindings.findChildViewById(rootView, id);
      if (playerLargeBtnMenu == null) {
        break missingId;
      }

      id = R.id.player_large_btn_to_tracklist;
      ImageView playerLargeBtnToTracklist = ViewBindings.findChildViewById(rootView, id);
      if (playerLargeBtnToTracklist == null) {
        break missingId;
      }

      id = R.id.player_large_btn_tracklist_repeat;
      ImageView playerLargeBtnTracklistRepeat = ViewBindings.findChildViewById(rootView, id);
      if (playerLargeBtnTracklistRepeat == null) {
        break missingId;
      }

      id = R.id.player_large_btn_tracklist_shuffle;
      ImageView playerLargeBtnTracklistShuffle = ViewBindings.findChildViewById(rootView, id);
      if (playerLargeBtnTracklistShuffle == null) {
        break missingId;
      }

      // The carousel can sit inside a nested container and still be found, since the search goes
      // down through every child's subtree.
      id = R.id.player_large_carousel;
      ViewPager2 playerLargeCarousel = ViewBindings.findChildViewById(rootView, id);
      if (playerLargeCarousel == null) {
        break missingId;
      }

      id = R.id.player_large_carousel_overlay;
      View playerLargeCarouselOverlay = ViewBindings.findChildViewById(rootView, id);
      if (playerLargeCarouselOverlay == null) {
        break missingId;
      }

      id = R.id.player_large_channel;
      TextView playerLargeChannel = ViewBindings.findChildViewById(rootView, id);
      if (playerLargeChannel == null) {
        break missingId;
      }

      id = R.id.player_large_container;
      View playerLargeContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerLargeContainer == null) {
        break missingId;
      }

      id = R.id.player_large_download;
      ImageView playerLargeDownload = ViewBindings.findChildViewById(rootView, id);
      if (playerLargeDownload == null) {
        break missingId;
      }

      id = R.id.player_large_download_progress;
      ProgressBar playerLargeDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (playerLargeDownloadProgress == null) {
        break missingId;
      }

      id = R.id.player_large_forward;
      ImageView playerLargeForward = ViewBindings.findChildViewById(rootView, id);
      if (playerLargeForward == null) {
        break missingId;
      }

      id = R.id.player_large_genre;
      TextView playerLargeGenre = ViewBindings.findChildViewById(rootView, id);
      if (playerLargeGenre == null) {
        break missingId;
      }

      id = R.id.player_large_label_offline_mode;
      TextView playerLargeLabelOfflineMode = ViewBindings.findChildViewById(rootView, id);
      if (playerLargeLabelOfflineMode == null) {
        break missingId;
      }

      id = R.id.player_large_like;
      ImageView playerLargeLike = ViewBindings.findChildViewById(rootView, id);
      if (playerLargeLike == null) {
        break missingId;
      }

      id = R.id.player_large_lyrics_container;
      TextView playerLargeLyricsContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerLargeLyricsContainer == null) {
        break missingId;
      }

      id = R.id.player_large_lyrics_full_screen;
      ImageView playerLargeLyricsFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (playerLargeLyricsFullScreen == null) {
        break missingId;
      }

      id = R.id.player_large_people;
      TextView playerLargePeople = ViewBindings.findChildViewById(rootView, id);
      if (playerLargePeople == null) {
        break missingId;
      }

      id = R.id.player_large_play;
      ImageView playerLargePlay = ViewBindings.findChildViewById(rootView, id);
      if (playerLargePlay == null) {
        break missingId;
      }

      id = R.id.player_large_playlistname;
      TextView playerLargePlaylistname = ViewBindings.findChildViewById(rootView, id);
      if (playerLargePlaylistname == null) {
        break missingId;
      }

      id = R.id.player_large_progressbar;
      ProgressBar playerLargeProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (playerLargeProgressbar == null) {
        break missingId;
      }

      id = R.id.player_large_seekbar;
      SeekBar playerLargeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (playerLargeSeekbar == null) {
        break missingId;
      }

      id = R.id.player_large_top_container;
      View playerLargeTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerLargeTopContainer == null) {
        break missingId;
      }

      id = R.id.player_large_track;
      TextView playerLargeTrack = ViewBindings.findChildViewById(rootView, id);
      if (playerLargeTrack == null) {
        break missingId;
      }

      id = R.id.player_large_track_length;
      TextView playerLargeTrackLength = ViewBindings.findChildViewById(rootView, id);
      if (playerLargeTrackLength == null) {
        break missingId;
      }

      id = R.id.player_large_track_position;
      TextView playerLargeTrackPosition = ViewBindings.findChildViewById(rootView, id);
      if (playerLargeTrackPosition == null) {
        break missingId;
      }

      id = R.id.player_small_bottom_border;
      View playerSmallBottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (playerSmallBottomBorder == null) {
        break missingId;
      }

      id = R.id.player_small_container;
      View playerSmallContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerSmallContainer == null) {
        break missingId;
      }

      // This lookup needs the library's SimpleDraweeView class to be the actual type inflated for
      // this ID, or the assignment's cast fails.
      id = R.id.player_small_cover;
      SimpleDraweeView playerSmallCover = ViewBindings.findChildViewById(rootView, id);
      if (playerSmallCover == null) {
        break missingId;
      }

      id = R.id.player_small_like;
      ImageView playerSmallLike = ViewBindings.findChildViewById(rootView, id);
      if (playerSmallLike == null) {
        break missingId;
      }

      id = R.id.player_small_people;
      TextView playerSmallPeople = ViewBindings.findChildViewById(rootView, id);
      if (playerSmallPeople == null) {
        break missingId;
      }

      id = R.id.player_small_play;
      ImageView playerSmallPlay = ViewBindings.findChildViewById(rootView, id);
      if (playerSmallPlay == null) {
        break missingId;
      }

      id = R.id.player_small_progress;
      ProgressBar playerSmallProgress = ViewBindings.findChildViewById(rootView, id);
      if (playerSmallProgress == null) {
        break missingId;
      }

      id = R.id.player_small_progressbar;
      ProgressBar playerSmallProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (playerSmallProgressbar == null) {
        break missingId;
      }

      id = R.id.player_small_top_border;
      View playerSmallTopBorder = ViewBindings.findChildViewById(rootView, id);
      if (playerSmallTopBorder == null) {
        break missingId;
      }

      id = R.id.player_small_track;
      TextView playerSmallTrack = ViewBindings.findChildViewById(rootView, id);
      if (playerSmallTrack == null) {
        break missingId;
      }

      id = R.id.player_tracklist_container;
      View playerTracklistContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerTracklistContainer == null) {
        break missingId;
      }

      id = R.id.player_up_down;
      AppCompatImageView playerUpDown = ViewBindings.findChildViewById(rootView, id);
      if (playerUpDown == null) {
        break missingId;
      }

      // rbv_blur and rbv_blur_tracklist are looked up separately, so one can be missing while the
      // other exists, and the error will name whichever comes first in this order.
      id = R.id.rbv_blur;
      RealtimeBlurView rbvBlur = ViewBindings.findChildViewById(rootView, id);
      if (rbvBlur == null) {
        break missingId;
      }

      id = R.id.rbv_blur_tracklist;
      RealtimeBlurView rbvBlurTracklist = ViewBindings.findChildViewById(rootView, id);
      if (rbvBlurTracklist == null) {
        break missingId;
      }

      id = R.id.tracklist_download_all;
      CommonDownloadButton tracklistDownloadAll = ViewBindings.findChildViewById(rootView, id);
      if (tracklistDownloadAll == null) {
        break missingId;
      }

      id = R.id.tracklist_recycler;
      RecyclerView tracklistRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tracklistRecycler == null) {
        break missingId;
      }

      id = R.id.tracklist_shuffle;
      Button tracklistShuffle = ViewBindings.findChildViewById(rootView, id);
      if (tracklistShuffle == null) {
        break missingId;
      }

      id = R.id.tracklist_shuffle_image;
      ImageView tracklistShuffleImage = ViewBindings.findChildViewById(rootView, id);
      if (tracklistShuffleImage == null) {
        break missingId;
      }

      id = R.id.tracklist_shuffle_text;
      TextView tracklistShuffleText = ViewBindings.findChildViewById(rootView, id);
      if (tracklistShuffleText == null) {
        break missingId;
      }

      // Reached only when all 46 child lookups returned non-null. rootView is cast again and
      // passed as both the root and motionLayout, so the two fields refer to one object.
      return new ViewPlayerNewBinding((MotionLayout) rootView, motionLayout, playerLargeBack,
          playerLargeBtnMenu, playerLargeBtnToTracklist, playerLargeBtnTracklistRepeat,
          playerLargeBtnTracklistShuffle, playerLargeCarousel, playerLargeCarouselOverlay,
          playerLargeChannel, playerLargeContainer, playerLargeDownload, playerLargeDownloadProgress,
          playerLargeForward, playerLargeGenre, playerLargeLabelOfflineMode, playerLargeLike,
          playerLargeLyricsContainer, playerLargeLyricsFullScreen, playerLargePeople,
          playerLargePlay, playerLargePlaylistname, playerLargeProgressbar, playerLargeSeekbar,
          playerLargeTopContainer, playerLargeTrack, playerLargeTrackLength, playerLargeTrackPosition,
          playerSmallBottomBorder, playerSmallContainer, playerSmallCover, playerSmallLike,
          playerSmallPeople, playerSmallPlay, playerSmallProgress, playerSmallProgressbar,
          playerSmallTopBorder, playerSmallTrack, playerTracklistContainer, playerUpDown, rbvBlur,
          rbvBlurTracklist, tracklistDownloadAll, tracklistRecycler, tracklistShuffle,
          tracklistShuffleImage, tracklistShuffleText);
    }
    // id still holds the ID whose lookup failed, and getResourceName turns it into a readable
    // "package:type/name" string. If several views are missing, only the first in lookup order is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that does not match this binding, rather than returning null, so callers
    // never receive a binding with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
