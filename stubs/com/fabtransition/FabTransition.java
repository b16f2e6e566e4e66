// Stand-in for the FabTransition library (which no registry serves): a floating action button turns into a
// view (a footer toolbar) and back.
package com.fabtransition;

import android.view.View;

/** FabTransition.with(fab).transformTo(toolbar): the fab gives way to the toolbar; transformFrom: the reverse. */
public class FabTransition {
    private final View fab;

    private FabTransition(View fab) {
        this.fab = fab;
    }

    public static FabTransition with(View fab) {
        return new FabTransition(fab);
    }

    public void transformTo(View target) {
        fab.setVisibility(View.INVISIBLE);
        target.setVisibility(View.VISIBLE);
    }

    public void transformFrom(View target) {
        target.setVisibility(View.INVISIBLE);
        fab.setVisibility(View.VISIBLE);
    }
}
