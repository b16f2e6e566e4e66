/*
 * Lists packages in a RecyclerView: the constructor copies the special packages, if any, and then
 * the regular ones into one list, so specials take the top positions. Each row's name, duration,
 * price and picture are filled by PackagesAdapter.bind, and a row tap goes to the
 * PackageItemListener. Only when the context is a PackageListingActivity does a row also build its
 * secondary-package names and its View more link, both of which call back into that activity.
 */
package com.garmebex.in.packages.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.mobile.R;
import com.garmebex.in.packages.PackageListingActivity;
import com.garmebex.in.packages.entities.PackagesList;

import java.util.ArrayList;
import java.util.List;

/**
 * The package listing: the special packages first, then the packages, each with its picture, name,
 * duration and starting price. On the listing screen a package also shows its secondary packages by
 * name (each opens its detail) and "View more" for all of them.
 */
public class PackageListAdapter extends RecyclerView.Adapter<PackageListAdapter.ViewHolder> {

    /** Hears a tap on a package. */
    public interface PackageItemListener {
        void onPackageClicked(PackagesList packagesList);
    }

    private final Context context;
    private final PackageItemListener listener;
    private final List<PackagesList> packages = new ArrayList<>();

    public PackageListAdapter(Context context, PackageItemListener listener, List<PackagesList> packagesList,
                              List<PackagesList> specialPackages) {
        this.context = context;
        this.listener = listener;
        if (specialPackages != null) {
            packages.addAll(specialPackages);
        }
        // packagesList must be non-null, while a null specialPackages is skipped; for example 2
        // specials and 5 packages give 7 rows, with the specials at positions 0 and 1.
        packages.addAll(packagesList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_package_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PackagesList item = packages.get(position);
        PackagesAdapter.bind(context, holder.itemView, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPackageClicked(item);
            }
        });
        LinearLayout secondary = (LinearLayout) holder.itemView.findViewById(R.id.llytSecondaryPackages);
        TextView viewMore = (TextView) holder.itemView.findViewById(R.id.tvViewMore);
        // Rows are recycled, so the names added for a previously bound package are cleared before
        // any are added for this one.
        secondary.removeAllViews();
        // True only on the listing screen and for a package with at least one secondary package;
        // otherwise the section and View more are both hidden and binding stops, which also undoes
        // what a recycled row showed before.
        boolean hasSecondary = context instanceof PackageListingActivity && item.getSeconderyPackages() != null
                && item.getSeconderyPackages().size() > 0;
        secondary.setVisibility(hasSecondary ? View.VISIBLE : View.GONE);
        viewMore.setVisibility(hasSecondary ? View.VISIBLE : View.GONE);
        if (!hasSecondary) {
            return;
        }
        final PackageListingActivity listing = (PackageListingActivity) context;
        // One text view per secondary package, inflated from row_package_section_item and taken
        // out of its inflated parent, since a view that still has a parent can't be added to
        // another layout; three secondaries give three names, each opening its own package.
        for (final PackagesList sub : item.getSeconderyPackages()) {
            TextView name = (TextView) LayoutInflater.from(context).inflate(R.layout.row_package_section_item, secondary, false)
                    .findViewById(R.id.tvPackageSectionText);
            ((ViewGroup) name.getParent()).removeView(name);
            name.setText(sub.getName());
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listing.openSecondaryPackage(sub);
                }
            });
            secondary.addView(name);
        }
        viewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listing.openViewMore(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View view) {
            super(view);
        }
    }
}
