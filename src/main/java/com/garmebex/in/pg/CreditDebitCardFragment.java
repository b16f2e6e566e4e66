/*
 * Card-payment screen that picks its layout from the saved card list passed in. With saved cards,
 * it shows a vertical pager with one CreditDebitCardListFragment per card plus a final
 * AddCreditDebitCardFragment page. With none, it puts only the add-card form into a frame.
 * fetchWallet reloads cards from the Citrus client and rebuilds the pager; UpdateCardDeleted
 * clears the list before refetching.
 */
package com.garmebex.in.pg;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class CreditDebitCardFragment extends Fragment
        implements ViewPager.OnPageChangeListener {

    private Amount amount = null;
    /**
     * Comes from the arguments and must be non-null, because onCreateView and the adapter read its
     * size; fetchWallet and UpdateCardDeleted change it in place.
     */
    private ArrayList<PaymentOption> walletList = null;
    private FrameLayout flFillContainer = null;
    private CitrusClient citrusClient = null;
    private VerticalViewPager mPager = null;
    private ScreenSlidePagerAdapter mPagerAdapter = null;
    private long invoiceId;

    private FragmentManager fragmentManager = null;

    public CreditDebitCardFragment() {
        // Required empty public constructor
    }

    public static CreditDebitCardFragment newInstance(Amount amount, ArrayList<PaymentOption> walletList, long invoiceId) {
        CreditDebitCardFragment fragment = new CreditDebitCardFragment();
        Bundle args = new Bundle();
        args.putParcelable("amount", amount);
        args.putParcelableArrayList("walletList", walletList);
        args.putLong("invoiceId", invoiceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle arg = getArguments();
            amount = arg.getParcelable("amount");
            walletList = arg.getParcelableArrayList("walletList");
            // Falls back to the field's current value, 0 on a fresh instance, when the key is
            // absent.
            invoiceId = arg.getLong("invoiceId", invoiceId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_credit_debit_card, container, false);

        citrusClient = CitrusClient.getInstance(getActivity());

        mPager = (VerticalViewPager) view.findViewById(R.id.pager);
        flFillContainer = (FrameLayout) view.findViewById(R.id.flFillContainer);

        // For example, two saved cards give a pager of three pages, while an empty list hides the
        // pager and shows the add-card form alone.
        if (walletList.size() > 0) {
            flFillContainer.setVisibility(View.GONE);
            setUpViewPager();
        } else {
            mPager.setVisibility(View.GONE);
            flFillContainer.setVisibility(View.VISIBLE);

            fragmentManager = getChildFragmentManager();
            // The child fragment manager ties the nested form to this fragment's lifecycle.
            fragmentManager.beginTransaction().replace(R.id.flFillContainer,
                    AddCreditDebitCardFragment.newInstance(amount,invoiceId)).commit();
        }
        return view;
    }

    /**
     * Each call creates a new adapter, so the pager rebuilds every page from walletList as it
     * stands at that moment.
     */
    public void setUpViewPager() {
        mPager.setVisibility(View.VISIBLE);
        mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());

        mPager.setAdapter(mPagerAdapter);
        mPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // With two cards, positions 0 and 1 show those cards and position 2 shows the add-card
            // form.
            if(position < walletList.size()) {
                return CreditDebitCardListFragment.newInstance(amount, walletList.get(position));
            } else {
                return AddCreditDebitCardFragment.newInstance(amount,invoiceId);
            }
        }

        @Override
        public int getCount() {
            // One extra page holds the add-card form, so an empty list still gives one page.
            return walletList.size() + 1;
        }
    }

    private void fetchWallet() {
        citrusClient.getWallet(new Callback<List<PaymentOption>>() {
            @Override
            public void success(List<PaymentOption> paymentOptions) {
                // Runs when the client replies: the fetched options go in front of any entries
                // already in the list, and then the pager is rebuilt.
                walletList.addAll(0, paymentOptions);
                mPager.removeAllViews();
                setUpViewPager();
            }

            @Override
            public void error(CitrusError error) {
                Utils.showToast(getActivity(), error.getMessage());
            }
        });
    }

    public void UpdateCardDeleted(PaymentOption option) {
        // The fetch is asynchronous, so the rebuild below runs on the cleared list and shows only
        // the add-card page until fetchWallet's callback rebuilds it again.
        walletList.clear();
        fetchWallet();

        mPager.getAdapter().notifyDataSetChanged();
        mPager.removeAllViews();
        setUpViewPager();
    }
}
