package com.garmebex.in.mobile.databinding;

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
public class BookingDetailsActivityBinding extends ViewDataBinding {

    /** The buttons that open the booking's link. */
    public final Button btnBookingDone, btnCancellationDone;
    /** The cancellation alert. */
    public final LinearLayout llCancellationAlert;
    /** The cancelled and the booked pictures. */
    public final ImageView ivCancelled, ivBooked;
    /** The booking made. */
    public final LinearLayout llBookingGenerated;
    /** The cancellation's message, refund message and title; the booking's message. */
    public final TextView tvCancellationMessage, tvRefundMessage, tvCancellationTitle, tvBookingMessage;

    public BookingDetailsActivityBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        btnBookingDone = (Button) root.findViewById(R.id.btnBookingDone);
        btnCancellationDone = (Button) root.findViewById(R.id.btnCancellationDone);
        llCancellationAlert = (LinearLayout) root.findViewById(R.id.llCancellationAlert);
        ivCancelled = (ImageView) root.findViewById(R.id.ivCancelled);
        ivBooked = (ImageView) root.findViewById(R.id.ivBooked);
        llBookingGenerated = (LinearLayout) root.findViewById(R.id.llBookingGenerated);
        tvCancellationMessage = (TextView) root.findViewById(R.id.tvCancellationMessage);
        tvRefundMessage = (TextView) root.findViewById(R.id.tvRefundMessage);
        tvCancellationTitle = (TextView) root.findViewById(R.id.tvCancellationTitle);
        tvBookingMessage = (TextView) root.findViewById(R.id.tvBookingMessage);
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
