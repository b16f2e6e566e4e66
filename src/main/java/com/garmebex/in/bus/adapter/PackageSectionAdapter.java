/*
 * Flattens the sections into one list of mixed objects, headers and packages, and tells them apart
 * by class when binding. The rows stay empty until refreshSections is called, so nothing shows
 * before that. Taps post the PopularPackages object on the default EventBus instead of calling
 * back, so the receiver must be registered for that type.
 */
package com.garmebex.in.bus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.bus.PackageSection;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.mobile.R;
import com.garmebex.in.packages.entities.PopularPackages;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Sections of holiday packages in one list: each section's header (icon and title, none when the
 * title is empty), then its packages by name; a tapped package is posted on the event bus.
 */
public class PackageSectionAdapter extends RecyclerView.Adapter<PackageSectionAdapter.ViewHolder> {

    private static final int HEADER = 0;
    private static final int PACKAGE = 1;

    private final Context context;
    private final List<PackageSection> sections;
    /**
     * Holds PackageSection headers and PopularPackages items interleaved, in display order.
     */
    private final List<Object> rows = new ArrayList<Object>();

    public PackageSectionAdapter(Context context, CommonKeyUtility.RecyclerViewType type, List<PackageSection> sections) {
        this.context = context;
        // Kept by reference, so later changes to the caller's list appear after refreshSections.
        this.sections = sections;
    }

    /** Lays the sections out again as rows; call after the sections change. */
    public void refreshSections() {
        rows.clear();
        for (PackageSection section : sections) {
            // A section with a null or empty title adds no header, but its packages still follow.
            // E.g. sections ("", [a, b]) and ("Hills", [c]) give the rows a, b, Hills, c.
            if (section.getTitle() != null && !section.getTitle().isEmpty()) {
                rows.add(section);
            }
            rows.addAll(section.getPackages());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the row's class; anything that is not a PackageSection is bound as a
        // package.
        return rows.get(position) instanceof PackageSection ? HEADER : PACKAGE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == HEADER ? R.layout.row_package_section_header : R.layout.row_package_section_item;
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof PackageSection) {
            PackageSection section = (PackageSection) row;
            holder.name.setText(section.getTitle());
            // Looks the drawable up by name at bind time; getIdentifier returns 0 when no such
            // drawable exists, and the icon is then hidden.
            int icon = context.getResources().getIdentifier(section.getIconName(), "drawable", context.getPackageName());
            // Visibility is set both ways because a recycled header may have had its icon hidden.
            holder.icon.setVisibility(icon == 0 ? View.GONE : View.VISIBLE);
            if (icon != 0) {
                holder.icon.setImageResource(icon);
            }
        } else {
            final PopularPackages chosen = (PopularPackages) row;
            holder.name.setText(chosen.getPackageName());
            // the package listing hears the chosen package (closes its search, opens the package)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(chosen);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView icon;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tvPackageSectionText);
            icon = (ImageView) view.findViewById(R.id.ivPackageSectionIcon);
        }
    }
}
