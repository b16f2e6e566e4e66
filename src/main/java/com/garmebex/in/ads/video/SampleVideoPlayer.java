package com.garmebex.in.ads.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * VideoView that forwards completion to listeners added with addCompletionListener and swallows
 * playback errors.
 */
public class SampleVideoPlayer extends VideoView {

    public interface VideoCompletionListener {

        public void onVideoCompleted();

    }

    /**
     * The listeners to be notified when the video completes.
     */
    private final List<VideoCompletionListener> completionListeners =
            new ArrayList<VideoCompletionListener>(1);

    public SampleVideoPlayer(Context context) {
        super(context);
        initListeners();
    }

    public SampleVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public SampleVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    /**
     * Initializes listeners, controllers and listeners to override
     * default behavior.
     */
    private void initListeners() {
        // Create a media controller anchored to this view.
        MediaController mediaController = new MediaController(getContext());
        mediaController.setAnchorView(this);

        // Listen for completion events.
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // reset() returns the player to its idle state, so a new source must be set and
                // prepared before it can play again.
                mediaPlayer.reset();
                // Re-set the display to this view's surface.
                mediaPlayer.setDisplay(getHolder());
                // Listeners run in the order added; one added twice runs twice.
                for (VideoCompletionListener completionListener : completionListeners) {
                    completionListener.onVideoCompleted();
                }
            }
        });

        // Disable the error callback, which will also call the completion callback.
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            // Returning true marks the error as handled, so no completion callback follows and
            // completion listeners hear nothing of failures.
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // Don't call onCompletion/onError listeners.
                return true;
            }
        });
    }

    // Prevent anyone from overriding the completion listener.
    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        // Every constructor installs the completion listener through super in initListeners; this
        // override keeps it from being replaced.
        throw new UnsupportedOperationException();
    }

    public void play() {
        // Start the video.
        start();
    }

    /**
     * Must not be null: entries are called without a check when playback completes.
     */
    public void addCompletionListener(VideoCompletionListener completionListener) {
        completionListeners.add(completionListener);
    }

}
