/*
 * Supplies passenger name suggestions that narrow as the user types. CustomFilter builds the
 * matching subset of originalList on the filter's worker thread. publishResults then swaps that
 * subset into suggestions, which getCount, getItem and getView read. The list starts empty, so no
 * rows show until the first filter run.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.garmebex.in.entities.Passenger;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class PassengerListAdapter extends BaseAdapter implements Filterable {

    private Context context;
    /**
     * Read by the adapter methods and replaced only in publishResults, which Filter calls on the
     * UI thread.
     */
    private List<Passenger> suggestions = new ArrayList<>();
    private Filter filter = new CustomFilter();
    private List<Passenger> originalList;

    public PassengerListAdapter(Context context, List<Passenger> originalList) {
        this.context = context;
        this.originalList = originalList;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Rows are inflated once and reused, and the holder stored in the view tag avoids repeated
        // findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.passenger_name_row, parent, false);
            holder = new ViewHolder();
            holder.autoText = (TextView) convertView.findViewById(R.id.autoText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.autoText.setText(suggestions.get(position).getName());

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class CustomFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // This local list shadows the field, so the background run never changes what the
            // adapter is showing.
            List<Passenger> suggestions = new ArrayList<>();

            if (originalList != null && constraint != null) {
                for (int i = 0; i < originalList.size(); i++) {
                    // Case-insensitive substring match: typing sh matches any name containing Sh
                    // anywhere. Null names are skipped, and a null constraint gives no matches.
                    if (originalList.get(i).getName() != null && originalList.get(i).getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(originalList.get(i));
                    }
                }
            }

            FilterResults filterResults = new FilterResults();

            filterResults.values = suggestions;
            filterResults.count = suggestions.size();
            return filterResults;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            suggestions = (List<Passenger>) results.values;

            // With no matches, the adapter reports its data as invalid instead of changed.
            if (results.count > 0) {
                notifyDataSetChanged();

            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    private static class ViewHolder {
        TextView autoText;
    }
}
