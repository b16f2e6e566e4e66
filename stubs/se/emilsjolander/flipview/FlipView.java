// Stand-in for the android-flipview library (which no registry serves). A plain view: it shows the adapter's
// current page, with no flip animation.
package se.emilsjolander.flipview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/** Pages from a ListAdapter, one at a time. */
public class FlipView extends FrameLayout {

    public interface OnFlipListener {
        void onFlippedToPage(FlipView v, int position, long id);
    }

    public interface OnOverFlipListener {
        void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious, float overFlipDistance,
                        float flipDistancePerPage);
    }

    private ListAdapter adapter;
    private OverFlipMode overFlipMode = OverFlipMode.GLOW;
    private OnFlipListener onFlipListener;
    private OnOverFlipListener onOverFlipListener;

    public FlipView(Context context) {
        super(context);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFlipListener(OnFlipListener listener) {
        onFlipListener = listener;
    }

    public void setOnOverFlipListener(OnOverFlipListener listener) {
        onOverFlipListener = listener;
    }

    public void setOverFlipMode(OverFlipMode mode) {
        overFlipMode = mode;
    }

    /** Shows the adapter's first page. */
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter != null && adapter.getCount() > 0) {
            addView(adapter.getView(0, null, this));
            if (onFlipListener != null) onFlipListener.onFlippedToPage(this, 0, adapter.getItemId(0));
        }
    }

    /** Hints that a next page exists by peeking at it; this plain stand-in draws no peek. */
    public void peakNext(boolean once) {
    }
}
