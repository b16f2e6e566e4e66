/*
 * Pager adapter that supplies four payment tabs, titled from OPTIONS. getItem builds a new
 * fragment for each position and passes it the amount, invoice id, net banking options or
 * adjustment amount that the constructor stored. The tab order in OPTIONS must match the branch
 * order in getItem.
 */
package com.garmebex.in.pg;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.payment.NetbankingOption;
import com.citrus.sdk.payment.PaymentOption;

import java.util.ArrayList;

public class SavePayAdapter extends FragmentStatePagerAdapter
{
    /**
     * Index order is 0 wallet, 1 card, 2 cash, 3 net banking, and getCount returns this array's
     * length.
     */
    private static final String[] OPTIONS = new String[] { "WALLET", "CARD", "CASH","NET BANKING"};
    private Amount amount=null;
    private long invoiceId;
    private ArrayList<PaymentOption> walletList=null;

    private ArrayList<NetbankingOption> mNetbankingOptionsList;
    private String adjustmentAmount;
    /**
     * Always refers to the card fragment created most recently. FragmentStatePagerAdapter can call
     * getItem again after a page is destroyed, and that call replaces it.
     */
    private AddCreditDebitCardFragment creditDebitCardFragment=null;

    public SavePayAdapter(FragmentManager fm, Amount amount, ArrayList<PaymentOption> walletList, long invoiceId, ArrayList<NetbankingOption> mNetbankingOptionsList, String adjustmentAmount) {
        super(fm);
        this.amount=amount;
        this.walletList=walletList;
        this.invoiceId=invoiceId;
        this.mNetbankingOptionsList=mNetbankingOptionsList;
        this.adjustmentAmount=adjustmentAmount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        // Any position above 2 falls through to net banking.
        if(position==0)
            fragment= WalletPaymentFragment.newInstance();
        else if(position==1){
            creditDebitCardFragment =AddCreditDebitCardFragment.newInstance(amount,invoiceId);
            fragment=creditDebitCardFragment;
        }
        else if(position==2)
            fragment= CashPaymentFragment.newInstance(amount, adjustmentAmount);
        else
            fragment=NetbankingFragmentNew.newInstance(amount,mNetbankingOptionsList);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return OPTIONS[position];
    }

    @Override
    public int getCount() {
        return OPTIONS.length;
    }
}
