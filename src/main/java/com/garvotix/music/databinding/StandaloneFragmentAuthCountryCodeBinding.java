/*
 * Binds the standalone_fragment_auth_country_code layout, a ConstraintLayout root with a toolbar,
 * a search EditText and clear ImageView, a RecyclerView, a not-matches TextView and a shimmer
 * container. The shimmer has two IDs: shimmer_country_code_container is kept as a plain View,
 * while shimmer_country_code_container_content is wrapped in a nested CountryCodeShimmerBinding.
 * bind checks seven IDs in field order and builds the binding only when all of them resolve.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class StandaloneFragmentAuthCountryCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClearText;

  @NonNull
  public final EditText editTextSearchCode;

  @NonNull
  public final RecyclerView recyclerAuthCountryCode;

  /**
   * This is kept as a plain View and is looked up separately from the nested binding below, which
   * uses its own ID.
   */
  @NonNull
  public final View shimmerCountryCodeContainer;

  /**
   * This is built by CountryCodeShimmerBinding.bind on the view with ID
   * shimmer_country_code_container_content.
   */
  @NonNull
  public final CountryCodeShimmerBinding shimmerCountryCodeContainerContent;

  @NonNull
  public final TextView textViewNotMatchesCountry;

  @NonNull
  public final MaterialToolbar toolbar;

  private StandaloneFragmentAuthCountryCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClearText, @NonNull EditText editTextSearchCode,
      @NonNull RecyclerView recyclerAuthCountryCode, @NonNull View shimmerCountryCodeContainer,
      @NonNull CountryCodeShimmerBinding shimmerCountryCodeContainerContent,
      @NonNull TextView textViewNotMatchesCountry, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnClearText = btnClearText;
    this.editTextSearchCode = editTextSearchCode;
    this.recyclerAuthCountryCode = recyclerAuthCountryCode;
    this.shimmerCountryCodeContainer = shimmerCountryCodeContainer;
    this.shimmerCountryCodeContainerContent = shimmerCountryCodeContainerContent;
    this.textViewNotMatchesCountry = textViewNotMatchesCountry;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StandaloneFragmentAuthCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StandaloneFragmentAuthCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the inflated layout; the parent argument, if any, only
    // provides layout parameters.
    View root = inflater.inflate(R.layout.standalone_fragment_auth_country_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StandaloneFragmentAuthCountryCodeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // Order: btn_clear_text, edit_text_search_code, recycler_auth_country_code, the two shimmer
    // IDs, text_view_not_matches_country, then toolbar. The first null lookup decides the reported
    // name.
    missingId: {
      id = R.id.btn_clear_text;
      ImageView btnClearText = ViewBindings.findChildViewById(rootView, id);
      if (btnClearText == null) {
        break missingId;
      }

      id = R.id.edit_text_search_code;
      EditText editTextSearchCode = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearchCode == null) {
        break missingId;
      }

      id = R.id.recycler_auth_country_code;
      RecyclerView recyclerAuthCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAuthCountryCode == null) {
        break missingId;
      }

      id = R.id.shimmer_country_code_container;
      View shimmerCountryCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerCountryCodeContainer == null) {
        break missingId;
      }

      id = R.id.shimmer_country_code_container_content;
      // Because it is typed View, this step fails only when the ID is absent.
      View shimmerCountryCodeContainerContent = ViewBindings.findChildViewById(rootView, id);
      if (shimmerCountryCodeContainerContent == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so if it throws, that exception
      // propagates and the text and toolbar checks never run.
      CountryCodeShimmerBinding binding_shimmerCountryCodeContainerContent = CountryCodeShimmerBinding.bind(shimmerCountryCodeContainerContent);

      id = R.id.text_view_not_matches_country;
      TextView textViewNotMatchesCountry = ViewBindings.findChildViewById(rootView, id);
      if (textViewNotMatchesCountry == null) {
        break missingId;
      }

      // The toolbar ID name also appears in the about-service binding. R.id values are shared
      // across layouts, but this lookup is scoped to this rootView.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new StandaloneFragmentAuthCountryCodeBinding((ConstraintLayout) rootView, btnClearText,
          editTextSearchCode, recyclerAuthCountryCode, shimmerCountryCodeContainer,
          binding_shimmerCountryCodeContainerContent, textViewNotMatchesCountry, toolbar);
    }
    // For example, with every view present except text_view_not_matches_country, id holds that ID
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
