/*
 * Lists trains running between two stations and filters them by run day. Three lists are involved.
 * trainbetweenstation is a fixed copy that serves as the filter source, myList is what getCount,
 * getItem and getView read, and the list passed to super is the ArrayAdapter's own store. A filter
 * pass builds matches from the fixed copy, and publishResults swaps them into myList, refills the
 * ArrayAdapter's store and writes the match count into the supplied TextView.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.common.DeBug;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.d.TrainBetweenStation;

import java.util.ArrayList;
import java.util.List;

public class AdapterForTrainsBetweenStation extends ArrayAdapter<TrainBetweenStation> implements Filterable {
    private Filter filter;
    private List<TrainBetweenStation> myList = null;
    Context _context;
    int LayoutResourceId;
    TextView layout_id;
    List<TrainBetweenStation> trainbetweenstation = null;

    public AdapterForTrainsBetweenStation(Context context, int _LayoutResourceId, List<TrainBetweenStation> _list_trains_between_station, TextView _list_id) {
        super(context, _LayoutResourceId, _list_trains_between_station);
        this.LayoutResourceId = _LayoutResourceId;
        _context= context;
        // Both copies are taken here, so later changes to the caller's list reach neither the
        // filter source nor the displayed rows.
        trainbetweenstation = new ArrayList<>(_list_trains_between_station);
        myList = new ArrayList<>(_list_trains_between_station);
        filter = new myfilter();
        layout_id = _list_id;
    }




class TimeTableHolder{
    TextView txttrainname;
    TextView txtfromtostation;
    TextView txtrunday;
    ImageView Spl_trainView;
}


        @Override
    public TrainBetweenStation getItem(int position) {
        // Indexes into myList, the filtered rows, rather than into the ArrayAdapter's own store.
        return myList.get(position);
    }



    @Override
    public long getItemId(int position) {
        return position ;
    }

    @Override
    public int getCount() {
        return myList.size();
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeTableHolder holder = null;

        View view = convertView;

        if (convertView == null) {
            // Requires the context to be an Activity.
            LayoutInflater inflater = ((Activity) _context).getLayoutInflater();

            view = inflater.inflate(LayoutResourceId, parent, false);

            holder = new TimeTableHolder();

            //find views for our UI
            holder.txttrainname = (TextView) view.findViewById(
                    R.id.trainname_txtvw);
            holder.txtfromtostation = (TextView) view.findViewById(
                    R.id.from_to_station_txtvw);
            holder.txtrunday = (TextView) view.findViewById(
                    R.id.run_days_txtvw);
            holder.Spl_trainView = (ImageView) view.findViewById(R.id.spl_imageview);


            view.setTag(holder);


        } else {
            holder = (TimeTableHolder) convertView.getTag();
        }


        TrainBetweenStation temp = myList.get(position);

        // A train number starting with "0" gets the special-train icon. Other rows hide the icon
        // but keep its space, since INVISIBLE still takes part in layout.
        if(temp.getTrainNumber().startsWith("0"))
        {
            holder.Spl_trainView.setVisibility(View.VISIBLE);
            holder.Spl_trainView.setImageResource(R.drawable.special_train);

        }
        else
        {
            holder.Spl_trainView.setVisibility(View.INVISIBLE);
        }

        holder.txttrainname.setText(temp.getTrainNumber()+"- "+temp.getTrainName());


       String dateStr;
        // The arrival day offset is toDay minus fromDay. A same-day trip gets no suffix, while
        // fromDay 1 and toDay 2 append " +1" after the arrival time.
        if(temp.getToDay()-temp.getFromDay() == 0){
            dateStr = ("<font color=#000000>" + temp.getFrom() + "</font> <font color=#4B7DF8>(" + temp.getFromStd())
                    + ")</font><font color=#000000> | " + temp.getTo() + "</font> <font color=#4B7DF8>("
                    + temp.getToSta() + ")</font>";

        }
        else{
            dateStr = ("<font color=#000000>" + temp.getFrom() + "</font> <font color=#4B7DF8>(" + temp.getFromStd())
                    + ")</font><font color=#000000> | " + temp.getTo() + "</font> <font color=#4B7DF8>("
                    + temp.getToSta() + ") +" + (temp.getToDay()-temp.getFromDay())+ "</font>";

        }

        holder.txtfromtostation.setText(Html.fromHtml(dateStr));


        holder.txtrunday.setText(temp.getRunDaysString(temp.getRunDays()));
        holder.txtrunday.setTextColor(_context.getResources().getColor(R.color.green));

        return view;
    }


    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new myfilter();

        return filter;
    }

    private class myfilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {


            DeBug.showLog("TrainBetweenStation", "**** PERFORM FILTERING for: " + constraint);


            FilterResults results = new FilterResults();

            // A null constraint is treated as empty, which returns the whole fixed copy
            // unfiltered.
            String search = constraint == null ? "" : constraint.toString();

            if (search == null ||search.length() == 0) {
                results.values = trainbetweenstation;
                results.count = trainbetweenstation.size();

                System.out.println("**************for Blank Charectersequence****************"+search.length());

            } else
            {

                List<TrainBetweenStation> tempList = new ArrayList<TrainBetweenStation>();
                ArrayList<TrainBetweenStation> filtertrains = new ArrayList<TrainBetweenStation>();
                // The source is copied while holding the filter's own lock, and the loop runs on
                // that snapshot.
                synchronized (this) {
                    tempList.addAll(trainbetweenstation);
                }
                int count = tempList.size();
                // keep trains that run on a day matching the search text
                for (int i = 0; i < count; i++) {
                    TrainBetweenStation filteredstation = tempList.get(i);
                    List<String> rundays = filteredstation.getRunDays();
                    for (int j = 0; j < rundays.size(); j++) {
                        // A train is kept once any of its run-day strings contains the search
                        // text, compared case-sensitively, and the break stops it being added
                        // twice. Run days "Mon" and "Wed" with the search "We" keep the train.
                        if (rundays.get(j).contains(search)) {
                            filtertrains.add(filteredstation);
                            break;
                        }

                    }
                }

                results.values = filtertrains;
                results.count = filtertrains.size();

            }
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {


            DeBug.showLog("ModellistAdapter", "**** PUBLISHING RESULTS for: " + constraint);


            // From here on, myList holds the matches, or the fixed copy itself when the search was
            // empty.
            myList = (List<TrainBetweenStation>) results.values;
            notifyDataSetChanged();
            // clear and add act on the ArrayAdapter's store rather than on myList, so after the
            // loop both hold the same rows.
            clear();
            for (int i = 0; i < myList.size(); i++) {
                add(myList.get(i));
                notifyDataSetInvalidated();

            }
            // The label shows the number of visible rows, such as "3 Trains".
            layout_id.setText(myList.size()+" Trains");

        }
    }

    }
