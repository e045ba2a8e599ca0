/*
 * Binds the fragment_bonus_rules layout, whose ConstraintLayout root holds a
 * CommonButtonWith2Texts, a plain View, an ImageView, an inner ConstraintLayout and a WebView.
 * inflate builds the tree and hands it to bind. bind resolves the five ids in order and either
 * constructs the binding or throws, naming the first id it could not find.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.garvotix.music.move.CommonButtonWith2Texts;

public final class FragmentBonusRulesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Its type is the app's own CommonButtonWith2Texts class, so the view under bonusButton must be
   * that class or a subclass.
   */
  @NonNull
  public final CommonButtonWith2Texts bonusButton;

  @NonNull
  public final View bonusButtonFromRulesGradient;

  @NonNull
  public final ImageView ivCross;

  /**
   * This is a child found by id, distinct from rootView, although both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout rulesLayout;

  @NonNull
  public final WebView rulesWebView;

  private FragmentBonusRulesBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButtonWith2Texts bonusButton,
      @NonNull View bonusButtonFromRulesGradient, @NonNull ImageView ivCross,
      @NonNull ConstraintLayout rulesLayout, @NonNull WebView rulesWebView) {
    this.rootView = rootView;
    this.bonusButton = bonusButton;
    this.bonusButtonFromRulesGradient = bonusButtonFromRulesGradient;
    this.ivCross = ivCross;
    this.rulesLayout = rulesLayout;
    this.rulesWebView = rulesWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBonusRulesBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached root with no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBonusRulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled only by the addView below, which needs a non-null parent when it
    // is true.
    View root = inflater.inflate(R.layout.fragment_bonus_rules, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBonusRulesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bonusButton;
      // The assignment casts to CommonButtonWith2Texts, so a view of another class under this id
      // fails with ClassCastException, not with the missing-view exception.
      CommonButtonWith2Texts bonusButton = ViewBindings.findChildViewById(rootView, id);
      if (bonusButton == null) {
        break missingId;
      }

      id = R.id.bonusButtonFromRulesGradient;
      View bonusButtonFromRulesGradient = ViewBindings.findChildViewById(rootView, id);
      if (bonusButtonFromRulesGradient == null) {
        break missingId;
      }

      id = R.id.ivCross;
      ImageView ivCross = ViewBindings.findChildViewById(rootView, id);
      if (ivCross == null) {
        break missingId;
      }

      id = R.id.rulesLayout;
      // findChildViewById searches below rootView, so this has to be a descendant and not the root
      // itself, even though both are ConstraintLayouts.
      ConstraintLayout rulesLayout = ViewBindings.findChildViewById(rootView, id);
      if (rulesLayout == null) {
        break missingId;
      }

      id = R.id.rules_web_view;
      // A mismatch with WebView surfaces as ClassCastException here; only a missing id reaches the
      // exception at the end.
      WebView rulesWebView = ViewBindings.findChildViewById(rootView, id);
      if (rulesWebView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast fails after all five lookups have
      // succeeded.
      return new FragmentBonusRulesBinding((ConstraintLayout) rootView, bonusButton,
          bonusButtonFromRulesGradient, ivCross, rulesLayout, rulesWebView);
    }
    // id holds the failed lookup. For example, a missing rules_web_view produces "Missing required
    // view with ID: " followed by that id's package-qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
