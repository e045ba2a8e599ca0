/*
 * Binds item_recommendations_title, a RelativeLayout root with one TextView whose id is title.
 * inflate creates the layout standalone, and ItemCatalogSliderSquareBinding calls bind on its
 * included title view. So a missing title there surfaces as this class's exception.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;

public final class ItemRecommendationsTitleBinding implements ViewBinding {
@NonNull
private final RelativeLayout rootView;

/**
 * The only child view referenced; from the catalog slider binding it is reached as
 * itemRecommendationsTitle.title.
 */
@NonNull
public final TextView title;

private ItemRecommendationsTitleBinding(@NonNull RelativeLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
}

@Override
@NonNull
public RelativeLayout getRoot() {
    return rootView;
}

@NonNull
public static ItemRecommendationsTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static ItemRecommendationsTitleBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true with a null parent throws at
    // addView.
    View view = inflater.inflate(R.layout.item_recommendations_title, parent, false);
    if (attachToParent) {
        parent.addView(view);
    }
    return bind(view);
}

@NonNull
public static ItemRecommendationsTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
        id = R.id.title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            break missingId;
        }

        // When called from ItemCatalogSliderSquareBinding, the included view must itself be a
        // RelativeLayout, or this cast throws ClassCastException.
        return new ItemRecommendationsTitleBinding((RelativeLayout) rootView, title);
    }
    // getResourceName converts the int id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
