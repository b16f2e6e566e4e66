/*
 * Shows local trains and lets the user filter them by run day. Two private copies of the input
 * list are kept: localTrainList stays the full set, and myList is what getCount, getItem and
 * getView read. Filtering keeps the trains whose run-day strings contain the typed text.
 * publishResults then replaces myList, refills the ArrayAdapter's own storage and writes the count
 * into the supplied label. Each row marks trains whose number starts with "0" with a special-train
 * icon, and shows the from and to stations with their times in HTML-coloured text.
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
import com.garmebex.in.entities.LocalTrainList;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterForLocalTrainList extends ArrayAdapter<LocalTrainList> implements Filterable {

    int LayoutResourceId;
    Context _context;
    List<LocalTrainList> localTrainList;

    private List<LocalTrainList>  myList = null;
    private Filter filter;
    /**
     * A label outside the list that receives the text "N Trains" after each filter pass.
     */
    TextView layout_id;

    public AdapterForLocalTrainList(Context context, int LayoutResourceId, List<LocalTrainList> localTrainList, TextView layout_id) {
        super(context, LayoutResourceId, localTrainList);
        this.LayoutResourceId = LayoutResourceId;
        this._context = context;
        // Both copies start out identical. Only myList is replaced by filtering, so an empty query
        // can restore the full set from localTrainList.
        this.localTrainList = new ArrayList<LocalTrainList>(localTrainList);
        this.myList = new ArrayList<LocalTrainList>(localTrainList);
        this.filter = new myfilter();
        this.layout_id = layout_id;
    }

    @Override
    public LocalTrainList getItem(int position) {
        return myList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return myList.size();
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parents) {

        View row = convertView;

        TimeTableHolder holder;

        if (row == null) {

            // Requires an Activity context, otherwise this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
            row = inflater.inflate(LayoutResourceId, parents, false);

            // new instance of holder
            holder = new TimeTableHolder();

            holder.txttrainname = (TextView) row.findViewById(R.id.trainname_txtvw);
            holder.txtfromtostation = (TextView) row.findViewById(R.id.from_to_station_txtvw);
            holder.txtrunday = (TextView) row.findViewById(R.id.run_days_txtvw);

            holder.Spl_trainView = (ImageView) row.findViewById(R.id.spl_imageview);

            row.setTag(holder);

        } else {
            //reuse of holder
            holder = (TimeTableHolder) row.getTag();
        }

        LocalTrainList trainList = myList.get(position);

        // A leading "0" in the train number shows the special-train image. Otherwise the image is
        // set INVISIBLE rather than GONE, which keeps its space so the row text stays aligned.
        if (trainList.getTrainNumber().startsWith("0")) {
            holder.Spl_trainView.setVisibility(View.VISIBLE);
            holder.Spl_trainView.setImageResource(R.drawable.special_train);

        } else {
            holder.Spl_trainView.setVisibility(View.INVISIBLE);
        }

        holder.txttrainname.setText(trainList.getTrainNumber() + "- " + trainList.getTrainName());



        //TO display the extra days on destination station
        int diff_days = trainList.getToDay() - trainList.getFromDay();
        // diff_days is the arrival day minus the departure day. For example, from day 1 and to day
        // 2 gives 1, so the arrival time gets a trailing "+1". The "+ +" before diff_days is
        // string concatenation followed by a unary plus.
        String from_sta = "<font color=#000000>" + trainList.getFrom() + "</font> <font color=#4B7DF8>(" + trainList.getFromStd() + ")</font>" +
                "<font color=#000000> | " + trainList.getTo() + "</font> <font color=#4B7DF8>(" + trainList.getToSta() + ") +" + +diff_days + "</font>";
        String to_sta = "<font color=#000000>" + trainList.getFrom() + "</font> <font color=#4B7DF8>(" + trainList.getFromStd() + ")</font>" +
                "<font color=#000000> | " + trainList.getTo() + "</font> <font color=#4B7DF8>(" + trainList.getToSta() + ")" + "</font>";

        // When there is no day difference, the version without the "+N" suffix is used.
        String station_time = diff_days != 0 ? from_sta : to_sta;
        // Html.fromHtml applies the font colour tags, so station names show in black and times in
        // blue.
        holder.txtfromtostation.setText(Html.fromHtml(station_time));


        holder.txtrunday.setText(trainList.getRunDays());
        holder.txtrunday.setTextColor(_context.getResources().getColor(R.color.green));

        return row;


    }


    @Override
    public Filter getFilter() {
        // The constructor already creates the filter, so this only builds a new one when the field
        // is null.
        if (filter == null) {
            filter = new myfilter();
        }
        return filter;
    }

    private class myfilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            DeBug.showLog("LocalTrainList", "**** PERFORM FILTERING for: " + charSequence);

            FilterResults filterResults = new FilterResults();
            String txt = charSequence.toString();
            // An empty query returns localTrainList itself, not a copy, so after publishResults
            // myList and localTrainList are the same object.
            if (txt == null || txt.length() == 0) {
                filterResults.values = localTrainList;
                filterResults.count = localTrainList.size();
                System.out.println("**************for Blank Charectersequence****************" + charSequence.length());

            } else {
                List<LocalTrainList> allList = new ArrayList<LocalTrainList>();
                ArrayList<LocalTrainList> filterList = new ArrayList<LocalTrainList>();


                // Copies the full list while holding the filter's own lock, then scans the copy.
                synchronized (this) {
                    allList.addAll(localTrainList);

                }


                int All_Total_train = allList.size();

                for (int i = 0; i < All_Total_train; i++) {
                    LocalTrainList current_train_name = allList.get(i);
                    List<String> filterretriveList = current_train_name.getRunDaysList();
                    int total_trains = filterretriveList.size();
                    for (int j = 0; j < total_trains; j++) {
                        // A match is a case-sensitive substring of any run-day entry. break stops
                        // at the first hit, so a train is added at most once even if several of
                        // its days match.
                        if (filterretriveList.get(j).contains(txt)) {
                            filterList.add(current_train_name);
                            break;
                        }
                    }
                }

                filterResults.values = filterList;
                filterResults.count = filterList.size();
            }
            return filterResults;

        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            DeBug.showLog("ModellistAdapter", "**** PUBLISHING RESULTS for: " + charSequence);
            // The unchecked cast relies on performFiltering storing a List<LocalTrainList> in
            // values on both of its paths.
            myList = (List<LocalTrainList>) filterResults.values;
            notifyDataSetChanged();
            // clear and add act on the ArrayAdapter's own storage, which is the list passed to
            // super in the constructor, not on myList.
            clear();
            for (int i = 0, l = myList.size(); i < l; i++) {
                add(myList.get(i));
                notifyDataSetInvalidated();

            }

            // Writes the filtered count into the external label, so 12 matches gives "12 Trains".
            layout_id.setText(myList.size() + " Trains");
        }
    }


    class TimeTableHolder {
        ImageView Spl_trainView;
        TextView txttrainname;
        TextView txtfromtostation;
        TextView txtrunday;

    }

}
