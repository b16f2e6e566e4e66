/*
 * Shows a paged row of wallet cards, one per deep link in the list given, each an ImageView loaded
 * through Glide from the image URL at the same position. A null URL gets the bundled card
 * drawable, which also appears as the placeholder while a URL is loading. Tapping a card logs an
 * analytics event and opens the matching deep link through DeepLinkingHandler.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;

public class CustomPagerWalletAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    private final ArrayList<String> mDeepLinkUrl;
    private final ArrayList<String> imageUrlList;

    public CustomPagerWalletAdapter(Context context, ArrayList<String> ul,ArrayList<String> iL) {
        mContext = context;
        mDeepLinkUrl= ul;
        imageUrlList=iL;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mDeepLinkUrl.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so view and key are
        // compared directly.
        return view.equals(object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {



        ImageView img = new ImageView(mContext);
        ViewGroup.LayoutParams lay = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        img.setLayoutParams(lay);

        // imageUrlList is read at the same position as the deep links, so it needs at least as
        // many entries as mDeepLinkUrl.
        String url=imageUrlList.get(position);
        String cardName="WALLETCARD" + (position+1);

            if (url != null) {
                Glide.with(mContext).load(url).placeholder(R.drawable.test_card).into(img);
            } else {
                img.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.test_card));

            }

        container.addView(img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label carries the 0-based position, so the first card reports position 0.
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(mContext, "Wallet slider", "clicked", "slider card position "+position);

                Intent intent= new Intent(mContext, DeepLinkingHandler.class);
                intent.setData(Uri.parse(mDeepLinkUrl.get(position)));
                mContext.startActivity(intent);
            }
        });

        return img;
    }

    /**
     * Removes the view that instantiateItem added; the cast requires the container to be a
     * ViewPager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position,  Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public float getPageWidth(int position) {
        // Pages take 80 percent of the pager width, so the next card shows at the edge; the last
        // one is narrower at 77 percent.
        if (position == getCount() - 1) {
            // Last page takes up a slightly smaller part of the screen
            return 0.77f;
        }
        return 0.8f;
    }


}
