/*
 * Binds the split view layout: a ConstraintLayout root with mute, pause and skip image buttons,
 * each paired with a text label, plus a skip placeholder space and a title. inflate only builds
 * the tree and then delegates to bind. bind checks the eight children in order and throws on the
 * first missing one. getRoot and viewSplit return the same ConstraintLayout, because viewSplit is
 * the root view itself.
 */
package com.syritia.adplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syritia.adplayer.R;

public final class ViewSplitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton splitViewButtonMute;

  @NonNull
  public final TextView splitViewButtonMuteText;

  @NonNull
  public final ImageButton splitViewButtonPause;

  @NonNull
  public final TextView splitViewButtonPauseText;

  @NonNull
  public final ImageButton splitViewButtonSkip;

  @NonNull
  public final TextView splitViewButtonSkipText;

  @NonNull
  public final Space splitViewSkipPlaceholder;

  @NonNull
  public final TextView splitViewTitle;

  /**
   * This is the same object as rootView, so it is reachable both here and through getRoot.
   */
  @NonNull
  public final ConstraintLayout viewSplit;

  /**
   * The constructor is private, so instances come only from bind, which runs it only after every
   * child lookup succeeds. As a result, no field is ever null.
   */
  private ViewSplitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton splitViewButtonMute, @NonNull TextView splitViewButtonMuteText,
      @NonNull ImageButton splitViewButtonPause, @NonNull TextView splitViewButtonPauseText,
      @NonNull ImageButton splitViewButtonSkip, @NonNull TextView splitViewButtonSkipText,
      @NonNull Space splitViewSkipPlaceholder, @NonNull TextView splitViewTitle,
      @NonNull ConstraintLayout viewSplit) {
    this.rootView = rootView;
    this.splitViewButtonMute = splitViewButtonMute;
    this.splitViewButtonMuteText = splitViewButtonMuteText;
    this.splitViewButtonPause = splitViewButtonPause;
    this.splitViewButtonPauseText = splitViewButtonPauseText;
    this.splitViewButtonSkip = splitViewButtonSkip;
    this.splitViewButtonSkipText = splitViewButtonSkipText;
    this.splitViewSkipPlaceholder = splitViewSkipPlaceholder;
    this.splitViewTitle = splitViewTitle;
    this.viewSplit = viewSplit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSplitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, with parent used only for layout params. Attaching is a
    // separate step and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_split, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each child lookup is checked before the next one runs. Only when all eight are found does
   * control reach the root cast and the constructor. For example, a layout lacking
   * split_view_button_skip_text leaves id at that resource, and split_view_skip_placeholder and
   * split_view_title are never searched.
   */
  @NonNull
  public static ViewSplitBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.split_view_button_mute;
      ImageButton splitViewButtonMute = ViewBindings.findChildViewById(rootView, id);
      if (splitViewButtonMute == null) {
        break missingId;
      }

      id = R.id.split_view_button_mute_text;
      TextView splitViewButtonMuteText = ViewBindings.findChildViewById(rootView, id);
      if (splitViewButtonMuteText == null) {
        break missingId;
      }

      id = R.id.split_view_button_pause;
      ImageButton splitViewButtonPause = ViewBindings.findChildViewById(rootView, id);
      if (splitViewButtonPause == null) {
        break missingId;
      }

      id = R.id.split_view_button_pause_text;
      TextView splitViewButtonPauseText = ViewBindings.findChildViewById(rootView, id);
      if (splitViewButtonPauseText == null) {
        break missingId;
      }

      id = R.id.split_view_button_skip;
      ImageButton splitViewButtonSkip = ViewBindings.findChildViewById(rootView, id);
      if (splitViewButtonSkip == null) {
        break missingId;
      }

      id = R.id.split_view_button_skip_text;
      TextView splitViewButtonSkipText = ViewBindings.findChildViewById(rootView, id);
      if (splitViewButtonSkipText == null) {
        break missingId;
      }

      id = R.id.split_view_skip_placeholder;
      Space splitViewSkipPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (splitViewSkipPlaceholder == null) {
        break missingId;
      }

      id = R.id.split_view_title;
      TextView splitViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (splitViewTitle == null) {
        break missingId;
      }

      // The root needs no lookup; its own reference is cast, which throws ClassCastException if
      // rootView is not a ConstraintLayout.
      ConstraintLayout viewSplit = (ConstraintLayout) rootView;

      return new ViewSplitBinding((ConstraintLayout) rootView, splitViewButtonMute,
          splitViewButtonMuteText, splitViewButtonPause, splitViewButtonPauseText, splitViewButtonSkip,
          splitViewButtonSkipText, splitViewSkipPlaceholder, splitViewTitle, viewSplit);
    }
    // Control arrives here only through break missingId, so id always holds the first absent
    // child's resource. The message uses the resource name rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
