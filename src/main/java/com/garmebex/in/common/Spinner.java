package com.garmebex.in.common;

/**
 * Told which row of a CommonSpinner / CommonSpinnerNew list dialog the user picked.
 */
public interface Spinner {

    void listOnClick(int position);
}
