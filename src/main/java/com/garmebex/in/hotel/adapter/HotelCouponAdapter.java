/*
 * Shows the code of each CouponDetail. The context must be an ActivityHotelCoupon, because a tap
 * casts it and calls selectCoupon with the tapped coupon.
 */
package com.garmebex.in.hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmebex.in.hotel.hotel_activity.ActivityHotelCoupon;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.CouponDetail;

import java.util.List;

/**
 * The coupons offered for a short stay, one code a row; a tap applies it on the coupon screen.
 */
public class HotelCouponAdapter extends RecyclerView.Adapter<HotelCouponAdapter.CouponHolder> {

    private final Context context;
    /**
     * Kept by reference; the caller must notify the adapter after changing it.
     */
    private final List<CouponDetail> coupons;

    public HotelCouponAdapter(Context context, List<CouponDetail> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponHolder(LayoutInflater.from(context).inflate(R.layout.row_hotel_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(CouponHolder holder, int position) {
        final CouponDetail coupon = coupons.get(position);
        // Only the coupon code is shown; the rest of the CouponDetail travels unchanged to
        // selectCoupon.
        holder.codeText.setText(coupon.getCouponCode());
        // The cast to ActivityHotelCoupon happens at tap time, so a context of another type fails
        // with a ClassCastException only when a row is tapped. A new listener is set on each bind
        // so a recycled row reports the coupon now at its position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityHotelCoupon) context).selectCoupon(coupon);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return coupons == null ? 0 : coupons.size();
    }

    static class CouponHolder extends RecyclerView.ViewHolder {
        final TextView codeText;

        CouponHolder(View view) {
            super(view);
            codeText = (TextView) view.findViewById(R.id.tvHotelCouponCode);
        }
    }
}
