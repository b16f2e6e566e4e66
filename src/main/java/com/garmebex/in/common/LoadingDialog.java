package com.garmebex.in.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garmebex.in.mobile.R;

/**
 * The waiting dialog of the newer screens: a spinner with a line that names the product the
 * user waits for (travel store, short stay, ...). showIn/showError turn it into the dialog that
 * says the request failed.
 */
public class LoadingDialog extends Dialog {

    private final ProgressBar progressBar;
    private final TextView messageView;
    private final Button closeButton;
    private final String product;

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, String product) {
        super(context);
        this.product = product;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        int padding = CommonUtility.getPxFromDp(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xFFFFFFFF);

        progressBar = new ProgressBar(context);
        layout.addView(progressBar);

        messageView = new TextView(context);
        messageView.setTextColor(0xDE000000);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, padding / 2, 0, 0);
        messageView.setText(loadingText(context));
        layout.addView(messageView);

        closeButton = new Button(context);
        closeButton.setText(context.getString(R.string.ok));
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(closeButton);
        setContentView(layout);
    }

    private String loadingText(Context context) {
        if ("TRAVEL_STORE".equals(product)) {
            return context.getString(R.string.loading_travel_store);
        }
        if ("SHORT_STAY".equals(product)) {
            return context.getString(R.string.loading_short_stay);
        }
        return context.getString(R.string.loading);
    }

    /** The failed-request state: no spinner, the error text and a button that closes it. */
    public void showError(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        messageView.setText(activity.getString(R.string.Str_err_msg));
        closeButton.setVisibility(View.VISIBLE);
        setCancelable(true);
        if (!isShowing()) {
            show();
        }
    }

    public void showIn(Activity activity) {
        showError(activity);
    }

    /** Notes which request (and the line it was made from) the dialog now waits for. */
    public void updateProgress(int requestCode, int line) {
        DeBug.showLog("LoadingDialog", "waiting for request " + requestCode + " (line " + line + ")");
    }

    public CharSequence getMessage() {
        return messageView.getText();
    }
}
