/*
 * Renders a list of coupons as rows showing the code, the description and a value line. Rows reuse
 * their views through a holder stored in the row's tag.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.entities.CouponEntity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;

public class AdapterCouponListing extends BaseAdapter {
    private Context context;
    ArrayList<CouponEntity> couponList;

    public AdapterCouponListing(
            Context context, ArrayList<CouponEntity> couponList) {

        this.context = context;
        this.couponList = couponList;
    }

    @Override
    public int getCount() {
        return couponList.size();
    }

    @Override
    public Object getItem(int position) {
        return couponList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponEntity couponEntity = couponList.get(position);


        FavHolder holder;
        // A new row is inflated only when there is no recycled view. Otherwise the holder saved in
        // the tag is reused. The inflater comes from the context cast to Activity, so an Activity
        // context is required.
        if (convertView == null) {
             convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_coupon, parent, false);
            holder = new FavHolder();
            holder.tvCouponCode = (TextView) convertView.findViewById(R.id.tvCouponCode);
            holder.tvCouponDescription = (TextView) convertView.findViewById(R.id.tvCouponDescription);
            holder.tvCouponValue = (TextView) convertView.findViewById(R.id.tvCouponValue);

            convertView.setTag(holder);
        } else {
            holder =  (FavHolder) convertView.getTag();
        }

        holder.tvCouponCode.setText(couponEntity.getCode());
        holder.tvCouponDescription.setText(couponEntity.getDescription());

        // Example: ABSOLUTE, rate 100, CASHBACK shows the rupee sign, then "100 cashback".
        // PERCENTAGE puts the percent sign after the rate. Any other reduction type leaves the
        // text from the recycled row in place.
        if (couponEntity.getReductionType() == CommonKeyUtility.REDUCTION_TYPE.ABSOLUTE) {
            holder.tvCouponValue.setText(context.getResources().getString(R.string.rupee_sign) + " " +
                    couponEntity.getOfferRate() + " " +
                    ((couponEntity.getCouponType() == CommonKeyUtility.COUPON_TYPE.CASHBACK) ?
                            "cashback" : context.getResources().getString(R.string.off))
            );
        } else if (couponEntity.getReductionType() == CommonKeyUtility.REDUCTION_TYPE.PERCENTAGE) {
            holder.tvCouponValue.setText(couponEntity.getOfferRate() +
                    context.getResources().getString(R.string.percentage_sign) + " " +
                    ((couponEntity.getCouponType() == CommonKeyUtility.COUPON_TYPE.CASHBACK) ?
                            "cashback" : context.getResources().getString(R.string.off))
            );
        }

        return convertView;
    }

    class FavHolder{
        TextView tvCouponCode, tvCouponDescription, tvCouponValue;
    }
}
