package com.garmebex.in.homepageslider;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Bitmap;

/**
 * The images that a CoverFlowView shows: how many there are and the bitmap of each; the view
 * registers a CoverFlowDataObserver to redraw when they change.
 */
public abstract class CoverFlowAdapter {

	private final DataSetObservable dataSetObservable = new DataSetObservable();

	public abstract int getCount();

	public abstract Bitmap getImage(int position);

	public void registerDataSetObserver(DataSetObserver observer) {
		dataSetObservable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		dataSetObservable.unregisterObserver(observer);
	}

	public void notifyDataSetChanged() {
		dataSetObservable.notifyChanged();
	}
}
