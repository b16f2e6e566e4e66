/*
 * Keeps the ticked passengers in selected, apart from the views, so ticks survive row recycling.
 * deleteSelectedPassengers removes each ticked passenger from the database and from the shared
 * passengers list. It records the removed ones in deleted, which getDeletedPassengers wraps for
 * the caller.
 */
package com.garmebex.in.bus.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.garmebex.in.bus.bus_entity.BusPassengerDetailsEntity;
import com.garmebex.in.bus.bus_entity.InventoryItem;
import com.garmebex.in.bus.bus_entity.Passenger;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The saved bus passengers, each with a box to tick; the ticked ones can be deleted from the
 * database.
 */
public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.ViewHolder> {

    private final Activity activity;
    /**
     * Held by reference and shrunk in place by deleteSelectedPassengers, so the caller's list
     * changes too.
     */
    private final List<Passenger> passengers;
    private final DBAdapter dbAdapter;
    private final List<Passenger> selected = new ArrayList<Passenger>();
    /**
     * Grows for the adapter's whole life, so getDeletedPassengers covers every successful delete
     * so far.
     */
    private final List<Passenger> deleted = new ArrayList<Passenger>();

    public PassengerAdapter(Activity activity, List<Passenger> passengers, DBAdapter dbAdapter) {
        this.activity = activity;
        this.passengers = passengers;
        this.dbAdapter = dbAdapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder((CheckBox) activity.getLayoutInflater().inflate(R.layout.row_bus_passenger_check, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Passenger passenger = passengers.get(position);
        // The old listener is removed first so that setChecked below, on a recycled box, does not
        // add or remove the passenger the row showed before.
        holder.box.setOnCheckedChangeListener(null);
        holder.box.setText(passenger.getTitle() + " " + passenger.getName() + " (" + passenger.getAge() + ")");
        // Membership uses List.contains, that is Passenger.equals.
        holder.box.setChecked(selected.contains(passenger));
        holder.box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selected.add(passenger);
                } else {
                    selected.remove(passenger);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return passengers == null ? 0 : passengers.size();
    }

    /** Deletes the ticked passengers from the database and the list. */
    public void deleteSelectedPassengers() {
        for (Passenger passenger : selected) {
            // The id is formatted with Locale.ENGLISH so its digits stay ASCII. A passenger whose
            // delete returns false stays in the list and is not recorded as deleted.
            if (dbAdapter.deletePassenger(String.format(Locale.ENGLISH, "DELETE FROM Bus_Passenger WHERE id = %d", passenger.getPassengerId()))) {
                deleted.add(passenger);
                passengers.remove(passenger);
            }
        }
        // Cleared even for deletes that failed, so those rows rebind unticked.
        selected.clear();
        notifyDataSetChanged();
    }

    /** The deleted passengers, each in an item of its own. */
    public BusPassengerDetailsEntity getDeletedPassengers() {
        // Each item holds only its passenger; no other seat data is set here.
        List<InventoryItem> items = new ArrayList<InventoryItem>();
        for (Passenger passenger : deleted) {
            InventoryItem item = new InventoryItem();
            item.setPassenger(passenger);
            items.add(item);
        }
        BusPassengerDetailsEntity entity = new BusPassengerDetailsEntity();
        entity.setInventoryItems(items);
        return entity;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox box;

        ViewHolder(CheckBox box) {
            super(box);
            this.box = box;
        }
    }
}
