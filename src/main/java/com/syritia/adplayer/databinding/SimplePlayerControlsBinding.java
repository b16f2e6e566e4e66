/*
 * Binds the ad player controls layout: a LinearLayout root holding fullscreen, mute, unmute, play
 * and pause controls, a seek bar and a frame container. inflate builds the view tree and passes it
 * to bind. bind looks up each required child by id in a fixed order, then either returns a binding
 * with every field set or throws, naming the first id not found. All fields are final, so a
 * binding keeps the views that existed when bind ran.
 */
package com.syritia.adplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syritia.adplayer.R;

public final class SimplePlayerControlsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton adFullscreen;

  @NonNull
  public final ImageView adMuteAv;

  @NonNull
  public final ImageView adPauseAv;

  @NonNull
  public final ImageView adPlayAv;

  @NonNull
  public final SeekBar adSeekbarAv;

  @NonNull
  public final FrameLayout adUiContainerAv;

  @NonNull
  public final ImageView adUnmuteAv;

  private SimplePlayerControlsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton adFullscreen, @NonNull ImageView adMuteAv, @NonNull ImageView adPauseAv,
      @NonNull ImageView adPlayAv, @NonNull SeekBar adSeekbarAv,
      @NonNull FrameLayout adUiContainerAv, @NonNull ImageView adUnmuteAv) {
    this.rootView = rootView;
    this.adFullscreen = adFullscreen;
    this.adMuteAv = adMuteAv;
    this.adPauseAv = adPauseAv;
    this.adPlayAv = adPlayAv;
    this.adSeekbarAv = adSeekbarAv;
    this.adUiContainerAv = adUiContainerAv;
    this.adUnmuteAv = adUnmuteAv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimplePlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimplePlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only provides layout params. The explicit addView that
    // follows needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.simple_player_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the seven children with ViewBindings.findChildViewById, which searches beneath
   * rootView. A null from any lookup jumps out of the labeled block and skips construction. For
   * example, if ad_pause_av is absent, id ends as R.id.ad_pause_av, and ad_play_av and the later
   * ids are never tried.
   */
  @NonNull
  public static SimplePlayerControlsBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.ad_fullscreen;
      ImageButton adFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (adFullscreen == null) {
        break missingId;
      }

      id = R.id.ad_mute_av;
      ImageView adMuteAv = ViewBindings.findChildViewById(rootView, id);
      if (adMuteAv == null) {
        break missingId;
      }

      id = R.id.ad_pause_av;
      ImageView adPauseAv = ViewBindings.findChildViewById(rootView, id);
      if (adPauseAv == null) {
        break missingId;
      }

      id = R.id.ad_play_av;
      ImageView adPlayAv = ViewBindings.findChildViewById(rootView, id);
      if (adPlayAv == null) {
        break missingId;
      }

      id = R.id.ad_seekbar_av;
      SeekBar adSeekbarAv = ViewBindings.findChildViewById(rootView, id);
      if (adSeekbarAv == null) {
        break missingId;
      }

      id = R.id.ad_ui_container_av;
      FrameLayout adUiContainerAv = ViewBindings.findChildViewById(rootView, id);
      if (adUiContainerAv == null) {
        break missingId;
      }

      id = R.id.ad_unmute_av;
      ImageView adUnmuteAv = ViewBindings.findChildViewById(rootView, id);
      if (adUnmuteAv == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. Any other root type fails here with
      // ClassCastException, even after all seven children were found.
      return new SimplePlayerControlsBinding((LinearLayout) rootView, adFullscreen, adMuteAv,
          adPauseAv, adPlayAv, adSeekbarAv, adUiContainerAv, adUnmuteAv);
    }
    // This is reached only through break missingId. getResourceName turns the numeric id into its
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
