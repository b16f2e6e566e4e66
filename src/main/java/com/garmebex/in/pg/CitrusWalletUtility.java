/*
 * Static helpers for the Citrus wallet flow. linkCitrusUser asks the Citrus client to send an OTP
 * to the mobile number, then shows a dialog for entering it. A successful OTP sign-in leads to
 * moveToWalletPayments, which starts WalletPaymentActivity for a result with the order details in
 * its extras. The caller's ProgressDialog is shared across these steps: it is shown while a
 * request runs and dismissed on each reply. The context must be an Activity, because it is cast
 * for the inflater and for startActivityForResult.
 */
package com.garmebex.in.pg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.LinkUserExtendedResponse;
import com.citrus.sdk.classes.LinkUserPasswordType;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.mobile.R;

public class CitrusWalletUtility {

    /**
     * One static flag shared by every caller of isCitrusUserSignedIn.
     */
    static boolean isUserSignedIn;

    /**
     * Resets the flag to false, asks the client, and returns whatever the flag holds when
     * isUserSignedIn returns. The callback writes its Boolean into the flag, and an error writes
     * false.
     */
    public static boolean isCitrusUserSignedIn(final CitrusClient citrusClient){

        isUserSignedIn = false;
        citrusClient.isUserSignedIn(new Callback<Boolean>() {
            @Override
            public void success(Boolean aBoolean) {
                isUserSignedIn = aBoolean;
            }

            @Override
            public void error(CitrusError error) {
                isUserSignedIn = false;
            }
        });
        return isUserSignedIn;
    }
    public static void linkCitrusUser(final Context context, final CitrusClient citrusClient,
                                      final String mobileNo, final Amount amount, final long invoiceId,
                                      final boolean isCouponApplied, final String appliedCoupon,
                                      final ProgressDialog pDialog, final Amount walletDebit){

        // need to enable auto reading otp
        citrusClient.enableAutoOtpReading(true);
        // this method will send an otp to the specified mobile number
        citrusClient.linkUserExtended("" , mobileNo ,new Callback<LinkUserExtendedResponse>() {
            @Override
            public void success(final LinkUserExtendedResponse linkUserExtendedResponse) {

                // The success and error paths of the OTP request both dismiss the caller's
                // progress dialog.
                pDialog.dismiss();

                // sign-in type and message are read but not used
                linkUserExtendedResponse.getLinkUserSignInType();
                linkUserExtendedResponse.getLinkUserMessage();

                LayoutInflater li = ((Activity)context).getLayoutInflater();
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                // Inflate and set the layout for the dialog
                // Pass null as the parent view because its going in the dialog layout
                final View dialogView = li.inflate(R.layout.dialog_citrus_otp, null);
                alert.setTitle(context.getResources().getString(R.string.citrus_signin_title));
                alert.setView(dialogView);
                TextView tvMsg = (TextView)dialogView.findViewById(R.id.tvMsg);
                // The message's "%s" is replaced by the mobile number the OTP was sent to.
                tvMsg.setText(context.getResources().getString(R.string.citrus_signin_msg).replace("%s",mobileNo));
                EditText etCVV = (EditText) dialogView.findViewById(R.id.etCVV);
                // The dialog layout also has a CVV field, but only the OTP field is used here.
                etCVV.setVisibility(View.GONE);
                final EditText etOTP = (EditText) dialogView.findViewById(R.id.etOTP);
                etOTP.setInputType(InputType.TYPE_CLASS_NUMBER |
                        InputType.TYPE_NUMBER_FLAG_DECIMAL);
                alert.setPositiveButton("Verify", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Trimmed but not checked, so empty text is still submitted for sign-in.
                        String otpText = etOTP.getText().toString().trim();
                        LinkUserPasswordType linkUserPasswordType = LinkUserPasswordType.Otp;
                        pDialog.show();
                        // Signs in with the response from the first step and the OTP. Success
                        // dismisses the dialog and moves on with the same order arguments; an
                        // error shows its message as a toast.
                        citrusClient.linkUserExtendedSignIn(linkUserExtendedResponse,
                                linkUserPasswordType, otpText, new Callback<CitrusResponse>() {
                                    @Override
                                    public void success(CitrusResponse citrusResponse) {
                                        pDialog.dismiss();
                                        moveToWalletPayments(context,mobileNo,amount,invoiceId,isCouponApplied,appliedCoupon,walletDebit);
                                    }

                                    @Override
                                    public void error(CitrusError error) {
                                        pDialog.dismiss();
                                        String errMsg = error.getMessage();
                                        Utils.showToast(context,errMsg);
                                    }
                                });

                        // Runs right after the sign-in request starts, without waiting for its
                        // reply, to hide the keyboard.
                        etOTP.clearFocus();
                        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(etOTP.getWindowToken(),0);
                    }
                });

                alert.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Cancel ends the flow without any sign-in request.
                                pDialog.dismiss();
                                dialog.cancel();
                            }
                        });

                etOTP.requestFocus();
                alert.show();

            }

            @Override
            public void error(CitrusError error) {
                // A failed OTP request ends the flow with a toast of the error message.
                pDialog.dismiss();
                String errMsg = error.getMessage();
                Utils.showToast(context,errMsg);
            }
        });
    }

    /**
     * The bundle keys are what the started activity has to read. The result comes back to the
     * calling Activity's onActivityResult with WALLET_PAYMENT_REQUEST_CODE.
     */
    public static void moveToWalletPayments(Context context, String userPhoneNo, Amount amount, long invoiceId,
                                            boolean isCouponApplied, String appliedCoupon, Amount walletDebit){

        Intent intent = new Intent(context, WalletPaymentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("mobileNo", userPhoneNo);
        bundle.putParcelable("amount", amount);
        bundle.putLong("invoiceId",invoiceId);
        bundle.putParcelable("walletDebit",walletDebit);

        bundle.putBoolean("isCouponApplied", isCouponApplied);
        bundle.putString("appliedCoupon", appliedCoupon);
        intent.putExtras(bundle);
        ((Activity)context).startActivityForResult(intent, CommonKeyUtility.WALLET_PAYMENT_REQUEST_CODE);
    }
}
