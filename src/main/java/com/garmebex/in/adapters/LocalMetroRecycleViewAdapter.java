/*
 * Shows a city list for local trains and metro in a RecyclerView in which fixed positions act as
 * headers. Position 0 is the suggested-cities header, position 4 is the all-cities header, and
 * every other position is a city row. getItemViewType picks the layout, onCreateViewHolder
 * inflates it, and onBindViewHolder fills only the views that layout has. The list also holds an
 * entry at each header position, so list index and row position are the same. City rows report
 * taps through OnItemClickListener with their LocalTrain.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.activities.LocalTrainCityListActivity;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.lm.LocalTrain;

import java.util.List;

public class LocalMetroRecycleViewAdapter extends RecyclerView.Adapter<LocalMetroRecycleViewAdapter.LocalMetroRowHolder> {

    final List<LocalTrain> appsList;
    Context context;
    public OnItemClickListener onItemClickListener;
    int layoutResource;

    public LocalMetroRecycleViewAdapter(Context context, int layoutResource, List<LocalTrain> appsList, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.layoutResource = layoutResource;
        this.appsList = appsList;
        this.onItemClickListener = onItemClickListener;

    }

    @Override
    public LocalMetroRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        LocalMetroRowHolder mh;
        // View types come from getItemViewType: 0 and 2 are header layouts, and 1 is a city row.
        if (viewType == 0) {

            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.view_local_train, viewGroup, false);

            mh = new LocalMetroRowHolder(v);
        } else if (viewType == 1) {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_local_train_city_list, viewGroup, false);

            mh = new LocalMetroRowHolder(v);
        } else if (viewType == 2) {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.view_metro_layout, viewGroup, false);

            mh = new LocalMetroRowHolder(v);

        } else {
            mh = new LocalMetroRowHolder(null);
        }
        return mh;
    }

    @Override
    public void onBindViewHolder(LocalMetroRowHolder holder, int i) {

       if(holder.getItemViewType() == 0){  // suggested cities header
            holder.textViewSuggestion.setText(context.getResources().getString(R.string.str_suggested_city));
        }

        if(holder.getItemViewType() == 2){  // all cities header
            holder.textViewAll.setText(context.getResources().getString(R.string.str_all_cities));
        }
        // The service label combines both flags. With locals and metro it reads local & metro, and
        // with only one it names that one.
        if(holder.getItemViewType() == 1){
            holder.city.setText(appsList.get(i).getCity());
            boolean flag=false;
            if(appsList.get(i).getHasLocals())
            {
                flag=true;
                holder.textViewControl.setText(context.getResources().getString(R.string.str_local));
            }
            if(appsList.get(i).getHasMetro()){
                if(flag){
                    holder.textViewControl.setText(context.getResources().getString(R.string.str_local)+" & "+context.getResources().getString(R.string.str_metro));
                }else{
                    holder.textViewControl.setText(context.getResources().getString(R.string.str_metro));
                }
            }
                // Positions 1 to 3 are the suggested cities, and each gets an icon found by name;
                // for example, the city Mumbai looks up the drawable ic_mumbai.
                if (i < 4) {
                    holder.ivCity.setVisibility(View.VISIBLE);
                    Context mContext = holder.ivCity.getContext();
                    int id = mContext.getResources().getIdentifier("ic_" + appsList.get(i).getCity().toLowerCase(), "drawable", mContext.getPackageName());
                    holder.ivCity.setImageResource(id);
                } else
                    holder.ivCity.setVisibility(View.GONE);
        }

        // Header positions get no click listener.
        if (i != 0 && i != 4)
            holder.bind(appsList.get(i), onItemClickListener);
    }

    @Override
    public int getItemViewType(int position) {

        // Every position except 0 and 4 is a city row.
        int viewType = 1;

        switch (position) {

            case 0:
                viewType = 0;
                break;
            case 4:
                viewType = 2;
                break;
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != appsList ? appsList.size() : 0);
    }

    public int getViewTypeCount() {
        return 4;
    }

    public interface OnItemClickListener {
        void onItemClick(LocalTrain item);
    }

    class LocalMetroRowHolder extends RecyclerView.ViewHolder {
        TextView city,textViewSuggestion,textViewControl,textViewAll;

        ImageView ivCity;
        LocalTrainCityListActivity object=new LocalTrainCityListActivity();
        /**
         * One holder class serves all three layouts. findViewById leaves a field null when its
         * view is not in the inflated layout, so onBindViewHolder touches only the fields that
         * belong to the holder's type.
         */
        public LocalMetroRowHolder(View view) {
            super(view);
            this.city = (TextView) view.findViewById(R.id.textView_cityName);
            this.ivCity = (ImageView) view.findViewById(R.id.imageView1);
            this.textViewSuggestion=(TextView)view.findViewById(R.id.textViewSuggestion);
            this.textViewControl=(TextView)view.findViewById(R.id.textViewControl);
            this.textViewAll=(TextView)view.findViewById(R.id.textViewAll);
        }

        /**
         * A fresh listener is set on each bind, so a recycled row reports the item it now shows.
         */
        public void bind(final LocalTrain item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }


    }
}
