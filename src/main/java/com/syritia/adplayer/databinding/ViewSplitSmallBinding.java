/*
 * Binds the compact split layout. It has the same mute, pause and skip buttons, skip placeholder
 * and title as the full split view, but no text labels beside the buttons. inflate creates the
 * tree from view_split_small and hands it to bind, which checks five children in order. bind then
 * either builds the binding or throws, naming the first missing id. The child id constants are
 * shared with the larger split layout, so the same R.id values resolve in both.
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

public final class ViewSplitSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton splitViewButtonMute;

  @NonNull
  public final ImageButton splitViewButtonPause;

  @NonNull
  public final ImageButton splitViewButtonSkip;

  @NonNull
  public final Space splitViewSkipPlaceholder;

  @NonNull
  public final TextView splitViewTitle;

  @NonNull
  public final ConstraintLayout viewSplit;

  /**
   * The constructor is private and called only from bind after every child has been found, so no
   * field is ever null.
   */
  private ViewSplitSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton splitViewButtonMute, @NonNull ImageButton splitViewButtonPause,
      @NonNull ImageButton splitViewButtonSkip, @NonNull Space splitViewSkipPlaceholder,
      @NonNull TextView splitViewTitle, @NonNull ConstraintLayout viewSplit) {
    this.rootView = rootView;
    this.splitViewButtonMute = splitViewButtonMute;
    this.splitViewButtonPause = splitViewButtonPause;
    this.splitViewButtonSkip = splitViewButtonSkip;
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
  public static ViewSplitSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSplitSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, with parent supplying only layout params. Attaching happens
    // next and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_split_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, with mute and pause present but skip missing, the lookups stop at
   * split_view_button_skip, and the placeholder and title are never searched.
   */
  @NonNull
  public static ViewSplitSmallBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.split_view_button_mute;
      ImageButton splitViewButtonMute = ViewBindings.findChildViewById(rootView, id);
      if (splitViewButtonMute == null) {
        break missingId;
      }

      id = R.id.split_view_button_pause;
      ImageButton splitViewButtonPause = ViewBindings.findChildViewById(rootView, id);
      if (splitViewButtonPause == null) {
        break missingId;
      }

      id = R.id.split_view_button_skip;
      ImageButton splitViewButtonSkip = ViewBindings.findChildViewById(rootView, id);
      if (splitViewButtonSkip == null) {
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

      // The root itself serves as viewSplit. A root of any other type throws ClassCastException at
      // this cast.
      ConstraintLayout viewSplit = (ConstraintLayout) rootView;

      return new ViewSplitSmallBinding((ConstraintLayout) rootView, splitViewButtonMute,
          splitViewButtonPause, splitViewButtonSkip, splitViewSkipPlaceholder, splitViewTitle,
          viewSplit);
    }
    // This is reachable only by break, so id identifies the missing child. Its resource name makes
    // the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
