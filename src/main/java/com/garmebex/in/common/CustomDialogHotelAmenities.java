/*
 * Shows a hotel's amenity names in a scrolling list inside a title-less dialog, with a close icon
 * that dismisses it. The list given to the constructor is handed to AmenitiesAdapter in onCreate,
 * which runs when the dialog is first shown.
 */
package com.garmebex.in.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.garmebex.in.hotel.adapter.AmenitiesAdapter;
import com.garmebex.in.mobile.R;

import java.util.List;

public class CustomDialogHotelAmenities extends Dialog implements View.OnClickListener {

    ImageView ivCloseDialog;
    private ViewGroup llDialogMain;
    Context context;
    List<String> hotelAmenities;

    RecyclerView recyclerViewHotelAmenities;
    AmenitiesAdapter adapter;

    /**
     * Leaves hotelAmenities null, and onCreate passes that null to the adapter.
     */
    public CustomDialogHotelAmenities(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    /**
     * The list is held by reference and only read when onCreate builds the adapter, so changes
     * made before the first show are picked up.
     */
    public CustomDialogHotelAmenities(Context context, List<String> hotelAmenities) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.hotelAmenities = hotelAmenities;
    }

    @Override
    protected void onCreate(Bundle savedStanceState) {
        super.onCreate(savedStanceState);
        setContentView(R.layout.custom_dialog_hotel_amenities);
        // Applies the DialogAnimation style to this dialog's window transitions.
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        llDialogMain = (ViewGroup) findViewById(R.id.llDialogMain);
        ivCloseDialog = (ImageView) findViewById(R.id.ivCloseDialog);
        ivCloseDialog.setColorFilter(context.getResources().getColor(R.color.secondary_text));
        ivCloseDialog.setOnClickListener(this);
        recyclerViewHotelAmenities = (RecyclerView) findViewById(R.id.recyclerViewHotelAmenities);
        // The default LinearLayoutManager lays the rows out vertically.
        recyclerViewHotelAmenities.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AmenitiesAdapter(context, hotelAmenities);
        recyclerViewHotelAmenities.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivCloseDialog:
                this.dismiss();
                break;

            default:
                break;
        }
    }
}
