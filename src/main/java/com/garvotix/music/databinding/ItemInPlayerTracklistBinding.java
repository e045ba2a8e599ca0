/*
 * Binds the item_in_player_tracklist row. inflate builds the layout, and bind collects seven child
 * views plus the root, which is also exposed as containerMain. Lookups run in a fixed order, and
 * the first one that is not found aborts with a NullPointerException naming its id. So a binding
 * exists only when every child is present, and all references are final fields set once.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ItemInPlayerTracklistBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final TextView artist;

/**
 * Not a separate child: bind assigns the root itself here, so containerMain and getRoot() return
 * the same object.
 */
@NonNull
public final ConstraintLayout containerMain;

@NonNull
public final SimpleDraweeView cover;

@NonNull
public final CircularProgressIndicator downloadProgress;

@NonNull
public final ImageView downloaded;

@NonNull
public final ImageView dragDrop;

/**
 * A plain View, so only generic View methods are available on it without a cast.
 */
@NonNull
public final View itemSize;

/**
 * downloadProgress is a Material CircularProgressIndicator, while this field is a framework
 * ProgressBar; they are different classes with different APIs.
 */
@NonNull
public final ProgressBar playingProgress;

@NonNull
public final TextView title;

private ItemInPlayerTracklistBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull TextView artist,
                                     @NonNull ConstraintLayout containerMain,
                                     @NonNull SimpleDraweeView cover,
                                     @NonNull CircularProgressIndicator downloadProgress,
                                     @NonNull ImageView downloaded,
                                     @NonNull ImageView dragDrop,
                                     @NonNull View itemSize,
                                     @NonNull ProgressBar playingProgress,
                                     @NonNull TextView title) {
    this.rootView = rootView;
    this.artist = artist;
    this.containerMain = containerMain;
    this.cover = cover;
    this.downloadProgress = downloadProgress;
    this.downloaded = downloaded;
    this.dragDrop = dragDrop;
    this.itemSize = itemSize;
    this.playingProgress = playingProgress;
    this.title = title;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    return rootView;
}

@NonNull
public static ItemInPlayerTracklistBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
}

@NonNull
public static ItemInPlayerTracklistBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
    // The inflater is told not to attach, so the layout root is returned. The manual addView
    // follows, and it throws NullPointerException if attachToParent is true and parent is null.
    View view = inflater.inflate(R.layout.item_in_player_tracklist, parent, false);
    if (attachToParent) {
        parent.addView(view);
    }
    return bind(view);
}

@NonNull
public static ItemInPlayerTracklistBinding bind(@NonNull View rootView) {
    // Keeps the last attempted id, so the code after the block can name the missing view.
    int id;
    missingId: {
        id = R.id.artist;
        TextView artist = ViewBindings.findChildViewById(rootView, id);
        if (artist == null) {
            break missingId;
        }

        // The root layout doubles as the main container
        ConstraintLayout containerMain = (ConstraintLayout) rootView;

        // The root cast above runs once artist is found, before any other lookup. So a root that
        // is not a ConstraintLayout throws ClassCastException even if a later view is also
        // missing.
        id = R.id.cover;
        SimpleDraweeView cover = ViewBindings.findChildViewById(rootView, id);
        if (cover == null) {
            break missingId;
        }

        id = R.id.download_progress;
        CircularProgressIndicator downloadProgress = ViewBindings.findChildViewById(rootView, id);
        if (downloadProgress == null) {
            break missingId;
        }

        id = R.id.downloaded;
        ImageView downloaded = ViewBindings.findChildViewById(rootView, id);
        if (downloaded == null) {
            break missingId;
        }

        id = R.id.drag_drop;
        ImageView dragDrop = ViewBindings.findChildViewById(rootView, id);
        if (dragDrop == null) {
            break missingId;
        }

        id = R.id.item_size;
        View itemSize = ViewBindings.findChildViewById(rootView, id);
        if (itemSize == null) {
            break missingId;
        }

        id = R.id.playing_progress;
        ProgressBar playingProgress = ViewBindings.findChildViewById(rootView, id);
        if (playingProgress == null) {
            break missingId;
        }

        id = R.id.title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            break missingId;
        }

        // The root is cast again here; it is the same object as containerMain.
        return new ItemInPlayerTracklistBinding((ConstraintLayout) rootView, artist, containerMain,
                cover, downloadProgress, downloaded, dragDrop, itemSize, playingProgress, title);
    }
    // For example, if drag_drop is missing, id still holds R.id.drag_drop, so the message names
    // drag_drop and the item_size, playing_progress and title lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
