package com.microsoft.clarity.nh;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garmebex.in.mobile.R;

/**
 * The data binding of booking_details_activity (BookingGeneratedOrCancelledActivity), as the data
 * binding compiler makes it for a layout without variables: the views, found once.
 */
public class o6 extends ViewDataBinding {

    /** The buttons that open the booking's link. */
    public final Button a, b;
    /** The cancellation alert. */
    public final LinearLayout c;
    /** The cancelled and the booked pictures. */
    public final ImageView d, e;
    /** The booking made. */
    public final LinearLayout f;
    /** The cancellation's message, refund message and title; the booking's message. */
    public final TextView g, h, i, j;

    public o6(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        a = (Button) root.findViewById(R.id.btnBookingDone);
        b = (Button) root.findViewById(R.id.btnCancellationDone);
        c = (LinearLayout) root.findViewById(R.id.llCancellationAlert);
        d = (ImageView) root.findViewById(R.id.ivCancelled);
        e = (ImageView) root.findViewById(R.id.ivBooked);
        f = (LinearLayout) root.findViewById(R.id.llBookingGenerated);
        g = (TextView) root.findViewById(R.id.tvCancellationMessage);
        h = (TextView) root.findViewById(R.id.tvRefundMessage);
        i = (TextView) root.findViewById(R.id.tvCancellationTitle);
        j = (TextView) root.findViewById(R.id.tvBookingMessage);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
