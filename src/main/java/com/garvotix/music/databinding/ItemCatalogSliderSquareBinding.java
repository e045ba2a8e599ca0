/*
 * Holds typed references to the views of the item_catalog_slider_square layout, so callers do not
 * need to look them up again. Either inflate overload builds the layout and passes its root to
 * bind. bind finds each required child by id in a fixed order and wraps the included title view in
 * its own ItemRecommendationsTitleBinding. If any view is missing, bind throws an exception naming
 * that id. All fields are final and set once in the private constructor, so an instance only
 * exists when every view was found.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemCatalogSliderSquareBinding implements ViewBinding {
/**
 * Private and returned through getRoot; it is typed LinearLayout because bind casts the root to
 * that class.
 */
@NonNull
private final LinearLayout rootView;

@NonNull
public final ConstraintLayout container;

@NonNull
public final SimpleDraweeView item1Iv;

@NonNull
public final ImageView item1Logo;

@NonNull
public final TextView item1Tv;

@NonNull
public final SimpleDraweeView item2Iv;

@NonNull
public final ImageView item2Logo;

@NonNull
public final TextView item2Tv;

/**
 * Holds the nested binding for the included title layout, not the raw view, so its text view is
 * reached as itemRecommendationsTitle.title.
 */
@NonNull
public final ItemRecommendationsTitleBinding itemRecommendationsTitle;

@NonNull
public final RecyclerView recycler;

private ItemCatalogSliderSquareBinding(@NonNull LinearLayout rootView,
                                       @NonNull ConstraintLayout container,
                                       @NonNull SimpleDraweeView item1Iv,
                                       @NonNull ImageView item1Logo,
                                       @NonNull TextView item1Tv,
                                       @NonNull SimpleDraweeView item2Iv,
                                       @NonNull ImageView item2Logo,
                                       @NonNull TextView item2Tv,
                                       @NonNull ItemRecommendationsTitleBinding itemRecommendationsTitle,
                                       @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.container = container;
    this.item1Iv = item1Iv;
    this.item1Logo = item1Logo;
    this.item1Tv = item1Tv;
    this.item2Iv = item2Iv;
    this.item2Logo = item2Logo;
    this.item2Tv = item2Tv;
    this.itemRecommendationsTitle = itemRecommendationsTitle;
    this.recycler = recycler;
}

@Override
@NonNull
public LinearLayout getRoot() {
    return rootView;
}

@NonNull
public static ItemCatalogSliderSquareBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot derive layout params for the root from a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
}

@NonNull
public static ItemCatalogSliderSquareBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent without
    // attaching, so the returned view is the layout root itself. When attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View view = inflater.inflate(R.layout.item_catalog_slider_square, parent, false);
    if (attachToParent) {
        parent.addView(view);
    }
    return bind(view);
}

@NonNull
public static ItemCatalogSliderSquareBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed and can be put in the message.
    int id;
    // The lookups run in order and the first null breaks out of this block, skipping every later
    // lookup; only a full set of views reaches the constructor call.
    missingId: {
        id = R.id.container;
        ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
        if (container == null) {
            break missingId;
        }

        id = R.id.item_1_iv;
        SimpleDraweeView item1Iv = ViewBindings.findChildViewById(rootView, id);
        if (item1Iv == null) {
            break missingId;
        }

        id = R.id.item_1_logo;
        ImageView item1Logo = ViewBindings.findChildViewById(rootView, id);
        if (item1Logo == null) {
            break missingId;
        }

        id = R.id.item_1_tv;
        TextView item1Tv = ViewBindings.findChildViewById(rootView, id);
        if (item1Tv == null) {
            break missingId;
        }

        id = R.id.item_2_iv;
        SimpleDraweeView item2Iv = ViewBindings.findChildViewById(rootView, id);
        if (item2Iv == null) {
            break missingId;
        }

        id = R.id.item_2_logo;
        ImageView item2Logo = ViewBindings.findChildViewById(rootView, id);
        if (item2Logo == null) {
            break missingId;
        }

        id = R.id.item_2_tv;
        TextView item2Tv = ViewBindings.findChildViewById(rootView, id);
        if (item2Tv == null) {
            break missingId;
        }

        id = R.id.item_recommendations_title;
        // Fetched as a plain View because it is the root of an included layout.
        // ItemRecommendationsTitleBinding.bind then requires a TextView with id title under it,
        // and throws its own exception naming that id if it is absent.
        View itemRecommendationsTitle = ViewBindings.findChildViewById(rootView, id);
        if (itemRecommendationsTitle == null) {
            break missingId;
        }
        ItemRecommendationsTitleBinding binditemRecommendationsTitle = ItemRecommendationsTitleBinding.bind(itemRecommendationsTitle);

        id = R.id.recycler;
        RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
        if (recycler == null) {
            break missingId;
        }

        // The cast assumes the layout's root is a LinearLayout; any other root type throws
        // ClassCastException here.
        return new ItemCatalogSliderSquareBinding((LinearLayout) rootView, container, item1Iv,
                item1Logo, item1Tv, item2Iv, item2Logo, item2Tv, binditemRecommendationsTitle,
                recycler);
    }
    // Converts the numeric id into its resource name. For example, if item_2_logo is missing, id
    // still holds R.id.item_2_logo, so the message names item_2_logo and the later lookups never
    // ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
