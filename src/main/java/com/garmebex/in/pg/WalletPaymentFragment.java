/*
 * Shows a wallet picker and runs a one-time-password sign-in with the Citrus SDK before handing a
 * payment to WalletPaymentActivity. Tapping the Citrus icon only reports WalletType.CITRUS to the
 * host activity, which then calls linkUser. linkUser's success callback builds an OTP dialog, and
 * once sign-in succeeds it calls moveToWalletPayments. The fragment registers itself with
 * MainApplication as the OTP listener in onCreate and unregisters in onDestroy, so SMS codes
 * arriving in between are written into etOTP by onOTPReceived.
 */
package com.garmebex.in.pg;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.LinkUserExtendedResponse;
import com.citrus.sdk.classes.LinkUserPasswordType;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.garmebex.in.broadcastreceiver.OTPReceiver;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;

public class WalletPaymentFragment extends Fragment implements OTPReceiver.OTPListener {
    Context context;

    ImageView ivCitrus;

    // citrus related
    CitrusClient citrusClient;
    /**
     * Holds the OTP field of the most recently shown dialog; it stays null until linkUser's
     * success callback inflates that dialog, which is why onOTPReceived checks it.
     */
    EditText etOTP;
    Amount amount;
    /**
     * Written by the callbacks in isUserSignedIn and read back as that method's return value.
     */
    boolean isUserSignedIn = false;

    private OnWalletItemClickListener onWalletItemClickListener;

    public static WalletPaymentFragment newInstance(){
        return new WalletPaymentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity must implement OnWalletItemClickListener; any other host makes this
        // cast throw ClassCastException when the fragment is created.
        onWalletItemClickListener = (OnWalletItemClickListener) getActivity();

        ((MainApplication)getActivity().getApplicationContext()).setOtpListener(this);

        citrusClient = CitrusClient.getInstance(getActivity());

        context = getActivity();
    }

    @Override
    public void onDestroy() {
        ((MainApplication)getActivity().getApplicationContext()).setOtpListener(null);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.wallet_payment_fragment, container,false);

        ivCitrus = (ImageView) v.findViewById(R.id.ivCitrus);

