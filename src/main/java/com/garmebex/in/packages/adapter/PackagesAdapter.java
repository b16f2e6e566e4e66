/*
 * Lists the secondary packages of a package in a RecyclerView using the same row_package_item
 * layout as the package listing. Its static bind fills a row's name, duration, price and picture
 * and is also called by PackageListAdapter, so both screens fill rows the same way. A row tap asks
 * the hosting activity, which must be a SecondaryPackagesActivity, to open that package's detail.
 */
package com.garmebex.in.packages.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.mobile.R;
import com.garmebex.in.packages.SecondaryPackagesActivity;
import com.garmebex.in.packages.entities.PackagesList;

import java.util.List;

/**
 * The secondary packages of a package, each opening its detail.
 */
public class PackagesAdapter extends RecyclerView.Adapter<PackagesAdapter.ViewHolder> {

    private final Context context;
    private final List<PackagesList> packages;

    public PackagesAdapter(Context context, List<PackagesList> packages) {
        this.context = context;
        this.packages = packages;
    }

    /** Fills a package row: picture, name, duration and starting price. */
    static void bind(Context context, View row, PackagesList item) {
        ((TextView) row.findViewById(R.id.tvPackageName)).setText(item.getName());
        ((TextView) row.findViewById(R.id.tvPackageDuration)).setText(item.getPackageDuration());
        ((TextView) row.findViewById(R.id.tvPackagePrice)).setText(context.getString(R.string.rupee_sign) + item.getStartingPrice());
        // An empty or null URL clears the image view instead of loading, so a recycled row doesn't
        // keep another package's picture.
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            ImageLoader.with(context).load(item.getImageUrl()).into((ImageView) row.findViewById(R.id.ivPackage));
        } else {
            ImageLoader.with(context).clear((ImageView) row.findViewById(R.id.ivPackage));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.row_package_item, parent, false);
        // The shared layout also holds the secondary-package section and the View more link; this
        // adapter never fills them, so they are hidden once when each row is created rather than
        // on every bind.
        row.findViewById(R.id.llytSecondaryPackages).setVisibility(View.GONE);
        row.findViewById(R.id.tvViewMore).setVisibility(View.GONE);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PackagesList item = packages.get(position);
        bind(context, holder.itemView, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SecondaryPackagesActivity) context).openPackageDetail(item);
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
