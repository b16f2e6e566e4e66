/*
 * A titleless dialog with a transparent background, built from no_network_error_popup; because it
 * is non-cancelable, the user can close it only with its cross button. Closing it finishes the
 * owning activity unless the two-argument constructor was given false. show() does nothing while
 * that activity is finishing.
 */
package com.garmebex.in.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.garmebex.in.mobile.R;

public class NoNetworkErrorMessages extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    ImageView ivCrossButton;
    Context _context;
    Activity activity;
    boolean toFinishActivity = true;

    public NoNetworkErrorMessages(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        _context = context;
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        activity = (Activity) _context;
    }

    public NoNetworkErrorMessages(Context context, boolean toFinishActivity) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        _context = context;
        activity = (Activity) _context;
        this.toFinishActivity = toFinishActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.no_network_error_popup);
        ivCrossButton = (ImageView) findViewById(R.id.ivCrossButton);
        ivCrossButton.setOnClickListener(this);
        setCancelable(false);
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCrossButton:
                if (activity instanceof Activity && this.isShowing()) {
                    this.dismiss();
                }
                break;
        }
    }

    @Override
    public void show() {
        // Skipped while the activity is finishing, so no window is added to an activity that is
        // being torn down.
        if (!((Activity) this._context).isFinishing()) {
            super.show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        setCancelable(false);
        // Runs on every dismissal, including the cross button, so with the default flag closing
        // the dialog also ends the screen.
        if (activity != null && toFinishActivity) {
            activity.finish();
        }
    }
}
