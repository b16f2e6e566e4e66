// Stand-in for SwipeToDismissUndoList (de.timroes, which no registry serves): swiping a row of a list sideways
// removes it; an undo bar offers it back until it hides, then the removal is final.
package de.timroes.swipetodismiss;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SwipeDismissList implements View.OnTouchListener {

    /** Told that the row at position was swiped away; returns how to take that back, or null if it can't be. */
    public interface OnDismissCallback {
        Undoable onDismiss(AbsListView listView, int position);
    }

    /** Takes back one removal (undo) or makes it final (discard). */
    public abstract static class Undoable {
        /** The text of the undo bar; null for the default. */
        public String getTitle() {
            return null;
        }

        public abstract void undo();

        public void discard() {
        }
    }

    private final AbsListView listView;
    private final OnDismissCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int slop;
    private int autoHideDelay = 5000;
    private boolean requireTouchBeforeDismiss = true;
    private float downX, downY;
    private int downPosition = AbsListView.INVALID_POSITION;
    private Undoable pending;
    private PopupWindow undoBar;
    private final Runnable hideUndo = new Runnable() {
        @Override
        public void run() {
            discardUndo();
        }
    };

    public SwipeDismissList(AbsListView listView, OnDismissCallback callback) {
        this.listView = listView;
        this.callback = callback;
        this.slop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
        listView.setOnTouchListener(this);
    }

    /** Milliseconds the undo bar stays. */
    public void setAutoHideDelay(int delay) {
        autoHideDelay = delay;
    }

    /** Whether the undo bar's countdown waits for the next touch of the list. */
    public void setRequireTouchBeforeDismiss(boolean require) {
        requireTouchBeforeDismiss = require;
    }

    /** Makes a removal that can still be undone final, and hides the undo bar. */
    public void discardUndo() {
        handler.removeCallbacks(hideUndo);
        if (undoBar != null) undoBar.dismiss();
        undoBar = null;
        if (pending != null) pending.discard();
        pending = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downPosition = listView.pointToPosition((int) downX, (int) downY);
                if (pending != null && requireTouchBeforeDismiss) startCountdown();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX, dy = event.getY() - downY;
                if (downPosition != AbsListView.INVALID_POSITION && Math.abs(dx) > listView.getWidth() / 3f
                        && Math.abs(dx) > 2 * Math.abs(dy) && Math.abs(dx) > slop) {
                    dismiss(downPosition);
                    downPosition = AbsListView.INVALID_POSITION;
                    return true;
                }
                downPosition = AbsListView.INVALID_POSITION;
                break;
            case MotionEvent.ACTION_CANCEL:
                downPosition = AbsListView.INVALID_POSITION;
                break;
        }
        return false;
    }

    private void dismiss(int position) {
        discardUndo();
        pending = callback.onDismiss(listView, position);
        if (pending == null) return;
        showUndoBar(pending.getTitle());
        if (!requireTouchBeforeDismiss) startCountdown();
    }

    private void startCountdown() {
        handler.removeCallbacks(hideUndo);
        handler.postDelayed(hideUndo, autoHideDelay);
    }

    private void showUndoBar(String title) {
        LinearLayout bar = new LinearLayout(listView.getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xEE323232);
        TextView text = new TextView(listView.getContext());
        text.setTextColor(0xFFFFFFFF);
        text.setText(title != null ? title : "Item deleted");
        bar.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button undo = new Button(listView.getContext());
        undo.setText("Undo");
        undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Undoable undoable = pending;
                pending = null;
                discardUndo();
                if (undoable != null) undoable.undo();
            }
        });
        bar.addView(undo);
        int padding = Math.round(8 * listView.getResources().getDisplayMetrics().density);
        bar.setPadding(2 * padding, padding, padding, padding);
        undoBar = new PopupWindow(bar, listView.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        if (listView.getWindowToken() != null)
            undoBar.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, padding);
    }
}
