/*
 * Keeps at most one radio button checked across this layout's whole subtree, however deeply it is
 * nested. When a child is added, listenTo walks it and gives each RadioButton it finds the shared
 * listener; when a button becomes checked, that listener walks the tree from this layout and
 * unchecks every other RadioButton.
 */
package com.garmebex.in.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may stand in several rows (nested layouts): checking one button
 * unchecks the others, wherever they are.
 */
public class MultiRowRadioGroup extends LinearLayout {

    /**
     * Set for the duration of the unchecking walk, so any listener call the walk triggers returns
     * without starting a nested walk.
     */
    private boolean updating;

    private final CompoundButton.OnCheckedChangeListener exclusive = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Only a button becoming checked starts the walk; unchecks, including those the walk
            // itself makes, are ignored.
            if (!isChecked || updating) {
                return;
            }
            updating = true;
            uncheckOthers(MultiRowRadioGroup.this, button);
            updating = false;
        }
    };

    public MultiRowRadioGroup(Context context) {
        super(context);
        // Only this constructor forces vertical orientation; the XML constructor keeps whatever
        // the layout attributes give.
        setOrientation(VERTICAL);
    }

    public MultiRowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs only for views added directly to this layout, so buttons must already be inside a row
     * when that row is added.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        listenTo(child);
    }

    private void listenTo(View view) {
        // Setting the shared listener replaces any checked-change listener the button already had.
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(exclusive);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                listenTo(group.getChildAt(i));
            }
        }
    }

    private void uncheckOthers(View view, CompoundButton checked) {
        if (view instanceof RadioButton) {
            if (view != checked) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), checked);
            }
        }
    }
}
