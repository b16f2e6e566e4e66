/*
 * Adapter that turns a list of text pages into views, one page per position, with each item id
 * equal to its position. Only position 0 can show the image, which Glide loads from imageUrl.
 * Clicking the image opens a progress dialog and passes it, the content resolver and the profile
 * to the PageListener. Nothing here dismisses that dialog; it is handed to the listener.
 */
package com.garmebex.in.flipview;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.Profile;

import java.util.List;

/**
 * The pages of a restaurant's description. The first page carries the restaurant's photo under
 * its text; tapping the photo shares the restaurant.
 */
public class FlipPageAdapter extends BaseAdapter {

    /** Shares the restaurant the pages describe. */
    public interface PageListener {
        void shareRestaurant(ContentResolver cr, Profile profile, ProgressDialog progressDialog);
    }

    private final Context context;
    private final List<CharSequence> pages;
    private final Profile profile;
    private final String imageUrl;
    /**
     * May stay null, in which case image clicks do nothing. The click handler checks it at click
     * time, so a listener set after binding still takes effect.
     */
    private PageListener pageListener;

    public FlipPageAdapter(Context context, List<CharSequence> pages, Profile profile, String imageUrl) {
        this.context = context;
        this.pages = pages;
        this.profile = profile;
        this.imageUrl = imageUrl;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object getItem(int position) {
        return pages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given. A recycled page keeps its old image visibility,
        // which is why the branch below sets visibility in both cases.
        View page = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.row_flip_page, parent, false);
        ((TextView) page.findViewById(R.id.tvPageText)).setText(pages.get(position));
        ImageView image = (ImageView) page.findViewById(R.id.ivPageImage);
        // Example: with three pages and a non-null imageUrl, only page 0 shows the photo; when
        // imageUrl is null, every page hides it.
        if (position == 0 && imageUrl != null) {
            image.setVisibility(View.VISIBLE);
            Glide.with(context).load(imageUrl).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageListener != null) {
                        ProgressDialog progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage(context.getString(R.string.wait_progress));
                        progressDialog.show();
                        pageListener.shareRestaurant(context.getContentResolver(), profile, progressDialog);
                    }
                }
            });
        } else {
            image.setVisibility(View.GONE);
        }
        return page;
    }
}
