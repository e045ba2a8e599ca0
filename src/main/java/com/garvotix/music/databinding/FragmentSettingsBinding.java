/*
 * Gives typed access to the fragment_settings layout, by inflation or from an existing root, and
 * resolves thirty required child views into public final fields. Both inflate overloads end in
 * bind. bind looks the ids up one after another, in alphabetical order of the field names, and
 * stops at the first one it cannot find. A missing view, or a view of the wrong class, makes bind
 * throw, so the layout and this class must change together. The root must be a ConstraintLayout.
 */
package com.garvotix.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvotix.music.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose return type is narrowed to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bonusDescription;

  @NonNull
  public final ImageView bonusIcon;

  @NonNull
  public final ProgressBar bonusProgressButton;

  @NonNull
  public final TextView bonusTitle;

  @NonNull
  public final LinearLayout bonusView;

  @NonNull
  public final Button btnSubscriptionRenew;

  @NonNull
  public final LinearLayout containerAboutService;

  @NonNull
  public final LinearLayout containerChooseLanguage;

  @NonNull
  public final LinearLayout containerDownloadWhenLike;

  /**
   * Typed ConstraintLayout, while most containers here are LinearLayout. The view with this id
   * must be a ConstraintLayout or a subclass, or the typed assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout containerFeedback;

  @NonNull
  public final LinearLayout containerGenres;

  @NonNull
  public final LinearLayout containerLogout;

  @NonNull
  public final LinearLayout containerSubscriptionManagement;

  @NonNull
  public final LinearLayout containerTheme;

  @NonNull
  public final ConstraintLayout containerUserSubscription;

  @NonNull
  public final TextView feedbackText;

  /**
   * A Guideline is a ConstraintLayout helper view, but it is still a required child, so removing
   * its id from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guidelineSubscription;

  /**
   * Needs the Material ShapeableImageView class; a plain ImageView under this id would fail the
   * assignment in bind.
   */
  @NonNull
  public final ShapeableImageView imageSubscription;

  @NonNull
  public final TextView phoneUser;

  @NonNull
  public final TextView profileCurrentLanguage;

  @NonNull
  public final LinearLayout profileLayout;

  @NonNull
  public final NestedScrollView scrollview;

  /**
   * Both switches are SwitchCompat, which is not a subclass of the platform Switch. The layout
   * must therefore declare these ids as SwitchCompat or a subclass.
   */
  @NonNull
  public final SwitchCompat switchDownloadWhenLike;

  @NonNull
  public final SwitchCompat switchTheme;

  @NonNull
  public final TextView textViewLogout;

  @NonNull
  public final TextView tvSubscriptionSubtitle;

  @NonNull
  public final TextView tvSubscriptionTitle;

  @NonNull
  public final LinearLayout versionContainer;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextView versionUpdate;

  /**
   * Arguments are positional and many share a type. Two TextView arguments swapped here or in bind
   * would still compile, but each field would then point at the other view.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bonusDescription, @NonNull ImageView bonusIcon,
      @NonNull ProgressBar bonusProgressButton, @NonNull TextView bonusTitle,
      @NonNull LinearLayout bonusView, @NonNull Button btnSubscriptionRenew,
      @NonNull LinearLayout containerAboutService, @NonNull LinearLayout containerChooseLanguage,
      @NonNull LinearLayout containerDownloadWhenLike, @NonNull ConstraintLayout containerFeedback,
      @NonNull LinearLayout containerGenres, @NonNull LinearLayout containerLogout,
      @NonNull LinearLayout containerSubscriptionManagement, @NonNull LinearLayout containerTheme,
      @NonNull ConstraintLayout containerUserSubscription, @NonNull TextView feedbackText,
      @NonNull Guideline guidelineSubscription, @NonNull ShapeableImageView imageSubscription,
      @NonNull TextView phoneUser, @NonNull TextView profileCurrentLanguage,
      @NonNull LinearLayout profileLayout, @NonNull NestedScrollView scrollview,
      @NonNull SwitchCompat switchDownloadWhenLike, @NonNull SwitchCompat switchTheme,
      @NonNull TextView textViewLogout, @NonNull TextView tvSubscriptionSubtitle,
      @NonNull TextView tvSubscriptionTitle, @NonNull LinearLayout versionContainer,
      @NonNull TextView versionText, @NonNull TextView versionUpdate) {
    // Every field is final and assigned only here, so a binding keeps pointing at the views it was
    // built from, even if the layout is inflated again elsewhere.
    this.rootView = rootView;
    this.bonusDescription = bonusDescription;
    this.bonusIcon = bonusIcon;
    this.bonusProgressButton = bonusProgressButton;
    this.bonusTitle = bonusTitle;
    this.bonusView = bonusView;
    this.btnSubscriptionRenew = btnSubscriptionRenew;
    this.containerAboutService = containerAboutService;
    this.containerChooseLanguage = containerChooseLanguage;
    this.containerDownloadWhenLike = containerDownloadWhenLike;
    this.containerFeedback = containerFeedback;
    this.containerGenres = containerGenres;
    this.containerLogout = containerLogout;
    this.containerSubscriptionManagement = containerSubscriptionManagement;
    this.containerTheme = containerTheme;
    this.containerUserSubscription = containerUserSubscription;
    this.feedbackText = feedbackText;
    this.guidelineSubscription = guidelineSubscription;
    this.imageSubscription = imageSubscription;
    this.phoneUser = phoneUser;
    this.profileCurrentLanguage = profileCurrentLanguage;
    this.profileLayout = profileLayout;
    this.scrollview = scrollview;
    this.switchDownloadWhenLike = switchDownloadWhenLike;
    this.switchTheme = switchTheme;
    this.textViewLogout = textViewLogout;
    this.tvSubscriptionSubtitle = tvSubscriptionSubtitle;
    this.tvSubscriptionTitle = tvSubscriptionTitle;
    this.versionContainer = versionContainer;
    this.versionText = versionText;
    this.versionUpdate = versionUpdate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so its layout params apply, while the inflated
    // root, not the parent, is returned. attachToParent true with a null parent throws
    // NullPointerException in addView.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if it throws while attachToParent is true, the root stays added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // The first null breaks out of the block. If both switch_theme and version_text are missing,
    // id ends as R.id.switch_theme and the message names that id, while version_text is never
    // checked.
    missingId: {
      id = R.id.bonus_description;
      // The result is cast to the variable's type on assignment, so a view of another class under
      // this id throws ClassCastException here instead of breaking out to the missing-view
      // message.
      TextView bonusDescription = ViewBindings.findChildViewById(rootView, id);
      if (bonusDescription == null) {
        break missingId;
      }

      id = R.id.bonus_icon;
      ImageView bonusIcon = ViewBindings.findChildViewById(rootView, id);
      if (bonusIcon == null) {
        break missingId;
      }

      // This id, and containerUserSubscription, tvSubscriptionSubtitle and tvSubscriptionTitle,
      // are spelled in camel case unlike the rest; each R.id reference must match the layout
      // spelling exactly.
      id = R.id.bonusProgressButton;
      ProgressBar bonusProgressButton = ViewBindings.findChildViewById(rootView, id);
      if (bonusProgressButton == null) {
        break missingId;
      }

      id = R.id.bonus_title;
      TextView bonusTitle = ViewBindings.findChildViewById(rootView, id);
      if (bonusTitle == null) {
        break missingId;
      }

      id = R.id.bonus_view;
      LinearLayout bonusView = ViewBindings.findChildViewById(rootView, id);
      if (bonusView == null) {
        break missingId;
      }

      id = R.id.btn_subscription_renew;
      // Button also accepts its subclasses, such as the AppCompat and Material buttons, so the
      // layout may use either for this id.
      Button btnSubscriptionRenew = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscriptionRenew == null) {
        break missingId;
      }

      id = R.id.container_about_service;
      LinearLayout containerAboutService = ViewBindings.findChildViewById(rootView, id);
      if (containerAboutService == null) {
        break missingId;
      }

      id = R.id.container_choose_language;
      LinearLayout containerChooseLanguage = ViewBindings.findChildViewById(rootView, id);
      if (containerChooseLanguage == null) {
        break missingId;
      }

      id = R.id.container_download_when_like;
      LinearLayout containerDownloadWhenLike = ViewBindings.findChildViewById(rootView, id);
      if (containerDownloadWhenLike == null) {
        break missingId;
      }

      id = R.id.container_feedback;
      // One of two lookups typed ConstraintLayout. A LinearLayout under container_feedback would
      // throw here rather than be reported as missing.
      ConstraintLayout containerFeedback = ViewBindings.findChildViewById(rootView, id);
      if (containerFeedback == null) {
        break missingId;
      }

      id = R.id.container_genres;
      LinearLayout containerGenres = ViewBindings.findChildViewById(rootView, id);
      if (containerGenres == null) {
        break missingId;
      }

      id = R.id.container_logout;
      LinearLayout containerLogout = ViewBindings.findChildViewById(rootView, id);
      if (containerLogout == null) {
        break missingId;
      }

      id = R.id.container_subscription_management;
      LinearLayout containerSubscriptionManagement = ViewBindings.findChildViewById(rootView, id);
      if (containerSubscriptionManagement == null) {
        break missingId;
      }

      id = R.id.container_theme;
      LinearLayout containerTheme = ViewBindings.findChildViewById(rootView, id);
      if (containerTheme == null) {
        break missingId;
      }

      id = R.id.containerUserSubscription;
      ConstraintLayout containerUserSubscription = ViewBindings.findChildViewById(rootView, id);
      if (containerUserSubscription == null) {
        break missingId;
      }

      id = R.id.feedback_text;
      TextView feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.guideline_subscription;
      Guideline guidelineSubscription = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSubscription == null) {
        break missingId;
      }

      id = R.id.image_subscription;
      ShapeableImageView imageSubscription = ViewBindings.findChildViewById(rootView, id);
      if (imageSubscription == null) {
        break missingId;
      }

      id = R.id.phone_user;
      TextView phoneUser = ViewBindings.findChildViewById(rootView, id);
      if (phoneUser == null) {
        break missingId;
      }

      id = R.id.profile_current_language;
      TextView profileCurrentLanguage = ViewBindings.findChildViewById(rootView, id);
      if (profileCurrentLanguage == null) {
        break missingId;
      }

      id = R.id.profile_layout;
      LinearLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.scrollview;
      // Views inside scrollview are still found by the later lookups, because the search covers
      // every descendant of the root, not just its direct children.
      NestedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.switch_download_when_like;
      SwitchCompat switchDownloadWhenLike = ViewBindings.findChildViewById(rootView, id);
      if (switchDownloadWhenLike == null) {
        break missingId;
      }

      id = R.id.switch_theme;
      SwitchCompat switchTheme = ViewBindings.findChildViewById(rootView, id);
      if (switchTheme == null) {
        break missingId;
      }

      id = R.id.text_view_logout;
      TextView textViewLogout = ViewBindings.findChildViewById(rootView, id);
      if (textViewLogout == null) {
        break missingId;
      }

      id = R.id.tvSubscriptionSubtitle;
      TextView tvSubscriptionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionSubtitle == null) {
        break missingId;
      }

      id = R.id.tvSubscriptionTitle;
      TextView tvSubscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionTitle == null) {
        break missingId;
      }

      id = R.id.version_container;
      LinearLayout versionContainer = ViewBindings.findChildViewById(rootView, id);
      if (versionContainer == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.version_update;
      TextView versionUpdate = ViewBindings.findChildViewById(rootView, id);
      if (versionUpdate == null) {
        break missingId;
      }

      // The root cast happens only here, after all thirty lookups succeed. A layout with a
      // different root class therefore throws ClassCastException instead of producing the
      // missing-view message.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, bonusDescription, bonusIcon,
          bonusProgressButton, bonusTitle, bonusView, btnSubscriptionRenew, containerAboutService,
          containerChooseLanguage, containerDownloadWhenLike, containerFeedback, containerGenres,
          containerLogout, containerSubscriptionManagement, containerTheme,
          containerUserSubscription, feedbackText, guidelineSubscription, imageSubscription,
          phoneUser, profileCurrentLanguage, profileLayout, scrollview, switchDownloadWhenLike,
          switchTheme, textViewLogout, tvSubscriptionSubtitle, tvSubscriptionTitle,
          versionContainer, versionText, versionUpdate);
    }
    // getResourceName returns the package, type and entry, so the message reads like one ending in
    // id/switch_theme and names the layout id to restore.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so nothing in the signatures of bind or the inflate
    // overloads signals that it can be thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
