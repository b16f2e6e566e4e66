/*
 * Keeps a CoverFlowView's scroll position valid when its adapter's data changes, then rebuilds and
 * redraws the view. It edits the view's package-private fields directly, so coverFlowView must be
 * set before onChanged fires.
 */
package com.garmebex.in.homepageslider;

import android.database.DataSetObserver;

@SuppressWarnings("rawtypes")
class CoverFlowDataObserver extends DataSetObserver {
	
	CoverFlowView coverFlowView;

	@SuppressWarnings("unchecked")
	@Override
	public void onChanged() {
		int count = coverFlowView.adapter.getCount();
		// If the old top index still exists, wrap scrollPosition by the old count. Example: count
		// 10, half 3, position -5 gives -2, then 8, then 5.
		if ((coverFlowView.topImagePosition % coverFlowView.itemCount) <= count - 1) {
			coverFlowView.scrollPosition = coverFlowView.scrollPosition + coverFlowView.halfVisibleCount;
			while (coverFlowView.scrollPosition < 0 || coverFlowView.scrollPosition >= coverFlowView.itemCount) {
				if (coverFlowView.scrollPosition < 0) {
					coverFlowView.scrollPosition = coverFlowView.scrollPosition + coverFlowView.itemCount;
				} else if (coverFlowView.scrollPosition >= coverFlowView.itemCount) {
					coverFlowView.scrollPosition = coverFlowView.scrollPosition - coverFlowView.itemCount;
				}
			}
			coverFlowView.scrollPosition = coverFlowView.scrollPosition - coverFlowView.halfVisibleCount;
		} else {
			coverFlowView.scrollPosition = count - coverFlowView.halfVisibleCount - 1;
		}
		// The count is updated only after the wrap, and prepareLayout throws if the new count is
		// below 3.
		coverFlowView.itemCount = count;
		coverFlowView.prepareLayout();
		coverFlowView.requestLayout();
		coverFlowView.invalidate();
		super.onChanged();
	}

	@Override
	public void onInvalidated() {
		super.onInvalidated();
	}

}
