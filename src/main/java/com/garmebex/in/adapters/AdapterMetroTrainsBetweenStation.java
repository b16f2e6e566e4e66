/*
 * Shows the metro trains running between two stations and narrows them to a time window typed as a
 * filter string. The constructor makes two copies of the given list: metroTrainsList stays
 * unfiltered and myList holds what is shown. getCount, getItem and getView all read myList. The
 * inner filter builds a new list from metroTrainsList whose times fall inside an "HH:mm-HH:mm"
 * range. publishResults then swaps that list into myList, reloads the ArrayAdapter's own storage
 * and writes the count into a label.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.garmebex.in.common.CommonDateTimeUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.localtrains.SingleMetroTrain;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdapterMetroTrainsBetweenStation extends ArrayAdapter<SingleMetroTrain> implements Filterable {
    /**
     * Layout resource inflated by getView for each row that is not being recycled.
     */
    int LayoutResourceId;
    Context _context;
    /**
     * Unfiltered snapshot from the constructor; every filter pass starts again from it, so a
     * second range replaces the first rather than narrowing it further.
     */
    List<SingleMetroTrain> metroTrainsList;
    /**
     * Currently displayed trains; publishResults replaces it, and positions in getItem and getView
     * refer to this filtered list.
     */
    private List<SingleMetroTrain> myList = null;
    private Filter filter;
    /**
     * Label that publishResults overwrites with the filtered count, for example "7 Trains".
     */
    TextView layout_id;

    public AdapterMetroTrainsBetweenStation(Context context,
                                            int layoutResourceId, List<SingleMetroTrain> singleMetroTrains,
                                            TextView layout_id) {
        super(context, layoutResourceId, singleMetroTrains);
        LayoutResourceId = layoutResourceId;
        _context = context;
        // Two separate copies let filtering reassign myList while metroTrainsList keeps every
        // train.
        metroTrainsList = new ArrayList<SingleMetroTrain>(singleMetroTrains);
        myList = new ArrayList<SingleMetroTrain>(singleMetroTrains);
        filter = new myfilter();
        this.layout_id = layout_id;
    }

    @Override
    public int getCount() {
        // The size comes from the filtered list, so the ListView shows only rows that passed the
        // last filter.
        return myList.size();
    }

    @Override
    public SingleMetroTrain getItem(int position) {
        return myList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever a filter changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        TimeTableHolder holder = null;
        // Only a new row is inflated and has its three TextViews looked up; a recycled row already
        // carries its holder in its tag.
        if (row == null) {
            // The cast requires the adapter's context to be an Activity; any other Context throws
            // ClassCastException here.
            LayoutInflater layoutInflater = ((Activity) _context)
                    .getLayoutInflater();
            row = layoutInflater.inflate(LayoutResourceId, parent, false);
            holder = new TimeTableHolder();
            holder.txttraintoname = (TextView) row
                    .findViewById(R.id.traintoname_txtvw);
            holder.txttrainfromname = (TextView) row
                    .findViewById(R.id.trainfromname_txtvw);
            holder.txttime = (TextView) row.findViewById(R.id.time_txtVw);
            row.setTag(holder);
        } else {
            holder = (TimeTableHolder) row.getTag();
        }
        SingleMetroTrain item = myList.get(position);
        holder.txttraintoname.setText(item.getTrain_name());

        holder.txttrainfromname.setText(item.getTrain_src());
        // The shown time is always from_sta in 12-hour form, even for a train whose arrival is
        // "00:00", which the filter matches by departure instead.
        holder.txttime.setText(CommonDateTimeUtility.getTimeInTwelveHourFormat(item.getFrom_sta()));
        return row;
    }

    @Override
    public Filter getFilter() {
        // Recreates the filter lazily if the field is null, so callers always get a usable
        // instance.
        if (filter == null)
            filter = new myfilter();
        return filter;
    }

    /**
     * Returns true when comparetime lies inside the inclusive range "start-end". For example,
     * "08:30" against "08:00-09:00" passes both checks, "09:00" passes because the end bound is
     * inclusive, and "09:15" fails the upper check.
     */
    public boolean timeComparision(String comparetime, String addedittime) {
        boolean timeFetch = true;
        // Expects exactly one "-" between two HH:mm times; a string without "-" leaves
        // arraytime[1] out of bounds.
        String[] arraytime = addedittime.split("-");
        Date comparetimestring = CommonDateTimeUtility.parseDate("HH:mm", comparetime);
        Date addedittiem1string = CommonDateTimeUtility.parseDate("HH:mm", arraytime[0]);
        Date addedittiem2string = CommonDateTimeUtility.parseDate("HH:mm", arraytime[1]);
        if (!(comparetimestring.getTime() >= addedittiem1string.getTime())) {
            return timeFetch = false;
        }
        if (!(comparetimestring.getTime() <= addedittiem2string.getTime())) {
            return timeFetch = false;
        }
        return timeFetch;
    }

    private class myfilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence sequence) {
            DeBug.showLog("TrainBetweenStation", "**** PERFORM FILTERING for: "
                    + sequence);
            FilterResults filterResults = new FilterResults();
            // A null sequence is treated the same as empty text.
            String prefix = sequence == null ? "" : sequence.toString();
            // Empty text restores the full unfiltered list.
            if (prefix == null || prefix.length() == 0) {
                filterResults.values = metroTrainsList;
                filterResults.count = metroTrainsList.size();
                System.out.println("**************for Blank Charectersequence****************"
                        + prefix.length());
            } else {
                List<SingleMetroTrain> nItemsList = new ArrayList<SingleMetroTrain>();
                final ArrayList<SingleMetroTrain> dbTrainTimeList;
                // The source is copied under the filter's lock so the loop below works on its own
                // list.
                synchronized (this) {
                    nItemsList.addAll(metroTrainsList);
                }
                dbTrainTimeList = new ArrayList<SingleMetroTrain>();
                int lengthdbTrainTimeList = nItemsList.size();
                for (int i = 0; i < lengthdbTrainTimeList; i++) {
                    SingleMetroTrain singleMetroTrain = nItemsList.get(i);
                    // A train starting at this station has "00:00" as arrival, so use its departure
                    String trainArrivalTime = (singleMetroTrain.getFrom_sta()
                            .equals("00:00")) ? singleMetroTrain.getFrom_std()
                            : singleMetroTrain.getFrom_sta();

                    // The whole filter text is the range string, so a typed value must look like
                    // "HH:mm-HH:mm" to match anything.
                    if (timeComparision(trainArrivalTime, prefix.toString())) {
                        dbTrainTimeList.add(singleMetroTrain);
                    }
                }
                filterResults.values = dbTrainTimeList;
                filterResults.count = dbTrainTimeList.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence sequence,
                                      FilterResults filterResults) {

            DeBug.showLog("ModellistAdapter",
                    "**** PUBLISHING RESULTS for: " + sequence);

            // performFiltering returns either metroTrainsList itself or a fresh list, so after an
            // empty filter myList refers to the unfiltered snapshot.
            myList = (List<SingleMetroTrain>) filterResults.values;
            notifyDataSetChanged();
            // clear and add reload the ArrayAdapter's own storage from myList.
            clear();
            for (int i = 0, l = myList.size(); i < l; i++) {
                add(myList.get(i));
                notifyDataSetInvalidated();
            }
            // The label shows the filtered count, or the full count after an empty filter.
            layout_id.setText(myList.size() + " Trains");
        }
    }

    /**
     * Caches the row's three TextViews in the row tag so recycled rows skip findViewById.
     */
    class TimeTableHolder {
        TextView txttime, txttrainfromname, txttraintoname;
    }
}
