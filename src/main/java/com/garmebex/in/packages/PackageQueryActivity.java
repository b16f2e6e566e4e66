/*
 * Collects the contact details for a query about one package, prefilled from stored profile
 * values. On "Next" it checks the name and mobile number, builds a QueryDetails with the package,
 * the default flag and an optional event, and starts PackageQueryQuestionnaire with it. A local
 * broadcast with the action "packageQuery" closes this screen. The receiver is registered in
 * onCreate and removed in onDestroy, so it keeps listening while the questionnaire is in front.
 */
package com.garmebex.in.packages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.packages.entities.EventDetailEntity;
import com.garmebex.in.packages.entities.PackagesList;
import com.garmebex.in.packages.entities.QueryDetails;

/**
 * A query about a package (and the event chosen on its calendar, if any): the user's name, mobile
 * number, e-mail and starting city, filled from the profile where known. "Next" hands the query on
 * to the questionnaire (PackageQueryQuestionnaire), which sends it; once it is sent both close.
 */
public class PackageQueryActivity extends BaseActivity implements View.OnClickListener {

    private PackagesList packageDetail;
    private EditText nameEdit, mobileEdit, emailEdit, cityEdit;

    /**
     * Any "packageQuery" broadcast finishes this screen, whatever the intent carries.
     */
    private final BroadcastReceiver querySent = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_query);
        packageDetail = (PackagesList) getIntent().getSerializableExtra("package_detail");
        setToolbarTitle(packageDetail.getName());
        nameEdit = (EditText) findViewById(R.id.etName);
        mobileEdit = (EditText) findViewById(R.id.etMobileNumber);
        emailEdit = (EditText) findViewById(R.id.etEmail);
        cityEdit = (EditText) findViewById(R.id.etStartingCity);
        // A prefilled value may be empty; the user can edit every field before tapping Next.
        nameEdit.setText(SharedPreferenceManager.getUserName(this));
        // Read from the default shared preferences under "PhoneNumber", and empty when nothing is
        // stored.
        mobileEdit.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("PhoneNumber", ""));
        emailEdit.setText(SharedPreferenceManager.getLoggedInEmail(this));
        findViewById(R.id.tvNext).setOnClickListener(this);
        // Registered here rather than in onResume, so the broadcast still arrives while the
        // questionnaire covers this screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(querySent, new IntentFilter("packageQuery"));
    }

    @Override
    public void onClick(View view) {
        // Only the R.id.tvNext view has this listener, so no id check is needed.
        String name = nameEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        // The name is checked before the mobile number, so only one toast shows at a time.
        if (name.isEmpty()) {
            Toast.makeText(this, getString(R.string.enter_your_name), Toast.LENGTH_SHORT).show();
        } else if (!mobile.matches("[0-9]{10}")) {
            Toast.makeText(this, getString(R.string.enter_valid_mobile), Toast.LENGTH_SHORT).show();
        } else {
            AnalyticsTracker.trackEvent(this, "PackageQuery", "clicked", "Next");
            QueryDetails query = new QueryDetails();
            query.setSrc("app");
            query.setForm(1);
            query.setPackageId(packageDetail.getId());
            // Read from the intent again, and true when absent, the same default the detail screen
            // uses.
            query.setDefaultPackage(getIntent().getBooleanExtra("isDefaultPackage", true));
            // "selectedEvent" is optional; without it, no event id is set.
            EventDetailEntity event = (EventDetailEntity) getIntent().getSerializableExtra("selectedEvent");
            if (event != null) {
                query.setEventId(event.getEventId());
            }
            query.setName(name);
            query.setMobileNumber(mobile);
            // The e-mail and city are sent as typed, even when empty.
            query.setEmail(emailEdit.getText().toString().trim());
            query.setStartingPlace(cityEdit.getText().toString().trim());
            Intent questionnaire = new Intent(this, PackageQueryQuestionnaire.class);
            questionnaire.putExtra("package_detail", packageDetail);
            questionnaire.putExtra("query_entity", query);
            // This screen stays open under the questionnaire until the broadcast finishes it.
            startActivity(questionnaire);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no broadcast reaches a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(querySent);
        super.onDestroy();
    }
}
