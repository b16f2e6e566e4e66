/*
 * Shows the confirmation screen after a merchandise order is placed. On creation it empties the
 * shared cart, shows the invoice id passed in the intent, and counts down ten seconds before
 * opening the orders list. The "My Order" button and the timer's finish both start
 * MyOrdersActivity with the same "MERCHANDISE" extra and then close this screen. The timer is
 * cancelled in onPause and restarted at the full ten seconds in onResume, so leaving and coming
 * back resets the countdown.
 */
package com.garmebex.in.merchandise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.activities.MyOrdersActivity;
import com.garmebex.in.merchandise.cart.MerchandiseCartManager;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

public class OrderConfirmationActivity extends BaseActivity {

	private TextView txtoderMessage,txtredirect,txtIdobtained,txtcounter;

	private  ImageView imgStamp,imgHome,imgPackage;

	Button btnmyOrder;

	private CountDownTimer cTimer;
	private LinearLayout lytPackage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_confirmation);

		// This runs in onCreate, so the cart is emptied as soon as the screen is created, and
		// again whenever the activity is recreated.
		MerchandiseCartManager.clearCart();

		txtoderMessage = (TextView)findViewById(R.id.txt_oderMessage);
		txtredirect = (TextView)findViewById(R.id.txt_redirect);
		txtIdobtained = (TextView)findViewById(R.id.txt_IdObtained);
		imgStamp = (ImageView)findViewById(R.id.ic_stampOrder);
		imgHome = (ImageView)findViewById(R.id.ic_homeicon);
		imgPackage = (ImageView)findViewById(R.id.ic_package);
		btnmyOrder = (Button) findViewById(R.id.btn_MyOrder);
		txtcounter = (TextView)findViewById(R.id.txt_counter);
		lytPackage = (LinearLayout)findViewById(R.id.lyt_package);


		btnmyOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(OrderConfirmationActivity.this, MyOrdersActivity.class);
				intent.putExtra("MERCHANDISE", "");
				startActivity(intent);
				finish();
				
			}
		});

		// Redirect to the orders screen after ten seconds
		cTimer = new CountDownTimer(10000, 1000) {
			public void onTick(long millisUntilFinished) {

				// Integer division truncates the remaining time: with 9,600 ms left the label
				// reads "9sec".
				txtcounter.setText(Long.toString(millisUntilFinished/1000) + "sec");

			}
			public void onFinish() {

				Intent intent = new Intent(OrderConfirmationActivity.this, MyOrdersActivity.class);
				intent.putExtra("MERCHANDISE", "");
				startActivity(intent);
				finish();

			}
		};

		// If the "invoiceId" extra is absent, the concatenation appends the text "null".
		txtIdobtained.setText(getResources().getString(R.string.your_order_id)+ getIntent().getStringExtra("invoiceId"));
		cTimer.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling here stops onFinish from opening the orders screen while this activity is not
		// in the foreground.
		cTimer.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the countdown started there is restarted at
		// once. Cancelling before start makes each return to the foreground begin again from ten
		// seconds.
		cTimer.cancel();
		cTimer.start();
	}
}
