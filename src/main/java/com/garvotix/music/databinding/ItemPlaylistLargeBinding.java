/*
 * Binds the item_playlist_large layout. inflate builds it, and bind finds the cover FrameLayout,
 * the included menu button, and the name and size text views, in that order. The menu button view
 * is wrapped by MenuButtonBinding.bind, so callers reach it through that binding instead of a raw
 * View. A missing view aborts with a NullPointerException naming the first absent id.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class ItemPlaylistLargeBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

/**
 * Typed as FrameLayout, so ImageView methods are not available on this field.
 */
@NonNull
public final FrameLayout coverImageview;

/**
 * Holds the nested binding built from the menu_button view, not the view itself.
 */
@NonNull
public final MenuButtonBinding menuButton;

@NonNull
public final TextView playlistName;

@NonNull
public final TextView playlistSize;

private ItemPlaylistLargeBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull FrameLayout coverImageview,
                                 @NonNull MenuButtonBinding menuButton,
                                 @NonNull TextView playlistName,
                                 @NonNull TextView playlistSize) {
    this.rootView = rootView;
    this.coverImageview = coverImageview;
    this.menuButton = menuButton;
    this.playlistName = playlistName;
    this.playlistSize = playlistSize;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    return rootView;
}

@NonNull
public static ItemPlaylistLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static ItemPlaylistLargeBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
    View view = inflater.inflate(R.layout.item_playlist_large, parent, false);
    if (attachToParent) {
        parent.addView(view);
    }
    return bind(view);
}

@NonNull
public static ItemPlaylistLargeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
        id = R.id.cover_imageview;
        FrameLayout coverImageview = ViewBindings.findChildViewById(rootView, id);
        if (coverImageview == null) {
            break missingId;
        }

        id = R.id.menu_button;
        // Fetched as a plain View first. The null check comes before MenuButtonBinding.bind, so a
        // missing menu_button is reported here under its own id.
        View menuButton = ViewBindings.findChildViewById(rootView, id);
        if (menuButton == null) {
            break missingId;
        }
        MenuButtonBinding bindmenuButton = MenuButtonBinding.bind(menuButton);

        id = R.id.playlist_name;
        TextView playlistName = ViewBindings.findChildViewById(rootView, id);
        if (playlistName == null) {
            break missingId;
        }

        id = R.id.playlist_size;
        TextView playlistSize = ViewBindings.findChildViewById(rootView, id);
        if (playlistSize == null) {
            break missingId;
        }

        // Throws ClassCastException if the root is not a ConstraintLayout.
        return new ItemPlaylistLargeBinding((ConstraintLayout) rootView, coverImageview,
                bindmenuButton, playlistName, playlistSize);
    }
    // For example, when playlist_size is missing, the message names R.id.playlist_size, since
    // every earlier lookup succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
