package com.garmebex.in.pg;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.payment.MerchantPaymentOption;
import com.citrus.sdk.payment.NetbankingOption;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;

/**
 * Lets the user pick a bank from the popular-bank radio buttons or from a full list in a dialog.
 * Both paths report the choice through OnNetBankingBankChangeListener.
 */
public final class NetbankingFragmentNew extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private Amount amount = null;
	private MerchantPaymentOption mLoadMoneyPaymentOptions = null;
	private ArrayList<NetbankingOption> mNetbankingOptionsList;
	
	/**
	 * For displaying bank names.
	 */
	private TextView tvBankChooser;

	/**
	 * For Handling popular bank list.
	 */
	private RadioGroup rgPopularBanks;

	/**
	 * The root view of this fragment.
	 */
	private View view;

	private NetbankingAdapterNew netbankingAdapter;
    /**
	 * For Handling bank list.
	 */
	private LinearLayout lytBankList;

	/**
	 * Interface implemented by activity to receive callback when bank changes.
	 */
	private OnNetBankingBankChangeListener mCallback;

	/**
	 * Interface that needs to implemented by activity, to receive callback when
	 * bank changes.
	 * 
	 */
	public interface OnNetBankingBankChangeListener {

		public void onBankSelected(NetbankingOption bankSelected);
	}

	/**
	 * Create a NewInstance of this fragment
	 * 
	 * @return fragment
	 */
	public static NetbankingFragmentNew newInstance(Amount amount,
												 ArrayList<NetbankingOption> netbankingOptionsList) {
		NetbankingFragmentNew fragment = new NetbankingFragmentNew();
		Bundle args = new Bundle();
		args.putParcelable("amount", amount);
		// This key must match the one read back in onCreate.
		args.putParcelableArrayList("mNetbankingOptionsList", netbankingOptionsList);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			Bundle bundle = getArguments();
			amount = bundle.getParcelable("amount");
			mNetbankingOptionsList = bundle.getParcelableArrayList("mNetbankingOptionsList");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_net_banking_layout, container, false);

		lytBankList = (LinearLayout) view.findViewById(R.id.lytBankList);

		lytBankList.setOnClickListener(this);



		tvBankChooser = (TextView) view.findViewById(R.id.tvBankChooser);

		
		rgPopularBanks = (RadioGroup) view.findViewById(R.id.rgPopularBanks);
		rgPopularBanks.setOnCheckedChangeListener(this);

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			// Failing at attach ensures mCallback is set before any selection is reported.
			mCallback = (OnNetBankingBankChangeListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnNetBankingBankChangeListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Returns the net banking options of based on position.
	 * 
	 * @param position
	 *            position of the option to be fetched
	 * @return the corresponding netbanking option
	 */
	private NetbankingOption getItem(int position) {
		// Returns null when the list is null or position is not below its size.
		return (mNetbankingOptionsList != null
				&& mNetbankingOptionsList.size() > position && position >= 0) ? mNetbankingOptionsList
				.get(position) : null;
	}

	/**
	 * Returns the position of the net banking option whose bank name contains the given name.
	 * 
	 * @param bankName
	 *            name of the bank to be fetched
	 * @return the corresponding netbanking option position
	 */
	private int getItemPosition(String bankName) {
		// Matching is by substring and the first match wins, so a radio label only needs to be
		// part of a listed bank name. Returns -1 when nothing matches.
		if (mNetbankingOptionsList != null
				&& mNetbankingOptionsList.size() > -1) {
			for (int i = 0; i < mNetbankingOptionsList.size(); i++) {
				if (mNetbankingOptionsList.get(i).getBankName().contains(bankName)) {
					return i;
				}
			}
		}
		return -1;
	}
	
	


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lytBankList) {
			final Dialog dialog = new Dialog(getActivity());
			dialog.setTitle("Select bank");
			dialog.setContentView(R.layout.net_banking_banks);
			ListView bankListView = (ListView) dialog
					.findViewById(R.id.bank_list);
			// A new adapter is built every time the dialog opens, so all checked flags start false
			// each time.
			netbankingAdapter = new NetbankingAdapterNew(getActivity(),R.layout.bank_list_item, mNetbankingOptionsList);
			bankListView.setAdapter(netbankingAdapter);
			bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				/**
				 * 
				 * @param parent
				 *            the AdapterView for this click.
				 * @param selectedView
				 *            the view within the AdapterView that was clicked
				 * @param position
				 *            the position of the view in the adapter
				 * @param id
				 *            the row id of the item that was clicked
				 */
				@Override
				public void onItemClick(AdapterView<?> parent,
										View selectedView, int position, long id) {
					// Reset the selected popular bank radio button
					rgPopularBanks.clearCheck();
					// clearCheck above fires onCheckedChanged with -1, which that handler ignores.
					// Only this path reports the tapped bank.
					tvBankChooser.setText(getItem(position).getBankName());
					if (mNetbankingOptionsList != null
							&& mNetbankingOptionsList.size() > position && position >= -1) {
						// Leaves exactly one flag set, the tapped row.
						for (int i = 0; i < mNetbankingOptionsList.size(); i++) {
							if (i == position) {
								netbankingAdapter.checked[i] = true;
							} else {
								netbankingAdapter.checked[i] = false;
							}
						}
					}

					netbankingAdapter.setNetbankingOptionList(mNetbankingOptionsList);
					netbankingAdapter.notifyDataSetChanged();
					dialog.dismiss();
					// The host is notified after the dialog is dismissed.
					mCallback.onBankSelected(getItem(position));
					
				}
				
			
			});
			dialog.show();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// -1 means the group was cleared, for example by the bank-list dialog, so nothing is
		// reported.
		if (checkedId != -1) {
			RadioButton rb = (RadioButton) view.findViewById(checkedId);
			// The radio button's visible text is the search key into the bank list.
			int lBankpos = getItemPosition(rb.getText().toString());
			NetbankingOption option = getItem(lBankpos);
			tvBankChooser.setText(option != null ? option.getBankName() : getString(R.string.str_select_bank));
			mCallback.onBankSelected(option);
			
		}
	}

	
}
