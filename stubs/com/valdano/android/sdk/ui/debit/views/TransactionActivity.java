// Stand-in for the UPI payment provider's payment screen, which can't be had here: no payment is ever made.
package com.valdano.android.sdk.ui.debit.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The provider's screen where the user pays. The provider can't be reached, so it closes at once
 * unpaid (RESULT_CANCELED) with the reason as "error".
 */
public class TransactionActivity extends Activity {

    public static final String TAG = "TransactionActivity";
    public static final String EXTRA_TRANSACTION_ID = "transactionId";
    public static final String EXTRA_REDIRECT_URL = "redirectUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("error", "UPI payments are not available")
                .putExtra(EXTRA_TRANSACTION_ID, getIntent().getStringExtra(EXTRA_TRANSACTION_ID)));
        finish();
    }
}
