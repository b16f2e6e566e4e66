package ui.widget.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * The drop-down the train search box fills with a train's stations (boarding and destination).
 */
public class SpinnerView extends Spinner {

    public SpinnerView(Context context) {
        super(context);
    }

    public SpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
