/*
 * Cash-on-delivery payment screen that only shows a convenience-charge alert. The amount text is
 * passed to newInstance, kept in the arguments and placed into the alert string in onCreateView;
 * changeAdjustmentAmount can swap it later.
 */
package com.garmebex.in.pg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.citrus.sdk.classes.Amount;
import com.garmebex.in.mobile.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class CashPaymentFragment extends Fragment {

    private Amount amount = null;
    private String roundedAmount;
    private TextView tvCodAlert;

    public CashPaymentFragment() {
        // Required empty public constructor
    }

    public static CashPaymentFragment newInstance(Amount amount, String roundedAmount) {
        CashPaymentFragment fragment = new CashPaymentFragment();
        Bundle args = new Bundle();
        args.putParcelable("amount", amount);
        args.putString("roundedAmount", roundedAmount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            Bundle arg = getArguments();
            amount = arg.getParcelable("amount");
            roundedAmount = arg.getString("roundedAmount");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cash_payment, container, false);
        tvCodAlert = (TextView) view.findViewById(R.id.tvCodAlert);
        // Replaces every literal "%s" in the resource string, which is not the same as format().
        // roundedAmount must be non-null, because replace rejects a null replacement.
        tvCodAlert.setText(getResources().getString(R.string.cod_convenience_charge_alert).replace("%s",roundedAmount));

        return view;
    }

    /**
     * Works only after onCreateView has set tvCodAlert; it rebuilds the text from the resource, so
     * no earlier value is kept.
     */
    public void changeAdjustmentAmount(String amount){
        tvCodAlert.setText(getResources().getString(R.string.cod_convenience_charge_alert).replace("%s",amount));
    }

}