        ivCitrus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onWalletItemClickListener.onWalletItemClick(WalletType.CITRUS);
            }
        });

        return v;
    }

    /**
     * Packs the checkout values into the intent extras under the keys "mobileNo", "amount",
     * "invoiceId", "walletDebit", "isCouponApplied" and "appliedCoupon", so any reader of these
     * extras must use the same keys. Starting through the fragment with
     * WALLET_PAYMENT_REQUEST_CODE routes the result back to this fragment's onActivityResult.
     */
    public void moveToWalletPayments(String mobileNo, Amount amount, long mInvoiceId, boolean isCouponApplied,String appliedCoupon, Amount walletDebit) {
        Intent i = new Intent(getActivity(),WalletPaymentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("mobileNo",mobileNo);
        bundle.putParcelable("amount",amount);
        bundle.putLong("invoiceId",mInvoiceId);
        bundle.putParcelable("walletDebit",walletDebit);
        bundle.putBoolean("isCouponApplied",isCouponApplied);
        bundle.putString("appliedCoupon",appliedCoupon);
        i.putExtras(bundle);
        startActivityForResult(i, CommonKeyUtility.WALLET_PAYMENT_REQUEST_CODE);
    }


    public boolean isUserSignedIn() {

        // Resets the field so a status left from an earlier call is not reused; the callbacks
        // below overwrite it with the SDK's answer, or with false on error.
        isUserSignedIn = false;

        citrusClient.isUserSignedIn(new Callback<Boolean>() {
            @Override
            public void success(Boolean isUserSignedInStatus) {
                isUserSignedIn = isUserSignedInStatus;
            }

            @Override
            public void error(CitrusError error) {
                isUserSignedIn = false;
            }
        });

        return isUserSignedIn;
    }

    /**
     * pDialog must already be showing, since every path here dismisses it, and it is shown again
     * while the sign-in request runs. The remaining parameters are only passed through to
     * moveToWalletPayments once sign-in succeeds.
     */
    public void linkUser(final String mobileNo, final Amount amount, final long mInvoiceId, final boolean isCouponApplied, final String appliedCoupon, final ProgressDialog pDialog, final Amount walletDebit) {

        // Turns on the SDK's automatic OTP reading before the link request is sent.
        citrusClient.enableAutoOtpReading(true);


        citrusClient.linkUserExtended("", mobileNo, new Callback<LinkUserExtendedResponse>() {
            @Override
            public void success(final LinkUserExtendedResponse response) {

                pDialog.dismiss();
                response.getLinkUserSignInType();
                response.getLinkUserMessage();


                LayoutInflater factory = getActivity().getLayoutInflater();
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                final View textEntryView = factory.inflate(R.layout.dialog_citrus_otp, null);


                alert.setTitle(getResources().getString(R.string.citrus_signin_title));

                alert.setView(textEntryView);

                TextView tv = (TextView) textEntryView.findViewById(R.id.tvMsg);

                // String.replace swaps every literal "%s" for the number, e.g. "sent to %s" with
                // 9876543210 becomes "sent to 9876543210"; any other placeholders stay as they
                // are.
                tv.setText(getResources().getString(R.string.citrus_signin_msg).replace("%s", mobileNo));

                EditText etCvv = (EditText) textEntryView.findViewById(R.id.etCVV);
                // The dialog layout also holds a CVV field, which this OTP flow hides.
                etCvv.setVisibility(View.GONE);

                // Stored in the field rather than a local so onOTPReceived can fill it when an SMS
                // code arrives.
                etOTP = (EditText) textEntryView.findViewById(R.id.etOTP);
                etOTP.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);


                alert.setPositiveButton("Verify", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Trimmed so surrounding spaces are not sent as part of the code.
                        String otp = etOTP.getText().toString().trim();

                        LinkUserPasswordType passwordType = LinkUserPasswordType.Otp;

                        pDialog.show();

                        // Signs in with the response from the link step and the typed code as an
                        // OTP-type password; only success continues to the payment activity.
                        citrusClient.linkUserExtendedSignIn(response, passwordType, otp, new Callback<CitrusResponse>() {
                            @Override
                            public void success(CitrusResponse citrusResponse) {
                                pDialog.dismiss();
                                moveToWalletPayments(mobileNo, amount, mInvoiceId, isCouponApplied, appliedCoupon, walletDebit);
                            }

                            @Override
                            public void error(CitrusError error) {
                                pDialog.dismiss();

                                String errorMsg = error.getMessage();

                                // The AlertDialog has already closed on the button press, so
                                // retrying means calling linkUser again.
                                Utils.showToast(context, errorMsg);
                            }
                        });

                        // Hides the keyboard right after the request is sent, without waiting for
                        // its result.
                        etOTP.clearFocus();
                        // Close keyboard
                        InputMethodManager imm =
                                (InputMethodManager) getActivity().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etOTP.getWindowToken(), 0);
                    }
                });

                alert.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // Cancelling closes both the progress dialog and the OTP dialog,
                                // ending the flow without a sign-in.
                                pDialog.dismiss();
                                dialog.cancel();
                            }
                        });

                etOTP.requestFocus();

                alert.show();
            }

            @Override
            public void error(CitrusError error) {
                // When linking fails no dialog is built, so etOTP keeps its earlier value.
                pDialog.dismiss();

                String errorMsg = error.getMessage();

                Utils.showToast(context, errorMsg);

            }
        });
    }


    @Override
    public void onOTPReceived(String message) {
        // Codes arriving before any OTP dialog exists are dropped; later codes overwrite whatever
        // the user has typed.
        if (etOTP != null) {
            etOTP.setText(message);
        }
    }

    public enum WalletType {
        CITRUS,
    }

    public interface OnWalletItemClickListener {
        public void onWalletItemClick(WalletType walletType);
    }
}
