/*
 * A titleless dialog from the custom_dialog_box layout that shows the given title and subject, a
 * message box with the hint, and a send button wired to the caller's listener. Views are bound
 * only in onCreate, so ed_message stays null until the dialog is first shown; the send listener
 * reads the typed text from it.
 */
package com.garmebex.in.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.garmebex.in.mobile.R;

/** A dialog to write a message about something (its title given): the message box and a send button. */
public class CustomDialogBox extends Dialog {

    public EditText ed_message;
    private final String title;
    private final String hint;
    private final String subject;
    private final View.OnClickListener onSend;

    public CustomDialogBox(Context context, String title, String hint, String subject, View.OnClickListener onSend) {
        super(context);
        this.title = title;
        this.hint = hint;
        this.subject = subject;
        this.onSend = onSend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because window features can't be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_box);
        ((TextView) findViewById(R.id.tvDialogTitle)).setText(title);
        ((TextView) findViewById(R.id.tvDialogSubject)).setText(subject);
        ed_message = (EditText) findViewById(R.id.ed_message);
        ed_message.setHint(hint);
        findViewById(R.id.btnDialogSend).setOnClickListener(onSend);
    }
}
