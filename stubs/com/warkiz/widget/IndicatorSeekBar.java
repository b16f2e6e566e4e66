// Stand-in for the IndicatorSeekBar library (which no registry serves): a plain SeekBar whose indicator text (the
// format with ${PROGRESS} replaced) is given as its content description instead of a bubble.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {
    private String indicatorTextFormat = "${PROGRESS}";

    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setContentDescription(indicatorTextFormat.replace("${PROGRESS}", Integer.toString(progress)));
                listener.onSeeking(new SeekParams(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }

    public void setIndicatorTextFormat(String format) {
        indicatorTextFormat = format;
        setContentDescription(format.replace("${PROGRESS}", Integer.toString(getProgress())));
    }
}
