/*
 * A screen whose two buttons both open TrainTicketTokenActivity. Booking starts it with no extra.
 * Cancelling first needs a non-empty token from the text field and passes it as the
 * "cancellationToken" extra. The activity is its own click listener and tells the buttons apart by
 * view id.
 */
package com.garmebex.in.train_ticketing.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

/**
 * Train tickets through agents (the home page's "Train tickets" menu item): book a ticket (get a
 * token and an agent, TrainTicketTokenActivity) or cancel one with its cancellation token.
 */
public class TrainTicketingActivity extends BaseActivity implements View.OnClickListener {

    private EditText cancellationTokenField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_ticketing);
        setToolbarTitle(getString(R.string.train_tickets_title));
        cancellationTokenField = (EditText) findViewById(R.id.etCancellationToken);
        findViewById(R.id.btnBookTicket).setOnClickListener(this);
        findViewById(R.id.btnCancelBooking).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent token = new Intent(this, TrainTicketTokenActivity.class);
        // Any other clicked view, here only the booking button, skips this block and opens the
        // token screen without the extra.
        if (view.getId() == R.id.btnCancelBooking) {
            // Trimmed so that a token of only spaces counts as empty and is refused with a toast.
            String cancellationToken = cancellationTokenField.getText().toString().trim();
            if (TextUtils.isEmpty(cancellationToken)) {
                Toast.makeText(this, R.string.enter_cancellation_token, Toast.LENGTH_SHORT).show();
                return;
            }
            token.putExtra("cancellationToken", cancellationToken);
        }
        startActivity(token);
    }
}
