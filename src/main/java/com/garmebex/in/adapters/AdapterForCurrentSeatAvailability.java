/*
 * Fills a RecyclerView with one header card followed by one card per train from a
 * seat-availability list. Row 0 shows the route in one of two forms: a single source line that
 * includes the train count when the destination is the text "null", or the source and destination
 * codes with a separate count. Every later row maps to list index position-1 and shows the train,
 * its departure time and the per-class values. setAvailabilityStyle bolds each class whose value
 * is neither null nor "-". Tapping a row's train name logs an analytics event and opens
 * TimeTableSummaryActivity with that train and today's date.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.activities.TimeTableSummaryActivity;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.seatavailability.CurrentSeatAvailability;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Item count is the list size plus one for the header. Both cards live in one layout and are
 * switched by visibility, so the adapter uses a single view type.
 */
public class AdapterForCurrentSeatAvailability extends RecyclerView.Adapter<AdapterForCurrentSeatAvailability.CurrentSeatAvailRowHolder>
{
    Context context;
    List<CurrentSeatAvailability> currentSeatAvailabilitiesList;
    String destinationStn;
    String sourceStn;
    String fromStnName;
    /**
     * Holds the train bound most recently in onBindViewHolder. setAvailabilityStyle reads this
     * field rather than a parameter, so it must be assigned before that call, and every non-header
     * bind overwrites it.
     */
    CurrentSeatAvailability currentSeatAvailabilitiesItem;


    static String TAG="AdapterForCurrentSeatAvailability";

    /**
     * The list is kept by reference, not copied. A null list throws here because its size is
     * logged.
     */
    public AdapterForCurrentSeatAvailability(Context context, List<CurrentSeatAvailability> currentSeatAvailabilitiesList, String sourceStn, String destinationStn, String fromStnName) {

        DeBug.showLog(TAG,"AdapterForCurrentSeatAvailability --- "+currentSeatAvailabilitiesList.size());
        this.context = context;
        this.currentSeatAvailabilitiesList = currentSeatAvailabilitiesList;
        this.sourceStn = sourceStn;
        this.destinationStn = destinationStn;
        this.fromStnName = fromStnName;
    }



