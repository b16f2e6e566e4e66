/*
 * Binds a list of Sanctum entries to row_sanctum rows. Each row shows the place's name and,
 * through Glide, the first of its pictures. A tap on the whole row goes to the
 * SanctumClickListener given at construction. The list is held as passed, not copied, so a change
 * to it appears only after the owner notifies the adapter.
 */
package com.garmebex.in.temple;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.Sanctum;

import java.util.List;

/**
 * The religious places near a station, each with its name and first picture; a tap hands the place
 * to the listener (TempleList opens its details).
 */
public class SanctumListAdapter extends RecyclerView.Adapter<SanctumListAdapter.SanctumHolder> {

    /** Told which place was tapped. */
    public interface SanctumClickListener {
        void onSanctumClicked(Sanctum sanctum);
    }

    private final Context context;
    private final List<Sanctum> sanctums;
    private final SanctumClickListener listener;

    public SanctumListAdapter(Context context, List<Sanctum> sanctums, SanctumClickListener listener) {
        this.context = context;
        this.sanctums = sanctums;
        this.listener = listener;
    }

    @Override
    public SanctumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SanctumHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sanctum, parent, false));
    }

    @Override
    public void onBindViewHolder(SanctumHolder holder, int position) {
        // Final so that the click listener made below captures this row's place, and not whatever
        // place the recycled holder is bound to later.
        final Sanctum sanctum = sanctums.get(position);
        holder.name.setText(sanctum.getName());
        if (sanctum.getSanctumImages() != null && !sanctum.getSanctumImages().isEmpty()) {
            Glide.with(context).load(sanctum.getSanctumImages().get(0)).into(holder.image);
        } else {
            // Clearing is needed because holders are recycled. It cancels any pending load for
            // this holder; without it, a place with no pictures would keep the previous place's
            // image.
            Glide.with(context).clear(holder.image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSanctumClicked(sanctum);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives no rows.
        return sanctums == null ? 0 : sanctums.size();
    }

    /**
     * Caches the two views, found once per inflated row, so binding does no view lookups.
     */
    static class SanctumHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        SanctumHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.ivSanctum);
            name = (TextView) itemView.findViewById(R.id.tvSanctumName);
        }
    }
}
