/*
 * Builds the food-delivery station list, one row per journey day, from the day list passed in. A
 * day with vendors gets a child view per vendor. A day without vendors shows that day's error
 * message.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.food.food_activity.BookAMealNewDecouple;
import com.garmebex.in.foodfacility.FoodFacilityEntity;
import com.garmebex.in.foodfacility.JourneyDay;
import com.garmebex.in.foodfacility.StationWiseFoodEntity;
import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * One row per journey day, listing the food vendors and their delivery stations. Tapping a vendor
 * returns it to the calling activity with the menu's station result code and closes that activity.
 */
public class AdapterStationSelectionNew extends BaseAdapter {
    Context _context;
    /**
     * Sets the row count on its own, independent of the list size, so the list must hold at least
     * this many days or getView throws.
     */
    int numOfDays;

    public class StationSelectionRowHolder
    {
        TextView tvNoFoodDay,tvDayInfo,tvDeliveryInfo,tvRestaurantName,tvRestaurantTerms;
        LinearLayout loutItemDetailDynamic;
        ImageView ivSelectStn;
    }
    FoodFacilityEntity foodFacilityEntity;
    List<JourneyDay> dayWiseDataList;
    public AdapterStationSelectionNew(Context context, int numOfDays, FoodFacilityEntity foodFacilityEntity, List<JourneyDay> list)
    {
        this._context = context;
        this.foodFacilityEntity = foodFacilityEntity;
        this.numOfDays = numOfDays;
        this.dayWiseDataList = list;
    }

    @Override
    public int getCount() {
        return numOfDays;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private LayoutInflater inflater;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        StationSelectionRowHolder holder;
        // Rows are recycled through the holder kept in the view tag. A reused row keeps its old
        // vendor children until they are cleared below.
        if (convertView == null) {
            inflater = ((Activity) _context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.row_food_station_selection,parent,false);
            holder = new StationSelectionRowHolder();

            holder.loutItemDetailDynamic = (LinearLayout)convertView.findViewById(R.id.loutFoodStnDynamic);


            holder.tvNoFoodDay = (TextView)convertView.findViewById(R.id.tvNoFoodDay);
            holder.tvDayInfo = (TextView)convertView.findViewById(R.id.tvDayInfo);
            convertView.setTag(holder);
        } else {
            holder = (StationSelectionRowHolder) convertView.getTag();
        }

        // Builds the header from the day's date, for example the labels followed by ", Day 3" for
        // position 2, because day numbers start at 1.
        holder.tvDayInfo.setText(BookAMealNewDecouple.getDayLabel(dayWiseDataList.get(position).getDate())+ " " + BookAMealNewDecouple.getDateLabel(dayWiseDataList.get(position).getDate()) +", Day " +(position+1));


        if(dayWiseDataList.get(position).getStationWiseFoodEntity()!=null && dayWiseDataList.get(position).getStationWiseFoodEntity().size()>0)
        {
            holder.tvNoFoodDay.setVisibility(View.GONE);
            holder.loutItemDetailDynamic.setVisibility(View.VISIBLE);

            // Vendor children are removed before rebuilding, so a recycled row does not show the
            // previous day's vendors as well.
            if(holder.loutItemDetailDynamic.getChildCount()>0)
            {
                holder.loutItemDetailDynamic.removeAllViews();
            }


            for (int i=0; i<dayWiseDataList.get(position).getStationWiseFoodEntity().size(); i++)
            {

                View itemView = ((Activity) _context).getLayoutInflater().inflate(R.layout.row_station_selection_lout, null);

                // These holder fields are reassigned for each vendor child, so after the loop they
                // point at the last vendor's views only.
                holder.tvDeliveryInfo = (TextView)itemView.findViewById(R.id.tvDeliveryInfo);
                holder.tvRestaurantTerms= (TextView)itemView.findViewById(R.id.tvRestaurantTerms);

                holder.ivSelectStn = (ImageView)itemView.findViewById(R.id.ivSelectStn);
                holder.tvRestaurantName = (TextView) itemView.findViewById(R.id.tvRestaurantName);

                final StationWiseFoodEntity stationWiseFoodEntity = dayWiseDataList.get(position).getStationWiseFoodEntity().get(i);
                holder.tvRestaurantName.setVisibility(View.VISIBLE);
                holder.tvRestaurantTerms.setVisibility(View.VISIBLE);
                holder.tvRestaurantName.setText(stationWiseFoodEntity.getVendorName());

                holder.tvRestaurantTerms.setText(stationWiseFoodEntity.getFreeDeliveryCondition());

                // The station name is followed by the scheduled arrival, converted from 24-hour to
                // 12-hour form and rendered bold black through Html.fromHtml.
                String desc = stationWiseFoodEntity.getStationName() + " @  <b><font color='#000000'>"
                        + CommonUtility.time24_to_time12(stationWiseFoodEntity.getStaTime()) + "</b>";

                holder.tvDeliveryInfo.setText(Html.fromHtml(desc));

                // The entity is stored as a tag on both the row and its select icon. Each click
                // handler then reads the entity back from whichever view was tapped.
                itemView.setTag(stationWiseFoodEntity);
                holder.ivSelectStn.setTag(stationWiseFoodEntity);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        // Both click targets return the same extra with the menu's result code, then finish
                        // the activity.
                        intent.putExtra("stationWiseFoodEntity", (StationWiseFoodEntity)v.getTag());
                        ((AppCompatActivity) _context).setResult(BookAMealNewDecouple.stationSelectResultCode, intent);
                        ((AppCompatActivity) _context).finish();
                    }
                });


                holder.ivSelectStn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        intent.putExtra("stationWiseFoodEntity", (StationWiseFoodEntity)v.getTag());
                        ((AppCompatActivity) _context).setResult(BookAMealNewDecouple.stationSelectResultCode, intent);
                        ((AppCompatActivity) _context).finish();

                    }
                });

                holder.loutItemDetailDynamic.addView(itemView);


            }

        }

        else
        {
            // The dynamic vendor list is only hidden here, not cleared. It is emptied the next
            // time this row binds a day with vendors.
            holder.loutItemDetailDynamic.setVisibility(View.GONE);
            holder.tvNoFoodDay.setVisibility(View.VISIBLE);
            holder.tvNoFoodDay.setText(dayWiseDataList.get(position).getErrorMessage());

        }



        return convertView;
    }
    }
