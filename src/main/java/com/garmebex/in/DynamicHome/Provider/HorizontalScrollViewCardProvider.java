/*
 * Renders a home card with a horizontal RecyclerView of package items parsed from JSON. bindView
 * records a view analytics event, looks up the card's views and passes the entity to bindEntity.
 * bindEntity applies the optional colours and parses the entity's package detail data, hiding the
 * card when the data array is empty. Otherwise it sets a BookAdapter along with the title,
 * subtitle and description, and makes the subtitle open the entity's first deep link.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.books.adapter.BookAdapter;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.entities.PackageDetail;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  Horizontal scroll view card
 */
public class HorizontalScrollViewCardProvider extends BaseCardProvider {
    private RecyclerView recyclerView;
    private TextView descriptionView, titleView, subtitleView;
    private Context context;
    private CardView cardView;

    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.personalised_trip_books_card);
        // Kept for the adapter and for the subtitle click handler.
        context = getContext();
    }

    @Override
    public void bindView(View view, CardData data) {
        super.bindView(view, data);
        final HomeCardEntity entity = (HomeCardEntity) getData();
        AnalyticsTracker.trackEvent(getContext(), "personalised_dynamic_card", "viewed", entity.getClassName());

        cardView = findView(view, R.id.card_view, CardView.class);
        recyclerView = findView(view, R.id.rvBooks, RecyclerView.class);
        subtitleView = findView(view, R.id.tvMore, FontTextView.class);
        titleView = findView(view, R.id.tvTitle, FontTextView.class);
        descriptionView = findView(view, R.id.tv_title1, FontTextView.class);
        bindEntity(entity);
    }

    private void bindEntity(final HomeCardEntity entity) {
        // A horizontal, non-reversed list; setHasFixedSize tells RecyclerView that adapter
        // contents do not change its size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Each colour is applied only when it is non-null and non-empty; this runs before the try
        // block, so a Color.parseColor error here leaves bindEntity.
        if (entity.getTitleColor() != null && !entity.getTitleColor().equalsIgnoreCase("")) {
            titleView.setTextColor(Color.parseColor(entity.getTitleColor().toString()));
        }
        if (entity.getSubtitleColor() != null && !entity.getSubtitleColor().equalsIgnoreCase("")) {
            subtitleView.setTextColor(Color.parseColor(entity.getSubtitleColor().toString()));
        }
        if (entity.getDescriptionColor() != null && !entity.getDescriptionColor().equalsIgnoreCase("")) {
            descriptionView.setTextColor(Color.parseColor(entity.getDescriptionColor().toString()));
        }

        List<PackageDetail> detail = new ArrayList<>();
        Gson gson = new Gson();
        try {

            // The data must be a JSON object holding a data array; bad JSON or a missing key
            // throws, and the catch below only prints it, leaving the card's visibility and texts
            // as they were.
            JSONObject jsonObject = new JSONObject(entity.getPackageDetailData());
            JSONArray packageDetailArray = jsonObject.getJSONArray("data");

            //  if jsonArray is null or has length zero hide the entire card
            if (packageDetailArray != null && packageDetailArray.length() > 0) {
                cardView.setVisibility(View.VISIBLE);

                for (int i = 0; i < packageDetailArray.length(); i++) {
                    // getString returns each element's JSON text, which Gson maps to a
                    // PackageDetail; items keep their array order.
                    String strObj = packageDetailArray.getString(i);
                    PackageDetail packageDetail = gson.fromJson(strObj, PackageDetail.class);
                    detail.add(packageDetail);
                }
            } else {
                // An empty array hides the card and returns before the adapter or any text is set.
                cardView.setVisibility(View.GONE);
                return;
            }

            if (detail != null && detail.size() > 0) {
                // The adapter gets the parsed list, fixed string arguments and the card title.
                BookAdapter bookAdapter = new BookAdapter(context, detail, "130", "100", "personalised", entity.getTitle());
                recyclerView.setAdapter(bookAdapter);
                titleView.setText(entity.getTitle());
                // The subtitle and description are removed from layout when empty instead of
                // showing blank text.
                if (!TextUtils.isEmpty(entity.getSubTitle())) {
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleView.setText(entity.getSubTitle());
                } else {
                    subtitleView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(entity.getDescription())) {
                    descriptionView.setVisibility(View.VISIBLE);
                    descriptionView.setText(entity.getDescription());
                } else {
                    descriptionView.setVisibility(View.GONE);
                }
                subtitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every click is tracked, but navigation happens only when deeplink1 is
                        // non-empty; the link reaches DeepLinkingHandler as the intent data.
                        AnalyticsTracker.trackEvent(context, entity.getClassName(), "Clicked", entity.getSubTitle());
                        if (!TextUtils.isEmpty(entity.getDeeplink1())) {
                            Intent intent = new Intent(context, DeepLinkingHandler.class);
                            intent.setData(Uri.parse(entity.getDeeplink1()));
                            context.startActivity(intent);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
