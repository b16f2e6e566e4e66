/*
 * Fills R.layout.dialog_policy in onCreate: the title goes into one text view, and the lines, each
 * with a bullet, go into another. The constructor that takes only a list uses the amenities string
 * as the title.
 */
package com.garmebex.in.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * A dialog listing lines under a title (a hotel's amenities, or its policy), closed with its button.
 */
public class PolicyDialog extends Dialog {

    private final List<String> lines;
    private final String title;

    public PolicyDialog(Context context, List<String> amenities) {
        this(context, amenities, context.getString(R.string.str_amenities));
    }

    public PolicyDialog(Context context, List<String> lines, String title) {
        super(context);
        this.lines = lines;
        this.title = title;
        // The framework requires this before any content is set, and onCreate sets the content
        // later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_policy);
        ((TextView) findViewById(R.id.tvPolicyDialogTitle)).setText(title);
        StringBuilder text = new StringBuilder();
        // A null list leaves the body empty under the title.
        if (lines != null) {
            for (String line : lines) {
                // For example, ["Wi-Fi", "Pool"] becomes "• Wi-Fi\n• Pool\n", and the trim below
                // drops the last newline.
                text.append("\u2022 ").append(line).append("\n");
            }
        }
        ((TextView) findViewById(R.id.tvPolicyDialogText)).setText(text.toString().trim());
        // The close view only dismisses the dialog; nothing is reported back to the caller.
        findViewById(R.id.tvPolicyDialogClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
