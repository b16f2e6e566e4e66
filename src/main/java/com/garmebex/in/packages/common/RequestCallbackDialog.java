package com.garmebex.in.packages.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.garmebex.in.mobile.R;

/**
 * Shown while a call-back from the travel advisor is being requested: the board's call-back text.
 */
public class RequestCallbackDialog extends Dialog {

    public RequestCallbackDialog(Context context, String requestCallbackText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_request_callback);
        ((TextView) findViewById(R.id.tvCallbackText)).setText(requestCallbackText);
    }

    public void close() {
        dismiss();
    }
}
