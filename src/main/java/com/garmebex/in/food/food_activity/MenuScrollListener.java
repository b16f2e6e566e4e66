/*
 * Turns the activity's visible footer toolbar into its proceed button with FabTransition as soon
 * as the menu list starts scrolling.
 */
package com.garmebex.in.food.food_activity;

import android.view.View;
import android.widget.AbsListView;

import com.fabtransition.FabTransition;

/** While the menu scrolls, the footer gives way to the proceed button, which takes less room. */
public class MenuScrollListener implements AbsListView.OnScrollListener {
    private final BookAMealNewDecouple activity;

    public MenuScrollListener(BookAMealNewDecouple activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The transform runs only when scrolling leaves idle while the footer is still visible, so
        // it does not repeat once the footer is gone.
        if (scrollState != SCROLL_STATE_IDLE && activity.footerToolbar.getVisibility() == View.VISIBLE) {
            FabTransition.with(activity.proceedFab).transformFrom(activity.footerToolbar);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
