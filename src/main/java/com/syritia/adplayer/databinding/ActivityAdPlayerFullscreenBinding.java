/*
 * Wraps the fullscreen ad layout, whose root view is itself the container, so binding needs no
 * child lookups. Callers inflate or bind once, then use getRoot or adplayerFullscreenContainer,
 * which return the same FrameLayout.
 */
package com.syritia.adplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syritia.adplayer.R;

public final class ActivityAdPlayerFullscreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adplayerFullscreenContainer;

  private ActivityAdPlayerFullscreenBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adplayerFullscreenContainer) {
    this.rootView = rootView;
    this.adplayerFullscreenContainer = adplayerFullscreenContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdPlayerFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdPlayerFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false means parent only supplies layout params. The add
    // happens separately below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ad_player_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdPlayerFullscreenBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Root and container are one view. The cast throws ClassCastException if rootView is not a
    // FrameLayout.
    FrameLayout adplayerFullscreenContainer = (FrameLayout) rootView;

    return new ActivityAdPlayerFullscreenBinding((FrameLayout) rootView, adplayerFullscreenContainer
        );
  }
}
