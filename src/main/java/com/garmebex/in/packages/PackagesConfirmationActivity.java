/*
 * Shows the confirmation of one package booking. onCreate binds the views, reads the invoice id
 * from the intent and posts a package-details request for it. The reply fills the views from its
 * BookingDetail and is kept in confirmation. The View details text then opens a generic web view
 * with the booking's details URL, but only once that reply has been stored.
 */
package com.garmebex.in.packages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garmebex.in.common.ApiUrls;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.DateUtils;
import com.garmebex.in.common.DebugLog;
import com.garmebex.in.common.ErrorDialog;
import com.garmebex.in.common.SnackbarUtils;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.packages.entities.BookingDetail;
import com.garmebex.in.packages.entities.PackageConfirmationEntity;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;
import com.garmebex.in.webviewgeneric.WebViewGeneric;

import java.util.Date;

import retrofit2.Response;

public class PackagesConfirmationActivity extends BaseActivity implements View.OnClickListener, ApiCallback {
    private Context context;
    private TextView nameText;
    private TextView daysToStayText;
    private TextView bookingIdText;
    private TextView dateText;
    private TextView fromCityText;
    private TextView groupOfText;
    private TextView userNameText;
    private TextView userEmailText;
    private TextView userPhoneText;
    private TextView viewDetailsButton;
    /**
     * Defaults to 0 when the intent has no invoiceId extra; it is formatted into the details URL.
     */
    private long invoiceId;
    /**
     * Null until a reply body arrives; onClick reads it to build the details link.
     */
    private PackageConfirmationEntity confirmation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packages_confirmation);
        // bindViews sets context, which fetchConfirmation uses, and readInvoiceId fills in the id
        // for the URL, so both must run before the request. The title starts empty and is replaced
        // by the package name on success.
        bindViews();
        readInvoiceId();
        setToolbarTitle("");
        fetchConfirmation();
    }

    public void bindViews() {
        context = this;
        nameText = (TextView) findViewById(R.id.tvName);
        daysToStayText = (TextView) findViewById(R.id.tvDaysTostay);
        bookingIdText = (TextView) findViewById(R.id.tvId);
        dateText = (TextView) findViewById(R.id.tvDate);
        fromCityText = (TextView) findViewById(R.id.tvFromCity);
        groupOfText = (TextView) findViewById(R.id.tvGroupOf);

        userNameText = (TextView) findViewById(R.id.tvUserName);
        userEmailText = (TextView) findViewById(R.id.tvUserEmail);
        userPhoneText = (TextView) findViewById(R.id.tvUserPhoneNo);

        viewDetailsButton = (TextView) findViewById(R.id.tvViewDetails);
        viewDetailsButton.setOnClickListener(this);
    }


    public void readInvoiceId() {
        invoiceId = getIntent().getLongExtra("invoiceId", 0);
    }

    public void fetchConfirmation() {

        if (CommonUtils.isNetworkAvailable(context)) {

            showProgressDialog(context);

            // The invoice id is substituted into the URL pattern from ApiUrls.
            String url = String.format(ApiUrls.getPackageDetailsUrl(), invoiceId);
            DebugLog.log("URL", url);
            // Unlike the enquiry screen, no body object is passed, and replies are tagged
            // PACKAGE_DETAILS.
            new ApiRequest(PackagesConfirmationActivity.this, CommonKeyUtility.HTTP_REQUEST_TYPE.POST,
                    CommonKeyUtility.CallerFunction.PACKAGE_DETAILS, url, getApplicationContext()).execute();
        } else {

            // Offline, this method has shown no progress dialog; the user gets a red snackbar and
            // no request is made.
            dismissProgressDialog();
            SnackbarUtils.showSnackbar(PackagesConfirmationActivity.this, "No Internet Connection", R.color.angry_red);
        }
    }

    @Override
    public void onResponse(Response response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
        // The progress dialog is dismissed before any branch, so every outcome clears it.
        dismissProgressDialog();
        if (response != null) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    confirmation = (PackageConfirmationEntity) response.body();
                    // Details are shown only when the server flags success and includes booking
                    // details. Otherwise the server's own message is shown if it is non-empty, and
                    // the generic error text if not.
                    if (confirmation != null && confirmation.getSuccess() && confirmation.getBookingDetails() != null) {
                        setToolbarTitle(confirmation.getBookingDetails().getName());
                        showBookingDetails(confirmation.getBookingDetails());
                    } else {
                        if (confirmation.getMsg() != null && !confirmation.getMsg().equalsIgnoreCase("")) {
                            CommonUtils.showToast(PackagesConfirmationActivity.this, confirmation.getMsg());
                        } else {
                            CommonUtils.showToast(PackagesConfirmationActivity.this, getResources().getString(R.string.str_retrofit_error));
                        }
                    }
                } else {
                    CommonUtils.showToast(PackagesConfirmationActivity.this, getResources().getString(R.string.str_retrofit_error));
                }
            } else {
                CommonUtils.showToast(PackagesConfirmationActivity.this, getResources().getString(R.string.str_retrofit_error));
            }
        } else {
            CommonUtils.showToast(PackagesConfirmationActivity.this, getResources().getString(R.string.str_retrofit_error));
        }
    }

    @Override
    public void onFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        dismissProgressDialog();
        CommonUtils.showToast(PackagesConfirmationActivity.this, context.getResources().getString(R.string.str_retrofit_error));

    }

    @Override
    public void onError(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
        // Unlike onFailure, an error opens the shared ErrorDialog rather than a toast.
        dismissProgressDialog();
        new ErrorDialog(context).show();
    }

    public void showBookingDetails(BookingDetail bookingDetail) {
        // The booking date is parsed with a date-and-time pattern and shown as the day, the short
        // month name and the four-digit year, separated by spaces.
        Date date = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", bookingDetail.getBookingDate());
        String formatDay = DateUtils.formatDate("dd", date);
        String formatMonth = DateUtils.formatDate("MMM", date);
        String formatYear = DateUtils.formatDate("yyyy", date);
        dateText.setText(formatDay + " " + formatMonth + " " + formatYear);
        daysToStayText.setText(bookingDetail.getPackageDuration());
        nameText.setText(bookingDetail.getName());
        // Appending an empty string turns the id into text before setText.
        bookingIdText.setText(bookingDetail.getBookingId() + "");

        groupOfText.setText(bookingDetail.getMale() + bookingDetail.getFemale() + " " + "Adults" + ", " + bookingDetail.getChildren() + " " +
                "" + "Kid(s)");

        userEmailText.setText(bookingDetail.getEmail());
        // The mobile number is shown with a fixed "+91 " prefix.
        userPhoneText.setText("+91 " + bookingDetail.getMobileNumber());
        fromCityText.setText(bookingDetail.getStartingPlace());
        userNameText.setText(bookingDetail.getUserName());

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tvViewDetails:
                // Details are only available once the booking has been loaded
                if (confirmation == null || confirmation.getBookingDetails() == null) {
                    break;
                }
                Intent intent = new Intent(context, WebViewGeneric.class);
                intent.putExtra("URL", confirmation.getBookingDetails().getDetailsUrl());
                intent.putExtra("isOldWebView", true);
                context.startActivity(intent);
                break;
        }
    }
}
