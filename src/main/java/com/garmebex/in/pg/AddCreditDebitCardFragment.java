/*
 * Card-entry form for a payment, with holder name, card number, expiry and CVV fields plus a
 * debit/credit radio group. onCreateView finds the fields and gives each one an icon whose tint
 * follows focus, built by getSelectorDarawable. onCheckedChanged keeps cType in step with the
 * radio group. getCardOption reads the fields at call time and returns a Citrus DebitCardOption or
 * CreditCardOption according to cType. The amount and invoice id arrive through newInstance
 * arguments.
 */
package com.garmebex.in.pg;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.citrus.mobile.CType;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.Month;
import com.citrus.sdk.classes.Year;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.CreditCardOption;
import com.citrus.sdk.payment.DebitCardOption;
import com.citrus.widgets.ExpiryDate;
import com.garmebex.in.common.FilterableStateListDrawable;
import com.garmebex.in.mobile.R;

public class AddCreditDebitCardFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    private LinearLayout lyt_AddCard;

    private Amount amount = null;
    private CitrusClient citrusClient = null;

    private CustomCardNumberEditText editCardNumber = null;
    private ExpiryDate editExpiryDate = null;
    private EditText editCVV = null;
    private EditText editCardHolderName = null;
    private RadioGroup rgCType=null;
    private long invoiceId;
    /**
     * Debit until the credit button is checked, so getCardOption builds a debit option by default.
     */
    private CType cType =  CType.DEBIT;

    public AddCreditDebitCardFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the values in the argument Bundle, which survives fragment re-creation; onCreate
     * reads them back under the same keys.
     */
    public static AddCreditDebitCardFragment newInstance(Amount amount,long invoiceId) {
        AddCreditDebitCardFragment fragment = new AddCreditDebitCardFragment();
        Bundle args = new Bundle();
        args.putParcelable("amount", amount);
        args.putLong("invoiceId",invoiceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle arg = getArguments();
            amount = arg.getParcelable("amount");
            invoiceId =  arg.getLong("invoiceId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_credit_debit_card, container, false);

        citrusClient = CitrusClient.getInstance(getActivity());

        // The casts require the layout's views to be of these types, and these field references
        // exist only after this method has run.
        editCardNumber = (CustomCardNumberEditText) view.findViewById(R.id.cardHolderNumber);
        editExpiryDate = (ExpiryDate) view.findViewById(R.id.cardExpiry);
        editCardHolderName = (EditText) view.findViewById(R.id.cardHolderName);
        editCVV = (EditText) view.findViewById(R.id.cardCvv);

        editCardNumber.setCompoundDrawablesWithIntrinsicBounds(getSelectorDarawable(R.drawable.ic_credit_card_white_24dp), null, null, null);
        editCardHolderName.setCompoundDrawablesWithIntrinsicBounds(getSelectorDarawable(R.drawable.ic_person_white_24dp), null, null, null);
        editExpiryDate.setCompoundDrawablesWithIntrinsicBounds(getSelectorDarawable(R.drawable.ic_date_range_white_24dp), null, null, null);
        editCVV.setCompoundDrawablesWithIntrinsicBounds(getSelectorDarawable(R.drawable.ic_cvv), null, null, null);

        rgCType= (RadioGroup) view.findViewById(R.id.rgCType);
        rgCType.setOnCheckedChangeListener(this);

        return view;
    }

    /**
     * Must run after onCreateView. The text is passed on as typed, with no checks here, and the
     * expiry comes from the ExpiryDate widget's month and year.
     */
    public CardOption getCardOption() {

        String name = editCardHolderName.getText().toString();
        String cardNumber = editCardNumber.getText().toString();
        String cvv = editCVV.getText().toString();
        Month mon = editExpiryDate.getMonth();
        Year year = editExpiryDate.getYear();

        if(cType == CType.DEBIT) {
            return new DebitCardOption(name, cardNumber, cvv, mon, year);
        } else {
            return new CreditCardOption(name, cardNumber, cvv, mon, year);
        }
    }


    public Drawable getSelectorDarawable(int draw) {

        // Takes a new drawable instance from the resource's constant state rather than using the
        // resource object itself.
        Drawable drawable = getResources().getDrawable(draw).getConstantState().newDrawable();

        FilterableStateListDrawable stateListDrawable = new FilterableStateListDrawable();

        // The focused state gets a blue multiply tint. The empty state set, added after it, is the
        // fallback and gives grey whenever the view is not focused.
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}
                , drawable, new PorterDuffColorFilter(getResources().getColor(R.color.blue_midtone), PorterDuff.Mode.MULTIPLY));

        stateListDrawable.addState(new int[]{}, drawable, new PorterDuffColorFilter(getResources().getColor(R.color.grey_after_alpha), PorterDuff.Mode.MULTIPLY));

        return stateListDrawable;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        int id = radioGroup.getCheckedRadioButtonId();

        switch (id){
            case R.id.rbDebit:
                cType = CType.DEBIT;
                break;
            case R.id.rbCredit:
                cType = CType.CREDIT;
                break;

        }

    }
}
