package com.garmebex.in.common;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseArray;

/**
 * A state list whose states may each carry a colour filter, so one drawable can serve all states
 * in different tints.
 */
public class FilterableStateListDrawable extends StateListDrawable {

    private int stateCount = 0;
    private final SparseArray<ColorFilter> filters = new SparseArray<>();

    @Override
    public void addState(int[] stateSet, Drawable drawable) {
        super.addState(stateSet, drawable);
        stateCount++;
    }

    /** Adds the state with the filter the drawable gets while that state is shown. */
    public void addState(int[] stateSet, Drawable drawable, ColorFilter colorFilter) {
        int index = stateCount;
        addState(stateSet, drawable);
        if (colorFilter != null) {
            filters.put(index, colorFilter);
        }
    }

    public ColorFilter getColorFilterForIndex(int index) {
        return filters.get(index);
    }

    @Override
    public boolean selectDrawable(int index) {
        boolean changed = super.selectDrawable(index);
        if (getCurrent() != null) {
            getCurrent().setColorFilter(filters.get(index));
        }
        return changed;
    }
}
