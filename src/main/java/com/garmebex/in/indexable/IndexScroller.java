/*
 * Draws a vertical strip of section labels over a ListView and turns touches on it into list
 * jumps. The owning view forwards its size changes, draw calls and touch events to the public
 * methods here. setAdapter copies the labels once, so a changed adapter needs setAdapter again.
 * The strip rectangle, the label array and the indexing flag are shared by draw, onTouchEvent and
 * jumpTo, and each divides the strip height evenly among the sections.
 */
package com.garmebex.in.indexable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The index bar of IndexableListView: the adapter's sections (its SectionIndexer's labels) down the
 * list's right edge. Touching or dragging over a label moves the list to the first row of that
 * section; the bar shows while it is touched and after a fling.
 */
public class IndexScroller {

    /**
     * These are the strip width and its margin from the list's edges, in dp; they are multiplied
     * by density to get pixels.
     */
    private static final float BAR_WIDTH_DP = 20, BAR_MARGIN_DP = 5;

    private final ListView listView;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SectionIndexer indexer;
    private String[] sections;
    private RectF bar;
    private boolean visible;
    private boolean indexing;

    public IndexScroller(Context context, ListView listView) {
        this.listView = listView;
        // Pixels per dp, read once; at a density of 3.0, the 20 dp strip becomes 60 px.
        this.density = context.getResources().getDisplayMetrics().density;
        setAdapter(listView.getAdapter());
        // A list that has not been laid out yet has width 0, so the strip stays null until
        // onSizeChanged is called.
        if (listView.getWidth() > 0) {
            onSizeChanged(listView.getWidth(), listView.getHeight(), 0, 0);
        }
    }

    public void setAdapter(Adapter adapter) {
        // Any other adapter, or null, leaves the previous indexer and labels in place. While no
        // indexer is set, onTouchEvent retries on every event.
        if (adapter instanceof SectionIndexer) {
            indexer = (SectionIndexer) adapter;
            Object[] labels = indexer.getSections();
            sections = new String[labels.length];
            for (int i = 0; i < labels.length; i++) {
                sections[i] = String.valueOf(labels[i]);
            }
        }
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        float margin = BAR_MARGIN_DP * density;
        // The strip sits against the right edge: with w=1080 and density 3 the margin is 15 px, so
        // the strip runs from x=1005 to x=1065 and stops 15 px from the top and bottom.
        bar = new RectF(w - margin - BAR_WIDTH_DP * density, margin, w - margin, h - margin);
    }

    public void show() {
        visible = true;
        listView.invalidate();
    }

    public void hide() {
        visible = false;
        listView.invalidate();
    }

    public void draw(Canvas canvas) {
        if (!visible || bar == null || sections == null || sections.length == 0) {
            return;
        }
        paint.setColor(Color.argb(64, 0, 0, 0));
        canvas.drawRoundRect(bar, 5 * density, 5 * density, paint);
        // Each label gets an equal slice. The text size is capped at 12 dp so that a few sections
        // don't draw huge letters, and each baseline sits at 80% of its slice.
        float step = bar.height() / sections.length;
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.min(step, 12 * density));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(sections[i], bar.centerX(), bar.top + step * i + step * 0.8f, paint);
        }
    }

    /** Whether the touch was on the bar (and so moved the list). */
    public boolean onTouchEvent(MotionEvent ev) {
        if (indexer == null) {
            // This picks up an adapter that was set on the list after construction.
            setAdapter(listView.getAdapter());
        }
        if (bar == null || sections == null || indexer == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press inside the strip starts indexing. Later move events are consumed
                // only while that press lasts, and up or cancel ends it.
                if (bar.contains(ev.getX(), ev.getY())) {
                    visible = true;
                    indexing = true;
                    jumpTo(ev.getY());
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (indexing) {
                    jumpTo(ev.getY());
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (indexing) {
                    indexing = false;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void jumpTo(float y) {
        // The slice index comes from the touch's y. With a 600 px strip and 26 sections, each
        // slice is about 23 px, so a touch 100 px below the top gives section 4. The clamp keeps
        // drags above or below the strip on the first or last section.
        int section = (int) ((y - bar.top) / (bar.height() / sections.length));
        section = Math.max(0, Math.min(sections.length - 1, section));
        listView.setSelection(indexer.getPositionForSection(section));
        listView.invalidate();
    }
}
