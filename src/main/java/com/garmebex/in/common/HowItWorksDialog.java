/*
 * Shows a full-screen translucent panel whose single button, labelled proceed on a first run and
 * go otherwise, logs an analytics event and dismisses it. If the checkbox is ticked when the
 * button is pressed, it also saves a preference to stop showing the panel.
 */
package com.garmebex.in.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import com.garmebex.in.mobile.R;

import in.garmebex.rylocation.preferences.LocationPreferences;

public class HowItWorksDialog extends Dialog {

	private Context mContext;

	public HowItWorksDialog(Context context, boolean firstTymCheck) {

		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		this.mContext = context;
		this.firstTymCheck = firstTymCheck;
	}

	private Button btnAction;

	private CheckBox cbDontShow;

	private boolean firstTymCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.how_it_works);

		btnAction = (Button) findViewById(R.id.btn_action);
		cbDontShow = (CheckBox) findViewById(R.id.cbDontShow);

		if (firstTymCheck)
			btnAction.setText(mContext.getResources().getString(R.string.proceed));
		else
			btnAction.setText(mContext.getResources().getString(R.string.go));

		btnAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The flag is written only when ticked, so unticking never clears a flag that was
				// saved earlier.
				if (cbDontShow.isChecked()) {
					LocationPreferences pref = new LocationPreferences(mContext.getApplicationContext());
					pref.putBoolean("dont_show_how_it_works", true);
				}

				GoogleAnalyticsConfig.createGoogleAnalyticEvent(mContext, "Train_Ticketing", "clicked", "How_It_Works_Proceed");
				dismiss();
			}
		});

	}

}
