/*
 * Declares two callbacks: one for a clicked View, and one spelled OnClick that receives a date and
 * a day as strings.
 */
package com.garmebex.in.common;

import android.view.View;

public interface CalendarClickListener {
	void onClick(View v);

	void OnClick(String date, String day);
}
