// Stand-in for the IndicatorSeekBar library (which no registry serves): the state of a seek bar as it moves.
package com.warkiz.widget;

public class SeekParams {
    /** The progress the bar is at. */
    public int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
