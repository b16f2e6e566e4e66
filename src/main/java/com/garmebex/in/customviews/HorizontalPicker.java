/*
 * Builds a scrolling row of text choices from the android:entries attribute and tracks the
 * selected index. The constructor puts one TextView per entry into a single horizontal
 * LinearLayout, and each choice's click handler stores its index and then notifies the listener,
 * if one is set. Every change of selection ends in showSelection, which restyles the whole row.
 * Setting the selection in code restyles the row but does not notify the listener.
 */
package com.garmebex.in.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of choices (android:entries) of which one is selected; tapping a choice selects it. The
 * selection is the choice's index.
 */
public class HorizontalPicker extends HorizontalScrollView {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private final LinearLayout row;
    /**
     * Starts at 0, so the first choice shows as selected until changed; an index outside the row
     * leaves every choice dimmed.
     */
    private int selectedItem;
    private OnItemSelectedListener listener;

    public HorizontalPicker(Context context) {
        this(context, null);
    }

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
        TypedArray values = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = values.getTextArray(0);
        values.recycle();
        // Without an entries attribute the row stays empty and the styling loop does nothing.
        if (entries != null) {
            // 12 dp in pixels: at density 2.0 this is 24 px on the sides and 12 px above and
            // below.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            for (int i = 0; i < entries.length; i++) {
                TextView choice = new TextView(context);
                choice.setText(entries[i]);
                choice.setGravity(Gravity.CENTER);
                choice.setPadding(padding, padding / 2, padding, padding / 2);
                // A final copy of the loop index, captured by the click handler so each choice
                // reports its own position.
                final int index = i;
                choice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectedItem(index);
                        if (listener != null) {
                            listener.onItemSelected(index);
                        }
                    }
                });
                row.addView(choice);
            }
        }
        showSelection();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int index) {
        selectedItem = index;
        showSelection();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private void showSelection() {
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView choice = (TextView) row.getChildAt(i);
            // The selected choice is bold and fully opaque; the rest are normal weight at half
            // opacity.
            choice.setTypeface(null, i == selectedItem ? Typeface.BOLD : Typeface.NORMAL);
            choice.setAlpha(i == selectedItem ? 1f : 0.5f);
        }
    }
}
