/*
 * Shows a numbered list of top destinations as "from - to" rows in a RecyclerView, sliding each
 * row in the first time it is bound.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.topdestinations.Datum;

import java.util.List;

public class AdapterForTopFiveDstnFromStn extends RecyclerView.Adapter<AdapterForTopFiveDstnFromStn.TopFiveDstnRowHolder> {

    Context _context;
    List<Datum> _listTopFiveDstFromStnEntity;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate.
     */
    int lastPosition = -1;

    public AdapterForTopFiveDstnFromStn(Context context, List<Datum> listTopFiveDstFromStnEntity) {
        this._context = context;
        this._listTopFiveDstFromStnEntity = listTopFiveDstFromStnEntity;

    }

    @Override
    public TopFiveDstnRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.top_five_destination_from_stn_item, parent, false);
        return new TopFiveDstnRowHolder(v);
    }

    @Override
    public void onBindViewHolder(TopFiveDstnRowHolder holder, final int position) {

        // Numbering is 1-based, so position 0 with stations A and B reads "1. A - B".
        holder.tvDestinationName.setText((position + 1) + ". " + _listTopFiveDstFromStnEntity.get(position).getFromStation() + " - " + _listTopFiveDstFromStnEntity.get(position).getToStation());
        // Only positions beyond lastPosition animate, so scrolling back to earlier rows does not
        // replay the effect. Each new row waits 400 ms and then slides in over 600 ms.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(_context, R.anim.left_in);
            animation.setStartOffset(400);
            animation.setDuration(600);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }
    }


    @Override
    public int getItemCount() {
        // The count follows the list given to the constructor, which the adapter keeps without
        // copying.
        return _listTopFiveDstFromStnEntity.size();
    }

    class TopFiveDstnRowHolder extends RecyclerView.ViewHolder {

        TextView tvDestinationName;


        public TopFiveDstnRowHolder(View itemView) {
            super(itemView);

            tvDestinationName = (TextView) itemView.findViewById(R.id.tvTopDestinations);

        }
    }


}
