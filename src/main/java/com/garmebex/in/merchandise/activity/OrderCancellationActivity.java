/*
 * Collects a cancellation reason for one merchandise order, sends it to the server, and reports a
 * successful cancellation by local broadcast. onCreate reads ORDER_ID and cancelledPosition from
 * the intent extras. initViews registers with EventBus and sets up the reason radio group and the
 * cancel button. The click handler builds a single "reason" parameter, shows the progress dialog
 * and calls cancelOrder. The @Subscribe handlers dismiss that dialog, then either broadcast the
 * cancellation and finish or show an error.
 */
package com.garmebex.in.merchandise.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.common.CustomDialogForLoader;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.merchandise.events.OrderCancelErrorEvent;
import com.garmebex.in.merchandise.events.OrderCancelSuccessEvent;
import com.garmebex.in.merchandise.api.MerchandiseApi;
import com.garmebex.in.merchandise.callbacks.CancelOrderRequest;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderCancellationActivity extends BaseActivity {
    private TextView cancelButton;
    private RadioGroup reasonGroup;
    private EditText descriptionEdit;
    /**
     * -1 is the value RadioGroup reports when no option is checked, and the click handler tests
     * for it.
     */
    private int checkedId = -1;
    /**
     * The reason text sent to the server. It starts empty and is overwritten by each click on one
     * of the three options.
     */
    private String reason = "";
    private RadioButton selectedRadio;
    int orderId;
    int cancelledPosition;
    private NoNetworkErrorMessages noNetworkMessages;
    private CustomDialogForLoader loader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cancel_order);
            // The starting intent must carry extras, because getExtras returns null otherwise and
            // getInt would then throw. A missing key reads as 0.
            Bundle bundle = getIntent().getExtras();
        orderId = bundle.getInt("ORDER_ID");
        cancelledPosition = bundle.getInt("cancelledPosition");
        initViews();
        setupToolbar();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Cancel Order");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void initViews() {
        // Registration happens here, so initViews should run only once per instance. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        reasonGroup = (RadioGroup) findViewById(R.id.radioGroup);
        descriptionEdit = (EditText) findViewById(R.id.etDescription);
        cancelButton = (TextView) findViewById(R.id.text_cancleOrder);
        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The first two options are fixed reasons, so the description box is cleared and
                // disabled. Any other choice opens the box for typing and clears an old error once
                // text is present.
                if (checkedId == R.id.radioButton1) {
                    descriptionEdit.setError(null);
                    descriptionEdit.setText("");
                    descriptionEdit.setFocusable(false);
                    descriptionEdit.setEnabled(false);
                } else if (checkedId == R.id.radioButton2) {
                    descriptionEdit.setError(null);
                    descriptionEdit.setText("");
                    descriptionEdit.setFocusable(false);
                    descriptionEdit.setEnabled(false);
                } else {
                    descriptionEdit.setFocusableInTouchMode(true);
                    descriptionEdit.setFocusable(true);
                    descriptionEdit.setEnabled(true);
                    if (descriptionEdit.getText().toString() != null && !descriptionEdit.getText().toString().equals("")) {
                        descriptionEdit.setError(null);
                    }
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read when the button is clicked, so it reflects the group's
                // current state.
                checkedId = reasonGroup.getCheckedRadioButtonId();
                switch (checkedId) {
                    case R.id.radioButton1:
                        //radio button 1 action
                        selectedRadio = (RadioButton) findViewById(R.id.radioButton1);
                        reason = selectedRadio.getText().toString();
                        descriptionEdit.setFocusable(false);
                        descriptionEdit.setEnabled(false);
                        break;
                    case R.id.radioButton2:
                        //radio button 2 action
                        selectedRadio = (RadioButton) findViewById(R.id.radioButton2);
                        reason = selectedRadio.getText().toString();
                        descriptionEdit.setFocusable(false);
                        descriptionEdit.setEnabled(false);
                        break;
                    case R.id.radioButton3:
                        descriptionEdit.setFocusable(true);
                        descriptionEdit.setEnabled(true);
                        if (descriptionEdit.getText().toString() != null && !descriptionEdit.getText().toString().equals("")) {
                            reason = descriptionEdit.getText().toString();
                        } else {
                            reason = "";
                            descriptionEdit.setError(getResources().getString(com.garmebex.in.mobile.R.string.disable_cancel_text));
                        }
                        break;
                }
                // Only the trimmed reason is sent; for example, "  late  " is sent as "late".
                Map<String,String> map=new HashMap<>();
                map.put("reason",reason.trim());
                // Nothing checked shows a toast. A checked option whose reason trims to empty,
                // such as a description of only spaces, puts an error on the description and sends
                // nothing.
                if (checkedId != -1) {
                    if (!reason.trim().equals("")) {
                        descriptionEdit.setError(null);
                        showProgressDialog();
                        MerchandiseApi merchandiseApi = new MerchandiseApi();
                        // The order id is read from the intent again, defaulting to 0, and sent as
                        // a string. The OrderCancel event handlers dismiss the dialog shown just
                        // before this call.
                        merchandiseApi.cancelOrder(OrderCancellationActivity.this, new CancelOrderRequest(), "" + getIntent().getIntExtra("ORDER_ID", 0),map);
                    } else {
                        descriptionEdit.setError(getResources().getString(com.garmebex.in.mobile.R.string.disable_cancel_text));
                    }
                } else {
                    Toast.makeText(OrderCancellationActivity.this, getResources().getString(com.garmebex.in.mobile.R.string.disable_cancel_text), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsConfig.googleAnalyticsOnStart(this);
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in initViews, so this instance stops receiving events once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(OrderCancelSuccessEvent orderSuccessEvent) {
        // progressDialog is inherited from BaseActivity and set by showProgressDialog. The null
        // and isShowing checks cover a result that arrives when no dialog is up.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // Sends cancelled=true and the list position received at launch (0 if absent) to any
        // receiver registered for this action with LocalBroadcastManager.
        Intent intent = new Intent("myOrderMercahandizeCompleteReciever");
        intent.putExtra("cancelled", true);
        intent.putExtra("cancelledPosition", getIntent().getIntExtra("cancelledPosition",0));
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        finish();
    }

    @Subscribe
    public void onEvent(OrderCancelErrorEvent orderErrorEvent) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // "internet" shows the no-network message, "other" shows the error dialog of a newly
        // created loader, and any other error text becomes a long toast.
        if (orderErrorEvent.getError().equalsIgnoreCase("internet")) {
            noNetworkMessages = new NoNetworkErrorMessages(this, false);
            noNetworkMessages.show();
        } else if (orderErrorEvent.getError().equalsIgnoreCase("other")) {
            loader = new CustomDialogForLoader(this);
            loader.showErrorForCancelActivity2(this);
        }

        else {
            Toast.makeText(this, orderErrorEvent.getError(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Creates a new indeterminate dialog on each call. Back and outside touches cannot cancel it,
     * so it stays up until an event handler dismisses it.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}
