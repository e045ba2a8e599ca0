/*
 * Wraps the bottom-menu dialog layout in an object whose final fields hold its views, so callers
 * reach each view without repeated lookups. Either inflate method builds the view tree from
 * R.layout.dialog_bottom_menu and hands it to bind. bind finds each required child by id, wraps
 * every menu-item row in a ViewBottomMenuItemBinding, and builds the instance only when every
 * lookup has succeeded. A missing view stops binding at the first gap and throws with that view's
 * resource name. All fields are set once in the private constructor, so one instance stays tied to
 * one inflated tree.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class DialogBottomMenuBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. It is the same object as container, because
   * bind casts the one root view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for one item row. bind finds the row's view by id and passes it to
   * ViewBottomMenuItemBinding.bind, so callers reach the row's own child views through this field
   * rather than through a raw View.
   */
  @NonNull
  public final ViewBottomMenuItemBinding addToPlaylistContainer;

  @NonNull
  public final ImageView backgroundCover;

  @NonNull
  public final ImageView backgroundCoverForPlaylist;

  @NonNull
  public final TextView buttonClose;

  /**
   * Not a separate child: bind assigns the root view itself here, so container and getRoot()
   * return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * A Fresco SimpleDraweeView rather than a plain ImageView, unlike the two background images, so
   * loading an image here goes through that library's drawee API.
   */
  @NonNull
  public final SimpleDraweeView cover;

  @NonNull
  public final FrameLayout coverForPlaylist;

  @NonNull
  public final TextView descriptionTextview;

  @NonNull
  public final ViewBottomMenuItemBinding downloadContainer;

  @NonNull
  public final ImageView enazaLogoSmall;

  @NonNull
  public final ViewBottomMenuItemBinding goToAlbumContainer;

  @NonNull
  public final ViewBottomMenuItemBinding goToArtistContainer;

  @NonNull
  public final ViewBottomMenuItemBinding infoAboutArtistContainer;

  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final ViewBottomMenuItemBinding likeContainer;

  @NonNull
  public final ViewBottomMenuItemBinding lockUnlockPlaylistContainer;

  @NonNull
  public final ViewBottomMenuItemBinding removeContainer;

  @NonNull
  public final ViewBottomMenuItemBinding renamePlaylistContainer;

  @NonNull
  public final ViewBottomMenuItemBinding repeatContainer;

  @NonNull
  public final ViewBottomMenuItemBinding shareContainer;

  @NonNull
  public final ViewBottomMenuItemBinding shuffleContainer;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final View transparentView;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null. It only stores references and does no work of its own.
   */
  private DialogBottomMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewBottomMenuItemBinding addToPlaylistContainer,
      @NonNull ImageView backgroundCover, @NonNull ImageView backgroundCoverForPlaylist,
      @NonNull TextView buttonClose, @NonNull ConstraintLayout container,
      @NonNull SimpleDraweeView cover, @NonNull FrameLayout coverForPlaylist,
      @NonNull TextView descriptionTextview,
      @NonNull ViewBottomMenuItemBinding downloadContainer, @NonNull ImageView enazaLogoSmall,
      @NonNull ViewBottomMenuItemBinding goToAlbumContainer,
      @NonNull ViewBottomMenuItemBinding goToArtistContainer,
      @NonNull ViewBottomMenuItemBinding infoAboutArtistContainer,
      @NonNull LinearLayout layoutButtons, @NonNull ViewBottomMenuItemBinding likeContainer,
      @NonNull ViewBottomMenuItemBinding lockUnlockPlaylistContainer,
      @NonNull ViewBottomMenuItemBinding removeContainer,
      @NonNull ViewBottomMenuItemBinding renamePlaylistContainer,
      @NonNull ViewBottomMenuItemBinding repeatContainer,
      @NonNull ViewBottomMenuItemBinding shareContainer,
      @NonNull ViewBottomMenuItemBinding shuffleContainer, @NonNull TextView subtitle,
      @NonNull TextView title, @NonNull View transparentView) {
    this.rootView = rootView;
    this.addToPlaylistContainer = addToPlaylistContainer;
    this.backgroundCover = backgroundCover;
    this.backgroundCoverForPlaylist = backgroundCoverForPlaylist;
    this.buttonClose = buttonClose;
    this.container = container;
    this.cover = cover;
    this.coverForPlaylist = coverForPlaylist;
    this.descriptionTextview = descriptionTextview;
    this.downloadContainer = downloadContainer;
    this.enazaLogoSmall = enazaLogoSmall;
    this.goToAlbumContainer = goToAlbumContainer;
    this.goToArtistContainer = goToArtistContainer;
    this.infoAboutArtistContainer = infoAboutArtistContainer;
    this.layoutButtons = layoutButtons;
    this.likeContainer = likeContainer;
    this.lockUnlockPlaylistContainer = lockUnlockPlaylistContainer;
    this.removeContainer = removeContainer;
    this.renamePlaylistContainer = renamePlaylistContainer;
    this.repeatContainer = repeatContainer;
    this.shareContainer = shareContainer;
    this.shuffleContainer = shuffleContainer;
    this.subtitle = subtitle;
    this.title = title;
    this.transparentView = transparentView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Variant with no parent: the root gets no layout params from a parent, and nothing is attached.
   */
  @NonNull
  public static DialogBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false even when a parent is given. The parent then only supplies
    // layout params for the root, attaching is done below by addView, and the returned root is
    // always the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_bottom_menu, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException, so
    // callers must pass a parent in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a tree from inflate or one inflated elsewhere. rootView must be a ConstraintLayout or
   * the casts throw ClassCastException, and every required id must be found among its descendants.
   */
  @NonNull
  public static DialogBottomMenuBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // not found.
    int id;
    // Labelled block: any failed lookup breaks out to the throw after it and skips the return.
    // Lookups run in the order written, so only the first missing view is reported. For example,
    // if button_close is absent, the three earlier lookups succeed, id holds R.id.button_close
    // when the break happens, and the message names that id.
    missingId: {
      id = R.id.add_to_playlist_container;
      View addToPlaylistContainer = ViewBindings.findChildViewById(rootView, id);
      if (addToPlaylistContainer == null) {
        break missingId;
      }
      // Wrapped only after the null check, so a nested binding is built only for a view that was
      // found.
      ViewBottomMenuItemBinding binding_addToPlaylistContainer = ViewBottomMenuItemBinding.bind(addToPlaylistContainer);

      id = R.id.background_cover;
      ImageView backgroundCover = ViewBindings.findChildViewById(rootView, id);
      if (backgroundCover == null) {
        break missingId;
      }

      id = R.id.background_cover_for_playlist;
      ImageView backgroundCoverForPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (backgroundCoverForPlaylist == null) {
        break missingId;
      }

      id = R.id.button_close;
      TextView buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      // No lookup and no null check: the container is the root itself, cast to ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.cover;
      SimpleDraweeView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.cover_for_playlist;
      FrameLayout coverForPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (coverForPlaylist == null) {
        break missingId;
      }

      id = R.id.description_textview;
      TextView descriptionTextview = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextview == null) {
        break missingId;
      }

      id = R.id.download_container;
      View downloadContainer = ViewBindings.findChildViewById(rootView, id);
      if (downloadContainer == null) {
        break missingId;
      }
      ViewBottomMenuItemBinding binding_downloadContainer = ViewBottomMenuItemBinding.bind(downloadContainer);

      id = R.id.enaza_logo_small;
      ImageView enazaLogoSmall = ViewBindings.findChildViewById(rootView, id);
      if (enazaLogoSmall == null) {
        break missingId;
      }

      id = R.id.go_to_album_container;
      View goToAlbumContainer = ViewBindings.findChildViewById(rootView, id);
      if (goToAlbumContainer == null) {
        break missingId;
      }
      ViewBottomMenuItemBinding binding_goToAlbumContainer = ViewBottomMenuItemBinding.bind(goToAlbumContainer);

      id = R.id.go_to_artist_container;
      View goToArtistContainer = ViewBindings.findChildViewById(rootView, id);
      if (goToArtistContainer == null) {
        break missingId;
      }
      ViewBottomMenuItemBinding binding_goToArtistContainer = ViewBottomMenuItemBinding.bind(goToArtistContainer);

      id = R.id.info_about_artist_container;
      View infoAboutArtistContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoAboutArtistContainer == null) {
        break missingId;
      }
      ViewBottomMenuItemBinding binding_infoAboutArtistContainer = ViewBottomMenuItemBinding.bind(infoAboutArtistContainer);

      id = R.id.layout_buttons;
      LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.like_container;
      View likeContainer = ViewBindings.findChildViewById(rootView, id);
      if (likeContainer == null) {
        break missingId;
      }
      ViewBottomMenuItemBinding binding_likeContainer = ViewBottomMenuItemBinding.bind(likeContainer);

      id = R.id.lock_unlock_playlist_container;
      View lockUnlockPlaylistContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockUnlockPlaylistContainer == null) {
        break missingId;
      }
      ViewBottomMenuItemBinding binding_lockUnlockPlaylistContainer = ViewBottomMenuItemBinding.bind(lockUnlockPlaylistContainer);

      id = R.id.remove_container;
      View removeContainer = ViewBindings.findChildViewById(rootView, id);
      if (removeContainer == null) {
        break missingId;
      }
      ViewBottomMenuItemBinding binding_removeContainer = ViewBottomMenuItemBinding.bind(removeContainer);

      id = R.id.rename_playlist_container;
      View renamePlaylistContainer = ViewBindings.findChildViewById(rootView, id);
      if (renamePlaylistContainer == null) {
        break missingId;
      }
      ViewBottomMenuItemBinding binding_renamePlaylistContainer = ViewBottomMenuItemBinding.bind(renamePlaylistContainer);

      id = R.id.repeat_container;
      View repeatContainer = ViewBindings.findChildViewById(rootView, id);
      if (repeatContainer == null) {
        break missingId;
      }
      ViewBottomMenuItemBinding binding_repeatContainer = ViewBottomMenuItemBinding.bind(repeatContainer);

      id = R.id.share_container;
      View shareContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareContainer == null) {
        break missingId;
      }
      ViewBottomMenuItemBinding binding_shareContainer = ViewBottomMenuItemBinding.bind(shareContainer);

      id = R.id.shuffle_container;
      View shuffleContainer = ViewBindings.findChildViewById(rootView, id);
      if (shuffleContainer == null) {
        break missingId;
      }
      ViewBottomMenuItemBinding binding_shuffleContainer = ViewBottomMenuItemBinding.bind(shuffleContainer);

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.transparentView;
      View transparentView = ViewBindings.findChildViewById(rootView, id);
      if (transparentView == null) {
        break missingId;
      }

      // Reached only when every lookup above has succeeded. The root is cast again here for the
      // rootView field.
      return new DialogBottomMenuBinding((ConstraintLayout) rootView, binding_addToPlaylistContainer,
          backgroundCover, backgroundCoverForPlaylist, buttonClose, container, cover,
          coverForPlaylist, descriptionTextview, binding_downloadContainer, enazaLogoSmall,
          binding_goToAlbumContainer, binding_goToArtistContainer,
          binding_infoAboutArtistContainer, layoutButtons, binding_likeContainer,
          binding_lockUnlockPlaylistContainer, binding_removeContainer,
          binding_renamePlaylistContainer, binding_repeatContainer, binding_shareContainer,
          binding_shuffleContainer, subtitle, title, transparentView);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception
    // message names the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
