/*
 * Adapter for the bank picker list. Each row inflates the given layout, shows the bank name, and
 * shows an on or off radio image taken from the public checked array. The caller sets the checked
 * flags before calling notifyDataSetChanged. getItem reads the adapter's own list reference and
 * returns null rather than throwing when the position is out of range.
 */
package com.garmebex.in.pg;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.citrus.sdk.payment.NetbankingOption;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;

final class NetbankingAdapterNew extends ArrayAdapter<NetbankingOption> {
	private ArrayList<NetbankingOption> mNetbankingOptionList = null;
	Activity mActivity = null;
	int LayoutResourceId;
	/**
	 * One flag per option, sized when the adapter is built; setNetbankingOptionList does not
	 * resize it.
	 */
	public boolean[] checked;

	public NetbankingAdapterNew(Activity activity, int layoutResourceId,
			ArrayList<NetbankingOption> data) {
		super(activity, layoutResourceId, data);
		mActivity = activity;
		this.LayoutResourceId = layoutResourceId;
		mNetbankingOptionList = data;
		// data must not be null, since its size is read here.
		checked = new boolean[mNetbankingOptionList.size()];
	}



	/**
	 * @param mNetbankingOptionList the mNetbankingOptionList to set
	 */
	public void setNetbankingOptionList(
			ArrayList<NetbankingOption> mNetbankingOptionList) {
		// Only getItem reads this field; ArrayAdapter's getCount still uses the list passed to the
		// constructor.
		this.mNetbankingOptionList = mNetbankingOptionList;
	}
	
	@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = mActivity.getLayoutInflater();
			// A new row is inflated on every call, replacing any recycled convertView passed in.
			convertView = inflater.inflate(LayoutResourceId, parent, false);

			BankDetailsHolder holder = new BankDetailsHolder();

			holder.radio_button = (ImageView) convertView
					.findViewById(R.id.radio_button);

			holder.bank_name  = (TextView) convertView
					.findViewById(R.id.bank_name);

			// Can be null if the position is outside the stored list, which would make the setText
			// below fail.
			NetbankingOption netbankingOption = getItem(position);

			if(checked[position]) {
				// If position is checked
				holder.radio_button.setImageResource(R.drawable.radio_button_on);
				
	        } else {	        	
	        	holder.radio_button.setImageResource(R.drawable.radio_button_off);
	        }
			
			holder.bank_name.setText(netbankingOption.getBankName());

			return convertView;
		}

		@Override
		public NetbankingOption getItem(int position) {
			return (mNetbankingOptionList != null && position >= 0 && position < mNetbankingOptionList
					.size()) ? mNetbankingOptionList.get(position) : null;
		}
	/**
	 * Holds the views of a bank row.
	 */
	private static class BankDetailsHolder {
		 ImageView radio_button;
		TextView bank_name;
	}
}
