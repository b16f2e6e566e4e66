/*
 * A ListView that can own an IndexScroller and passes drawing, touch, adapter and size changes on
 * to it. The fast-scroll flag decides whether the indexer exists at all. Each touch goes to the
 * indexer first. If the indexer does not take it, a gesture detector, created on first use,
 * watches for flings to show the indexer, and the list then scrolls as usual. setAdapter reaches
 * the indexer only if the indexer already exists when the call is made.
 */
package com.garmebex.in.indexable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Custom listview
 *
 *
 */
public class IndexableListView extends ListView {

    /**
     * This flag shadows the framework's own fast-scroll state. super.setFastScrollEnabled is never
     * called, so the built-in scroller stays off.
     */
    private boolean fastScrollEnabled = false;
    private IndexScroller indexer = null;
    private GestureDetector gestureDetector = null;

    public IndexableListView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexableListView(Context context) {
        super(context);
    }

    @Override
    public boolean isFastScrollEnabled() {
        return fastScrollEnabled;
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        this.fastScrollEnabled = enabled;
        if (fastScrollEnabled) {
            if (indexer == null) {
                // The indexer is created once and reused. Calling this again with true keeps the
                // same instance.
                indexer = new IndexScroller(getContext(), this);
            }
        } else {
            if (indexer != null) {
                // The indexer is hidden before its reference is dropped. After that, draw and
                // touch skip it.
                indexer.hide();
                indexer = null;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The indexer is drawn after the list, so it appears on top of the rows.
        super.draw(canvas);
        if (indexer != null) {
            indexer.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the indexer takes the event, neither the gesture detector nor the list sees it.
        if (indexer != null && indexer.onTouchEvent(ev)) {
            return true;
        } else {
            if (gestureDetector == null) {
                gestureDetector = new GestureDetector(getContext(),
                        new GestureDetector.SimpleOnGestureListener() {
                            @Override
                            public boolean onFling(MotionEvent e1,
                                                    MotionEvent e2, float velocityX, float velocityY) {
                                // The indexer may have been removed after this listener was made,
                                // so the null check is done when the fling happens.
                                if (indexer != null) {
                                    indexer.show();
                                }
                                return super.onFling(e1, e2, velocityX, velocityY);
                            }
                        });
            }
            // The detector only watches here. Its return value is ignored, and the list still
            // handles the event.
            gestureDetector.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (indexer != null) {
            indexer.setAdapter(adapter);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (indexer != null) {
            indexer.onSizeChanged(w, h, oldw, oldh);
        }
    }

}
