/*
 * List adapter for successful referrals. Each row shows the referred email address and the wallet
 * amount after the rupee_sign string. Rows are recycled through convertView, and the holder is
 * kept in the row's tag. successReferralList is the same list handed to ArrayAdapter, so changes
 * to it show after notifyDataSetChanged.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garmebex.in.common.DeBug;
import com.garmebex.in.entities.SuccessReferral;
import com.garmebex.in.mobile.R;

import java.util.List;

public class AdapterPaytmWallet extends ArrayAdapter<SuccessReferral> {

    Context context;
    public List<SuccessReferral> successReferralList;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeBug.showLog("ConvertView", String.valueOf(position));
        ViewHolder holder;
        LayoutInflater mInflater;

        if (convertView == null) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so layout params declared on referral_list's root are
            // not applied.
            convertView = mInflater.inflate(R.layout.referral_list, null);
            holder = new ViewHolder();
            holder.emailname = (TextView) convertView.findViewById(R.id.email_name);
            holder.balancetxtVw = (TextView) convertView.findViewById(R.id.balance_txtVw);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SuccessReferral successReferral = successReferralList.get(position);

        holder.emailname.setText(successReferral.getEmailAddress());

        // The amount is shown as a whole number after the rupee_sign string; for example, 50 is
        // shown as that sign followed by "50".
        holder.balancetxtVw.setText(context.getResources().getString(R.string.rupee_sign) + Integer.toString(successReferral.getPayWallet()));

        return convertView;
    }

    public class ViewHolder {
        TextView emailname;
        TextView balancetxtVw;

    }

    /**
     * The resource id is only passed to ArrayAdapter; getView inflates referral_list itself.
     */
    public AdapterPaytmWallet(Context context, int resource, List<SuccessReferral> objects) {
        super(context, resource, objects);
        this.context = context;
        this.successReferralList = objects;
    }


}
