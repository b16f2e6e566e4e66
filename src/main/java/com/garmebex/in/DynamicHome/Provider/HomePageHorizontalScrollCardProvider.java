/*
 * Draws a horizontal scrolling card. It sets up a header with title, subtitle and a "more" link,
 * then applies optional colours and a background, and fills a RecyclerView with PackageDetail
 * items parsed from the entity's JSON. bindView looks up every view into fields and then calls
 * bindEntity, which depends on those fields. When the image-only flag is "TRUE", the list uses
 * BookAdapter, otherwise HorizontalCardAdapter. An empty array or any exception while parsing or
 * binding the list hides the whole container.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.DynamicHome.adapters.HorizontalCardAdapter;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.books.adapter.BookAdapter;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.entities.PackageDetail;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class HomePageHorizontalScrollCardProvider extends BaseCardProvider {

    private Context context;
    private TextView titleView ;
    private TextView subtitleView ;
    private TextView moreView ;
    private LinearLayout containerLayout ;
    private LinearLayout backgroundLayout ;
    private RecyclerView recyclerView ;


    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.home_horizontal_scroll_card_new);
        context = getContext();
    }

    @Override
    public void bindView(View view, CardData cardData) {
        super.bindView(view, cardData);
        final HomeCardEntity homeCardEntity = (HomeCardEntity) getData();
        AnalyticsTracker.trackEvent(getContext(), "home_dynamic_card", "viewed", homeCardEntity.getClassName());

        containerLayout = findView(view , R.id.card_container , LinearLayout.class) ;
        backgroundLayout = findView(view , R.id.linear_layout , LinearLayout.class);
        recyclerView = findView(view , R.id.recycler_view , RecyclerView.class);
        titleView = findView(view , com.airbnb.lottie.R.id.title , FontTextView.class) ;
        subtitleView = findView(view , R.id.subtitle ,FontTextView.class) ;
        moreView = findView(view , R.id.tvMore , FontTextView.class) ;

        bindEntity(homeCardEntity);

    }

    private void bindEntity(final HomeCardEntity entity) {

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext() , LinearLayoutManager.HORIZONTAL , false);
        recyclerView.setLayoutManager(layoutManager);

        if(!TextUtils.isEmpty(entity.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(entity.getTitle());
        }else{
            titleView.setVisibility(View.GONE);
        }

        // A non-empty subtitle is not made visible here; the data branch below sets its visibility
        // explicitly once the list is known to be non-empty.
        if(!TextUtils.isEmpty(entity.getSubTitle())) {
            subtitleView.setText(entity.getSubTitle());
        }else{
            subtitleView.setVisibility(View.GONE);
        }

        if(entity.getTitleColor() !=null && !entity.getTitleColor().equalsIgnoreCase("")) {
            titleView.setTextColor(Color.parseColor(entity.getTitleColor().toString()));
        }

        if(entity.getSubtitleColor() !=null && !entity.getSubtitleColor().equalsIgnoreCase("")) {
            subtitleView.setTextColor(Color.parseColor(entity.getSubtitleColor().toString()));
        }
        if(entity.getDescriptionColor() !=null && !entity.getDescriptionColor().equalsIgnoreCase("")) {
            moreView.setTextColor(Color.parseColor(entity.getDescriptionColor().toString()));
        }
        if(!TextUtils.isEmpty(entity.getDescription())) {
            moreView.setVisibility(View.VISIBLE);
            moreView.setText(entity.getDescription());
        }else{
            moreView.setVisibility(View.GONE);
        }

        // The click is always logged. It opens deeplink1 only when that value is non-empty, so
        // without one the link does nothing.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEvent(context, entity.getClassName(), "Clicked", entity.getDescription());
                if (!TextUtils.isEmpty(entity.getDeeplink1())) {
                    Intent intent = new Intent(context, DeepLinkingHandler.class);
                    intent.setData(Uri.parse(entity.getDeeplink1()));
                    context.startActivity(intent);
                }
            }
        });

        // The literal text "null", an empty string or a null value all mean no background.
        // Otherwise the value is read as a URL, a "#" colour such as "#FF8800", or a drawable
        // name.
        if(entity.getBackgroundImage()!=null && !entity.getBackgroundImage().equalsIgnoreCase("null") && !entity.getBackgroundImage().equals("")) {
            if (entity.getBackgroundImage().contains("http")) {

                ImageLoader.with(this.context).asBitmap().load(entity.getBackgroundImage()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                        Drawable dra = new BitmapDrawable(context.getResources(), bitmap);
                        backgroundLayout.setBackgroundDrawable(dra);
                    }

                });

            }else if(entity.getBackgroundImage().startsWith("#")){
                backgroundLayout.setBackgroundColor(Color.parseColor(entity.getBackgroundImage().toString()));

            } else {
                backgroundLayout.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), entity.getBackgroundImage().toString()));
            }
        }

        List<PackageDetail> data =new ArrayList<>();

        try {

            // Each array element is read back as text and parsed by its own Gson call. A malformed
            // element throws and falls into the catch below.
            JSONArray jsonArray = new JSONArray(entity.getPackageDetailData());

            if(jsonArray!=null && jsonArray.length()>0){
                containerLayout.setVisibility(View.VISIBLE);
                for(int i=0; i< jsonArray.length(); i++) {
                    String jsonContent = jsonArray.getString(i);
                    Gson gson = new Gson();
                    data.add(gson.fromJson(jsonContent, PackageDetail.class));
                }

                if(!TextUtils.isEmpty(entity.getSubTitle())) {
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleView.setText(entity.getSubTitle());
                }else{
                    subtitleView.setVisibility(View.GONE);
                }

                titleView.setText(entity.getTitle());

                if(data!=null && data.size()>0) {
                    // The comparison ignores case, so "true" and "True" also select the image-only
                    // BookAdapter. Both adapters get the entity's image length and width and its
                    // title.
                    if(!TextUtils.isEmpty(entity.getImageOnly()) && entity.getImageOnly().equalsIgnoreCase("TRUE")){
                        BookAdapter bookAdapter = new BookAdapter(context, data, entity.getImageLength(), entity.getImageWidth(), "", entity.getTitle());
                        recyclerView.setAdapter(bookAdapter);
                    }else{
                        HorizontalCardAdapter homePackageAdapter = new HorizontalCardAdapter(context,data, entity.getImageLength(),entity.getImageWidth(), entity.getTitle());
                        recyclerView.setAdapter(homePackageAdapter);
                    }
                }

            }else{
                containerLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A parse failure is only printed, and the whole card is hidden as for an empty
            // array.
            e.printStackTrace();
            containerLayout.setVisibility(View.GONE);
        }

    }
}
