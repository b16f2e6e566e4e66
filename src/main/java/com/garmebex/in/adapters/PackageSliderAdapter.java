/*
 * Turns a list of packages into view pager pages. Each page inflates item_package_slider, fills in
 * the name, duration and price, and loads the picture through ImageLoader when there is an image
 * URL. The inflated view is added to the pager and returned as the page's key, so isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.mobile.R;
import com.garmebex.in.pnr.entities.PackageEntity;

import java.util.List;

/**
 * Pages of the home packages carousel: each package's picture, name, duration and price; a tap opens
 * the package's deep link.
 */
public class PackageSliderAdapter extends PagerAdapter {

    private final Context context;
    private final List<PackageEntity> packages;

    public PackageSliderAdapter(Context context, List<PackageEntity> packages) {
        this.context = context;
        this.packages = packages;
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PackageEntity item = packages.get(position);
        // The layout is inflated with attachToRoot false so the view is not added twice; it is
        // added to the container further down, once it is filled.
        View page = LayoutInflater.from(context).inflate(R.layout.item_package_slider, container, false);
        ((TextView) page.findViewById(R.id.tvPackageName)).setText(item.getName());
        ((TextView) page.findViewById(R.id.tvPackageDuration)).setText(item.getDuration());
        TextView price = (TextView) page.findViewById(R.id.tvPackagePrice);
        // An empty or null price hides the field, so the rupee sign never shows on its own.
        price.setVisibility(TextUtils.isEmpty(item.getPrice()) ? View.GONE : View.VISIBLE);
        price.setText(context.getString(R.string.rupee_sign) + item.getPrice());
        // Without an image URL, the picture view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            ImageLoader.with(context).load(item.getImageUrl()).into((ImageView) page.findViewById(R.id.ivPackage));
        }
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is logged even when the package has no deep link; only a non-empty deep
                // link opens DeepLinkingHandler.
                AnalyticsTracker.trackEvent(context, "Packages carousel", "clicked", item.getName());
                if (!TextUtils.isEmpty(item.getDeeplink())) {
                    Intent intent = new Intent(context, DeepLinkingHandler.class);
                    intent.setData(Uri.parse(item.getDeeplink()));
                    context.startActivity(intent);
                }
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
