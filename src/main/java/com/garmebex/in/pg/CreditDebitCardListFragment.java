/*
 * Shows one saved card's number and expiry, and deletes that card after a long press and a
 * confirmation. newInstance puts the amount and payment option into the arguments, and onCreate
 * reads them back. onCreateView casts the option to CardOption to fill two text views, and it
 * makes the fragment the long-click listener of the card row. onAttach requires the host to
 * implement OnCardDeletedListener. Confirming the dialog asks CitrusClient to delete the option.
 * On success a toast shows and the host learns which card went; on error only a toast shows.
 */
package com.garmebex.in.pg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.garmebex.in.mobile.R;

public class CreditDebitCardListFragment extends Fragment implements View.OnLongClickListener {

    private Amount amount = null;
    private PaymentOption paymentOption;
    private TextView tvCardNumber, tvExpiryDate;
    private CitrusClient citrusClient = null;
    private Context mContext = null;
   RelativeLayout cardNumberLayout;
    /**
     * Interface implemented by activity to receive callback when a card is deleted.
     */
     OnCardDeletedListener mCallback;
    /**
     * The keys "amount" and "paymentOption" must match the ones onCreate reads, because the
     * framework restores this bundle when it re-creates the fragment.
     */
    public static CreditDebitCardListFragment newInstance(Amount amount, PaymentOption paymentOption) {
        CreditDebitCardListFragment fragment = new CreditDebitCardListFragment();
        Bundle args = new Bundle();
        args.putParcelable("amount", amount);
        args.putParcelable("paymentOption", paymentOption);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The framework needs an empty public constructor to re-create the fragment, so all state
     * comes from the arguments instead.
     */
    public CreditDebitCardListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments paymentOption stays null, and onCreateView dereferences it, so
        // instances must come from newInstance.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            amount = bundle.getParcelable("amount");
            paymentOption = bundle.getParcelable("paymentOption");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_list, container, false);
        // The dialog and both toasts use mContext, so they rely on onCreateView having already
        // run.
        mContext = getActivity();
        citrusClient = CitrusClient.getInstance(mContext);
        tvCardNumber = (TextView) view.findViewById(R.id.tvCardNumber);
        tvExpiryDate = (TextView) view.findViewById(R.id.tvExpiryDate);
        // The payment option must be a CardOption, or this cast throws ClassCastException.
        tvCardNumber.setText(((CardOption)paymentOption).getCardNumber());
        // Month and year are joined by a single slash, with no padding or reformatting done here.
        tvExpiryDate.setText(((CardOption)paymentOption).getCardExpiryMonth() +"/"+ ((CardOption)paymentOption).getCardExpiryYear());
        cardNumberLayout = (RelativeLayout) view.findViewById(R.id.cardNumberLayout);
        cardNumberLayout.setOnLongClickListener(this);
        return view;
    }


    public interface OnCardDeletedListener {

        /**
         * Called after a card has been deleted
         * @param paymentOption deleted card
         */
       public void onCardDeleted(PaymentOption paymentOption);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // If the cast fails, it is rethrown with the host's name, so a wrong host fails at
            // attach time rather than later in the success callback.
            mCallback = (OnCardDeletedListener) context;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnCardDeletedListener");
        }
    }


    @Override
    public boolean onLongClick(View v) {
        // Only the card row opens the confirmation; a long press on any other view shows nothing.
        if(v.getId() ==  R.id.cardNumberLayout ){
       AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setMessage("Are you sure you want to delete the card?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {

                // Deletion is asynchronous, and nothing changes locally until success or error is
                // called back.
                citrusClient.deletePaymentOption(paymentOption,
                        new Callback<CitrusResponse>() {
                            @Override
                            public void success(final CitrusResponse citrusResponse) {

                                // The host gets the same PaymentOption object this fragment was
                                // built with, so it can match it against its own list.
                                Utils.showToast(mContext, citrusResponse.getMessage());
                                // callback to parent activity
                                mCallback.onCardDeleted(paymentOption);

                            }

                            @Override
                            public void error(CitrusError error) {

                                // On failure the card stays and the host is not notified.
                                Utils.showToast(mContext, error.getMessage());

                            }
                        });

            }

        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {

                // Closes the dialog without contacting CitrusClient.
                dialog.cancel();

            }

        });
        builder.show();
     }
        // Returns false on both paths, so the long click is never reported as consumed.
        return false;
    }
}