    @Override
    public CurrentSeatAvailRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DeBug.showLog(TAG,"CurrentSeatAvailRowHolder onCreateViewHolder");
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_to_show_current_seat_availability, parent, false);

        return new CurrentSeatAvailRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final CurrentSeatAvailRowHolder holder, final int position) {
        DeBug.showLog(TAG,"onBindViewHolder"+position);
        // Every branch sets the visibility of both cards, because a recycled holder may last have
        // shown the other kind of row.
        if(position == 0)
        {
            holder.cvSeatInfo.setVisibility(View.GONE);
            holder.cvTrainInfo.setVisibility(View.VISIBLE);
            holder.imgArrow.setColorFilter(context.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

            // The destination is compared with the literal text "null", not with a null reference.
            // When it matches, only the source station is shown, with the train count on the same
            // line.
            if(destinationStn.equals("null"))
            {
                holder.llSrcDestination.setVisibility(View.GONE);
                holder.tvSrcStnSingle.setVisibility(View.VISIBLE);

                // Counts below two use the str_cc_train resource and two or more use
                // str_cc_trains. For example, with 3 items the line reads fromStnName | sourceStn
                // ( 3 followed by the str_cc_trains text ).
                if(currentSeatAvailabilitiesList.size() < 2)
                {
                    holder.tvSrcStnSingle.setText(fromStnName+" | "+sourceStn+" ( "+currentSeatAvailabilitiesList.size()+" "+context.getResources().getString(R.string.str_cc_train)+" ) ");
                }else
                {
                    holder.tvSrcStnSingle.setText(fromStnName +" | " + sourceStn + " ( " + currentSeatAvailabilitiesList.size()+" "+context.getResources().getString(R.string.str_cc_trains)+" ) ");
                }


            }else {
                holder.llSrcDestination.setVisibility(View.VISIBLE);
                holder.tvSrcStnSingle.setVisibility(View.GONE);
                // The empty-string prefix turns a null code into the text "null" instead of
                // passing null to setText; the same prefix is used on the per-class values below.
                holder.tvSourceStn.setText("" + sourceStn);
                holder.tvDestinationStn.setText("" + destinationStn);

                if(currentSeatAvailabilitiesList.size() < 2)
                {

                    holder.tvNumOfTrainsFound.setText(currentSeatAvailabilitiesList.size()+" "+context.getResources().getString(R.string.str_cc_train));
                }else
                {
                    holder.tvNumOfTrainsFound.setText(currentSeatAvailabilitiesList.size()+" "+context.getResources().getString(R.string.str_cc_trains));
                }
            }

        }
        else
        {
            holder.cvTrainInfo.setVisibility(View.GONE);
            holder.cvSeatInfo.setVisibility(View.VISIBLE);

            // Shifts by one for the header. With three trains the adapter has four rows, and
            // position 2 binds list index 1.
            currentSeatAvailabilitiesItem = currentSeatAvailabilitiesList.get(position-1);
            holder.tvTrainName.setText(currentSeatAvailabilitiesItem.getTrainNumber()+" - "+ CommonUtility.toCamelCase(currentSeatAvailabilitiesItem.getTrainName()));
            holder.tvDepTime.setText(""+currentSeatAvailabilitiesItem.getSourceTime());
            holder.tv1A.setText(""+currentSeatAvailabilitiesItem.get1A());
            holder.tv2A.setText(""+currentSeatAvailabilitiesItem.get2A());
            holder.tvFC.setText(""+currentSeatAvailabilitiesItem.getFC());
            holder.tv3A.setText(""+currentSeatAvailabilitiesItem.get3A());
            holder.tvCC.setText(""+currentSeatAvailabilitiesItem.getCC());
            holder.tvSL.setText(""+currentSeatAvailabilitiesItem.getSL());
            holder.tv2S.setText(""+currentSeatAvailabilitiesItem.get2S());
            // Must follow the assignment of currentSeatAvailabilitiesItem above, because the
            // styling reads that field. Values equal to "-" (ignoring case), or null values, get
            // the regular font.
            setAvailabilityStyle(holder,"-");


        }



        // A new listener is attached on every bind and captures this bind's position, so a tap
        // opens the train bound at that moment.
        holder.tvTrainName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context,"current_seat_availability","clicked","Train Time Table(Current Seat Availability)");

                // The pattern yyyy-MM-dd gives a four-digit year and a zero-padded month and day,
                // taken from the device clock in the default time zone.
                String todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

                DeBug.showLog(TAG,"Position "+position);

                Intent intent = new Intent(context, TimeTableSummaryActivity.class);
                // Uses position - 1, the same header offset applied when binding.
                intent.putExtra("trainNo", currentSeatAvailabilitiesList.get(position - 1).getTrainNumber());
                intent.putExtra("trainName", currentSeatAvailabilitiesList.get(position - 1).getTrainName());
                intent.putExtra("todayDate", todayDate);
                context.startActivity(intent);
            }
        });

    }


    /**
     * set Roboto Typeface font style to text views which has availability
     */
    private void setAvailabilityStyle(CurrentSeatAvailRowHolder holder,String strNa)
    {
        // Both fonts are loaded from assets on every call, which happens once per bound train row.
        Typeface boldTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Bold.ttf");
        Typeface normalTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Regular.ttf");

        // All seven classes follow the same rule. A null value, or one equal to strNa ignoring
        // case, gets the regular font on both the value and its coach label; anything else gets
        // bold on both.
        if(currentSeatAvailabilitiesItem.get1A() == null || currentSeatAvailabilitiesItem.get1A().equalsIgnoreCase(strNa))
        {
            holder.tv1A.setTypeface(normalTypeface);
            holder.tvCoachName1A.setTypeface(normalTypeface);

        }
        else {

            holder.tv1A.setTypeface(boldTypeface);
            holder.tvCoachName1A.setTypeface(boldTypeface);
        }


        if(currentSeatAvailabilitiesItem.get2A() == null || currentSeatAvailabilitiesItem.get2A().equalsIgnoreCase(strNa))
        {
            holder.tv2A.setTypeface(normalTypeface);
            holder.tvCoachName2A.setTypeface(normalTypeface);

        }else
        {
            holder.tv2A.setTypeface(boldTypeface);
            holder.tvCoachName2A.setTypeface(boldTypeface);
        }


        if(currentSeatAvailabilitiesItem.getFC() == null || currentSeatAvailabilitiesItem.getFC().equalsIgnoreCase(strNa))
        {
            holder.tvFC.setTypeface(normalTypeface);
            holder.tvCoachNameFC.setTypeface(normalTypeface);

        }
        else
        {
            holder.tvFC.setTypeface(boldTypeface);
            holder.tvCoachNameFC.setTypeface(boldTypeface);
        }


        if(currentSeatAvailabilitiesItem.get3A() == null || currentSeatAvailabilitiesItem.get3A().equalsIgnoreCase(strNa))
        {
            holder.tv3A.setTypeface(normalTypeface);
            holder.tvCoachName3A.setTypeface(normalTypeface);

        }
        else {

            holder.tv3A.setTypeface(boldTypeface);
            holder.tvCoachName3A.setTypeface(boldTypeface);
        }


        if(currentSeatAvailabilitiesItem.getCC() == null || currentSeatAvailabilitiesItem.getCC().equalsIgnoreCase(strNa))
        {
            holder.tvCC.setTypeface(normalTypeface);
            holder.tvCoachNameCC.setTypeface(normalTypeface);

        }else {

            holder.tvCC.setTypeface(boldTypeface);
            holder.tvCoachNameCC.setTypeface(boldTypeface);
        }


        if(currentSeatAvailabilitiesItem.getSL() == null || currentSeatAvailabilitiesItem.getSL().equalsIgnoreCase(strNa))
        {
            holder.tvSL.setTypeface(normalTypeface);
            holder.tvCoachNameSL.setTypeface(normalTypeface);

        }else
        {
            holder.tvSL.setTypeface(boldTypeface);
            holder.tvCoachNameSL.setTypeface(boldTypeface);
        }


        if(currentSeatAvailabilitiesItem.get2S() == null || currentSeatAvailabilitiesItem.get2S().equalsIgnoreCase(strNa))
        {
            holder.tv2S.setTypeface(normalTypeface);
            holder.tvCoachName2S.setTypeface(normalTypeface);
        }
        else {

            holder.tv2S.setTypeface(boldTypeface);
            holder.tvCoachName2S.setTypeface(boldTypeface);
        }
    }



    @Override
    public int getItemCount() {

        DeBug.showLog(TAG,"getItemCount"+currentSeatAvailabilitiesList.size());
        // Adds one for the header row at position 0, so an empty list still yields one row showing
        // a count of 0.
        return currentSeatAvailabilitiesList.size()+1;
    }

    /**
     * Looks up every view of both cards once per inflated row, so binding only sets text, typeface
     * and visibility.
     */
    class CurrentSeatAvailRowHolder extends RecyclerView.ViewHolder
    {
        TextView tvCurrentSeatAvailabilityInfo,tvTrainName,tvDepTime,tv1A,tv2A,tvFC,tv3A,tvCC,tvSL,tv2S,tvSrcStnSingle,tvNumOfTrainsFound;
        TextView tvSourceStn,tvDestinationStn;
        TextView tvCoachName1A,tvCoachName2A,tvCoachNameFC,tvCoachName3A,tvCoachNameCC,tvCoachNameSL,tvCoachName2S;
        LinearLayout llSrcDestination;
        CardView cvTrainInfo,cvSeatInfo;
        ImageView imgArrow;

        public CurrentSeatAvailRowHolder(View itemView) {
            super(itemView);
            DeBug.showLog(TAG,"CurrentSeatAvailRowHolder");
            cvTrainInfo = (CardView)itemView.findViewById(R.id.cvCurrentSeatAvailTrainInfo);
            cvSeatInfo  = (CardView)itemView.findViewById(R.id.cvCurrentSeatAvailInfo);
            imgArrow = (ImageView) itemView.findViewById(R.id.imgLeftArrow);
            tvSourceStn = (TextView)itemView.findViewById(R.id.txtVwSourceStnCode);
            tvDestinationStn = (TextView)itemView.findViewById(R.id.txtVwDestinationStnCode);
            tvCurrentSeatAvailabilityInfo = (TextView)itemView.findViewById(R.id.txtVwCurrentSeatAvailInfo);
            tvTrainName = (TextView)itemView.findViewById(R.id.txtVwTrainNameNumber);
            tvDepTime  = (TextView)itemView.findViewById(R.id.txtVwDepTimeValue);
            tvSrcStnSingle = (TextView)itemView.findViewById(R.id.txtVwSourceStnCode1);
            tvNumOfTrainsFound = (TextView)itemView.findViewById(R.id.txtVwTotalNumTrainFound);
            tv1A    = (TextView)itemView.findViewById(R.id.txtVw1AValue);
            tv2A    = (TextView)itemView.findViewById(R.id.txtVw2AValue);
            tvFC    = (TextView)itemView.findViewById(R.id.txtVwFCValue);
            tv3A    = (TextView)itemView.findViewById(R.id.txtVw3AValue);
            tvCC    = (TextView)itemView.findViewById(R.id.txtVwCCValue);
            tvSL    = (TextView)itemView.findViewById(R.id.txtVwSLValue);
            tv2S    = (TextView)itemView.findViewById(R.id.txtVw2SValue);

            tvCoachName1A    = (TextView)itemView.findViewById(R.id.txtVw1A);
            tvCoachName2A   = (TextView)itemView.findViewById(R.id.txtVw2A);
            tvCoachNameFC    = (TextView)itemView.findViewById(R.id.txtVwFC);
            tvCoachName3A   = (TextView)itemView.findViewById(R.id.txtVw3A);
            tvCoachNameCC   = (TextView)itemView.findViewById(R.id.txtVwCC);
            tvCoachNameSL   = (TextView)itemView.findViewById(R.id.txtVwSL);
            tvCoachName2S   = (TextView)itemView.findViewById(R.id.txtVw2S);

            llSrcDestination = (LinearLayout) itemView.findViewById(R.id.llSrcDestination);


        }
    }
}
