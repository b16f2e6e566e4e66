/*
 * Binds a list of strings to single-TextView rows in a RecyclerView. It keeps the caller's list
 * reference, so the caller's changes show after a notify call. Its ViewHolder is also used by
 * PlaceSuggestionAdapter.
 */
package com.garmebex.in.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmebex.in.mobile.R;

import java.util.List;

/**
 * The lines of what a cab fare includes (or leaves out), one a row.
 */
public class CabRouteAdapter extends RecyclerView.Adapter<CabRouteAdapter.ViewHolder> {

    private final Context context;
    private final List<String> lines;

    public CabRouteAdapter(Context context, List<String> lines) {
        this.context = context;
        this.lines = lines;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout's root must be a TextView, because it is cast and used as the whole row.
        return new ViewHolder((TextView) LayoutInflater.from(context).inflate(R.layout.row_cab_city, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.line.setText(lines.get(position));
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    /**
     * Package-visible and static so that other adapters in this package can create it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView line;

        ViewHolder(TextView line) {
            super(line);
            this.line = line;
        }
    }
}
