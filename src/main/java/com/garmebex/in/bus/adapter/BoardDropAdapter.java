/*
 * Lists boarding or dropping points and keeps a single selection. selectedPosition holds the
 * tapped row, and every bind marks only that row as selected. A tap stores the position, redraws
 * all rows and then tells the listener, even on a repeat tap of the row already selected.
 */
package com.garmebex.in.bus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmebex.in.bus.bus_entity.BoardingDroppingTimes;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * The boarding or dropping points of a bus, one row each (time, name, location); a tap hands the
 * point to the listener.
 */
public class BoardDropAdapter extends RecyclerView.Adapter<BoardDropAdapter.ViewHolder> {

    public interface OnBoardDropSelectedListener {
        void onBoardingTimeSelected(BoardingDroppingTimes boardingDroppingTimes);
    }

    private final Context context;
    private final List<BoardingDroppingTimes> points;
    private final OnBoardDropSelectedListener listener;
    /**
     * -1 means nothing is selected yet, so no row starts out marked.
     */
    private int selectedPosition = -1;

    public BoardDropAdapter(Context context, List<BoardingDroppingTimes> points, OnBoardDropSelectedListener listener) {
        this.context = context;
        this.points = points;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_board_drop_point, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final BoardingDroppingTimes point = points.get(position);
        // The time must be a whole number of minutes as a String, because parseInt throws on
        // anything else.
        int minutes = Integer.parseInt(point.getTime());
        // Minutes become a 24-hour clock time that wraps past midnight: 1530 gives 25 h and 30
        // min, shown as "01:30".
        holder.time.setText(String.format("%02d:%02d", minutes / 60 % 24, minutes % 60));
        holder.name.setText(point.getBpName());
        holder.location.setText(point.getLocation());
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition reads the holder's position at tap time, not the position
                // captured at bind, which may since have shifted.
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
                // listener must be non-null, because it is called without a check.
                listener.onBoardingTimeSelected(point);
            }
        });
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView time, name, location;

        ViewHolder(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.tvPointTime);
            name = (TextView) view.findViewById(R.id.tvPointName);
            location = (TextView) view.findViewById(R.id.tvPointLocation);
        }
    }
}
