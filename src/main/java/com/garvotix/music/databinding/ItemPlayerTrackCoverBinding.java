/*
 * Binds the item_player_track_cover layout: a FrameLayout root holding one Fresco
 * SimpleDraweeView, found by the id image. bind throws NullPointerException naming that id when
 * the view is absent.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemPlayerTrackCoverBinding implements ViewBinding {
@NonNull
private final FrameLayout rootView;

@NonNull
public final SimpleDraweeView image;

/**
 * Called only from bind, after the image lookup has succeeded.
 */
private ItemPlayerTrackCoverBinding(@NonNull FrameLayout rootView, @NonNull SimpleDraweeView image) {
    this.rootView = rootView;
    this.image = image;
}

@Override
@NonNull
public FrameLayout getRoot() {
    return rootView;
}

@NonNull
public static ItemPlayerTrackCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static ItemPlayerTrackCoverBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the layout root, not the parent, comes back. addView then
    // needs a non-null parent when attachToParent is true.
    View view = inflater.inflate(R.layout.item_player_track_cover, parent, false);
    if (attachToParent) {
        parent.addView(view);
    }
    return bind(view);
}

@NonNull
public static ItemPlayerTrackCoverBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
        id = R.id.image;
        SimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
        if (image == null) {
            break missingId;
        }

        // Throws ClassCastException if the root is not a FrameLayout.
        return new ItemPlayerTrackCoverBinding((FrameLayout) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
