/*
 * Builds an error dialog entirely in code: a white vertical layout with a title, a message and a
 * right-aligned button row, all chosen once from noNetwork. With noNetwork the row also gets a
 * settings button that closes the dialog and opens the wireless settings. The OK button always
 * just closes it. show() does nothing over a finishing activity.
 */
package com.garmebex.in.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.mobile.R;

/**
 * The error dialog of the newer screens. For a missing network (noNetwork true) it says so and
 * offers the network settings; otherwise it says that something went wrong. Its button closes it.
 */
public class ErrorDialog extends Dialog {

    /**
     * Fixed at construction; the texts and buttons were built from it and don't change afterwards.
     */
    private final boolean noNetwork;
    /**
     * Kept so getMessage can return the text actually shown.
     */
    private final TextView messageView;

    public ErrorDialog(Context context) {
        // The one-argument form always shows the general error, not the network one.
        this(context, false);
    }

    public ErrorDialog(final Context context, boolean noNetwork) {
        super(context);
        this.noNetwork = noNetwork;
        // Called here, before setContentView at the end of the constructor, because feature
        // requests must precede content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp in pixels: on a 3x screen this is 48px around the layout, and the message gets
        // half, 24px, above and below.
        int padding = CommonUtility.getPxFromDp(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xFFFFFFFF);

        TextView title = new TextView(context);
        title.setText(context.getString(noNetwork ? R.string.no_network_title : R.string.error_title));
        // ARGB: the alpha byte 0xDE makes the title near-opaque black, while the message's 0x8A is
        // lighter.
        title.setTextColor(0xDE000000);
        title.setTextSize(18);
        layout.addView(title);

        messageView = new TextView(context);
        messageView.setText(context.getString(noNetwork ? R.string.Str_noNetwork_msg : R.string.Str_err_msg));
        messageView.setTextColor(0x8A000000);
        messageView.setPadding(0, padding / 2, 0, padding / 2);
        layout.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        if (noNetwork) {
            Button settings = new Button(context);
            settings.setText(context.getString(R.string.settings));
            settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before leaving, so the dialog isn't still showing when the user
                    // returns from settings.
                    dismiss();
                    try {
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        // Starting an activity from a non-activity context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // With no settings screen the click only logs; the dialog is already
                        // closed.
                        DeBug.showLog("ErrorDialog", "no settings screen");
                    }
                }
            });
            buttons.addView(settings);
        }
        Button ok = new Button(context);
        ok.setText(context.getString(R.string.ok));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttons.addView(ok);
        layout.addView(buttons);
        setContentView(layout);
    }

    public boolean isNoNetwork() {
        return noNetwork;
    }

    public CharSequence getMessage() {
        return messageView.getText();
    }

    @Override
    public void show() {
        Context context = getContext();
        // Calls made while the owning activity is finishing are dropped, so no window is added to
        // a screen that is going away.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }
}
