/*
 * Builds the radio list of choosable rooms in one of two modes, fixed by which constructor ran:
 * rate-plan mode flattens every room type's sub types into the parallel lists subTypes and
 * subTypeNames, and short-stay mode copies a prefix of the hotel's rooms. Whichever listener field
 * is non-null decides the mode in getItemCount, onBindViewHolder and the click handler alike. The
 * selected index is shared between binding and clicking: a tap stores the row, redraws every row
 * so exactly one radio stays checked, then reports the choice to the mode's listener.
 */
package com.garmebex.in.hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.hotel.hotel_entity.hotelIListtemDetail.HotelItemDetailEntity;
import com.garmebex.in.hotel.hotel_entity.hotelIListtemDetail.RoomSubType;
import com.garmebex.in.hotel.hotel_entity.short_stay_details.Room;
import com.garmebex.in.hotel.hotel_entity.short_stay_details.ShortStayDetails;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms to choose from, one radio row each with its price: a hotel's rate plans (each room type's sub types,
 * for a stay of nights) or a short-stay hotel's rooms (the first count of them, or all when count is 0). The
 * selected row is reported to the listener, the first (or the given) row from the start.
 */
public class RoomTypeAdapter extends RecyclerView.Adapter<RoomTypeAdapter.RoomHolder> {

    private final Context context;
    /**
     * Kept index-aligned with subTypeNames: room types A with two sub types and B with one give
     * subTypes [a1, a2, b1] and names [A, A, B].
     */
    private final List<RoomSubType> subTypes = new ArrayList<>();
    /**
     * Holds the parent room type's name for the sub type at the same index, shown as the row's
     * title.
     */
    private final List<String> subTypeNames = new ArrayList<>();
    private final List<Room> rooms = new ArrayList<>();
    private RoomTypeListener roomTypeListener;
    /**
     * Set only by the short-stay constructor, and its being non-null is what every method checks
     * to pick short-stay mode.
     */
    private RoomSelectListener roomSelectListener;
    /**
     * Checked row index; the rate-plan constructor leaves it at 0, so the checked radio matches
     * the first plan it reports.
     */
    private int selected;

    public RoomTypeAdapter(Context context, List<HotelItemDetailEntity.RoomType> roomTypes, RoomTypeListener listener) {
        this.context = context;
        this.roomTypeListener = listener;
        if (roomTypes != null) {
            for (HotelItemDetailEntity.RoomType roomType : roomTypes) {
                for (RoomSubType subType : roomType.getRoomSubType()) {
                    subTypes.add(subType);
                    subTypeNames.add(roomType.getRoomTypeName());
                }
            }
        }
        // Reports the first plan at once so the caller has a selection before any tap; with no
        // plans nothing is reported.
        if (!subTypes.isEmpty()) {
            listener.onRoomTypeSelected(subTypes.get(0));
        }
    }

    public RoomTypeAdapter(Context context, ShortStayDetails shortStayDetails, int selectedPosition, int count, RoomSelectListener listener) {
        this.context = context;
        this.roomSelectListener = listener;
        List<Room> all = shortStayDetails.getHotelDetails().getRooms();
        // Caps the rows at count: with 5 rooms, count 3 shows 3, count 8 shows 5, and count 0
        // shows all 5.
        int shown = count > 0 ? Math.min(count, all.size()) : all.size();
        rooms.addAll(all.subList(0, shown));
        // A position past the shown rows falls back to the first, e.g. position 4 with 3 rooms
        // shown becomes 0.
        selected = selectedPosition < rooms.size() ? selectedPosition : 0;
        if (!rooms.isEmpty()) {
            // Reports the initially checked room and its row before any tap, so the caller starts
            // with a choice.
            listener.onRoomSelected(rooms.get(selected), selected);
        }
    }

    @Override
    public RoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomHolder(LayoutInflater.from(context).inflate(R.layout.row_room_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RoomHolder holder, final int position) {
        String rupee = context.getResources().getString(R.string.rupee_sign) + " ";
        if (roomSelectListener != null) {
            Room room = rooms.get(position);
            holder.nameText.setText(room.getRoomName());
            holder.planText.setText("");
            // The discounted price is shown when present, otherwise the base price.
            Double price = room.getPriceAfterDiscount() != null ? room.getPriceAfterDiscount() : room.getBasePrice();
            holder.priceText.setText(rupee + CommonUtility.getIntegerValueFromDouble(price));
        } else {
            RoomSubType subType = subTypes.get(position);
            holder.nameText.setText(subTypeNames.get(position));
            holder.planText.setText(subType.getRatePlanName());
            // Falls back to the per-room-per-day price when a plan has no discounted price.
            Double price = subType.getPriceAfterDiscount() != null ? subType.getPriceAfterDiscount() : subType.getPerRoomPerDay();
            holder.priceText.setText(rupee + CommonUtility.getIntegerValueFromDouble(price));
        }
        // Every bind sets the check state, so a recycled row never keeps the previous row's check.
        holder.radioButton.setChecked(position == selected);
        // One listener serves both the whole row and the radio itself, so tapping either selects
        // the row.
        View.OnClickListener select = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                // Redraws all rows so the previously checked radio is unchecked before the choice
                // is reported.
                notifyDataSetChanged();
                if (roomSelectListener != null) {
                    roomSelectListener.onRoomSelected(rooms.get(position), position);
                } else {
                    roomTypeListener.onRoomTypeSelected(subTypes.get(position));
                }
            }
        };
        holder.itemView.setOnClickListener(select);
        holder.radioButton.setOnClickListener(select);
    }

    @Override
    public int getItemCount() {
        return roomSelectListener != null ? rooms.size() : subTypes.size();
    }

    /** A hotel's rate plan chosen. */
    public interface RoomTypeListener {
        void onRoomTypeSelected(RoomSubType roomSubType);
    }

    /** A short-stay room chosen, with its row. */
    public interface RoomSelectListener {
        void onRoomSelected(Room room, int position);
    }

    /**
     * Caches the radio and three text views of row_room_type so binding does not look them up
     * again.
     */
    static class RoomHolder extends RecyclerView.ViewHolder {
        final RadioButton radioButton;
        final TextView nameText;
        final TextView planText;
        final TextView priceText;

        RoomHolder(View view) {
            super(view);
            radioButton = (RadioButton) view.findViewById(R.id.rbRoomType);
            nameText = (TextView) view.findViewById(R.id.tvRoomTypeName);
            planText = (TextView) view.findViewById(R.id.tvRoomTypePlan);
            priceText = (TextView) view.findViewById(R.id.tvRoomTypePrice);
        }
    }
}
