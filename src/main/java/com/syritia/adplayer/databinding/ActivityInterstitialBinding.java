/*
 * Wraps the inflated activity_interstitial layout and gives typed access to its root, its
 * interstitial container and its progress bar. Both inflate overloads inflate without attaching,
 * optionally add the root to the parent themselves, then pass the root to bind. bind looks each
 * required child up by id and throws with the resource name of the first one it cannot find.
 */
package com.syritia.adplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syritia.adplayer.R;

/**
 * Binds activity_interstitial: a root ConstraintLayout holding the interstitial container, where
 * the placement goes, and the progress bar shown until the ad starts.
 */
public final class ActivityInterstitialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout interstitialContainer;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityInterstitialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout interstitialContainer, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.interstitialContainer = interstitialContainer;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInterstitialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInterstitialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root rather than the parent, which bind then
    // casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_interstitial, parent, false);
    // A non-null parent is required when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInterstitialBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out with id still naming the missing view,
    // so one exception path reports whichever lookup failed.
    missingId: {
      id = R.id.interstitial_container;
      ConstraintLayout interstitialContainer = ViewBindings.findChildViewById(rootView, id);
      if (interstitialContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root passed in must itself be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new ActivityInterstitialBinding((ConstraintLayout) rootView, interstitialContainer,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
