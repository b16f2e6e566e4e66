/*
 * RecyclerView adapter that shows a list of OfferData as rows. onCreateViewHolder inflates
 * best_offers_list_item, and OfferRowHolder caches the row's title, description and image views.
 * onBindViewHolder fills them from the offer at that position and loads its image with Glide.
 */
package com.garmebex.in.pg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.OfferData;

import java.util.List;

public class PaymentOffersAdapter extends RecyclerView.Adapter<PaymentOffersAdapter.OfferRowHolder> {
    private final List<OfferData> offerList;
    /**
     * Scratch slot that each bind overwrites with the current item. It never holds more than the
     * last bound offer.
     */
    private OfferData offerData;
    private Context context;

    public PaymentOffersAdapter(Context context, List<OfferData> offerList) {
        this.context=context;
        this.offerList=offerList;
    }
    @Override
    public OfferRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.best_offers_list_item, parent, false);
        return new OfferRowHolder(row);
    }

    @Override
    public void onBindViewHolder(OfferRowHolder holder, int position) {
        offerData=offerList.get(position);
        // A null entry leaves the recycled row showing whatever it last displayed.
        if(offerData !=null){
            holder.tvDescription.setText(offerData.getShortDescription());
            holder.tvTitle.setText(offerData.getOfferTitle());
            // SIZE_ORIGINAL asks Glide to decode the image at its source dimensions rather than
            // scaling it to the view size.
            Glide.with(context).load(offerData.getShortImageUrl()).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(holder.iv_offer);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView shows nothing instead of failing.
        return offerList!=null?offerList.size():0;
    }

    public OfferData getItem(int position) {
        // A null list returns null, but a position outside a non-null list still throws
        // IndexOutOfBoundsException.
        return offerList!=null?offerList.get(position):null;
    }

    class OfferRowHolder extends  RecyclerView.ViewHolder{

        ImageView iv_offer;
        TextView tvTitle,tvDescription;
        private OfferRowHolder(View itemView) {
            super(itemView);

            tvTitle= (TextView) itemView.findViewById(R.id.tvTitle);
            tvDescription= (TextView) itemView.findViewById(R.id.tvDescription);
            iv_offer= (ImageView) itemView.findViewById(R.id.iv_offer);
        }
    }
}
