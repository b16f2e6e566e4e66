/*
 * Shows a personalised card for the current trip in AppState. The card is hidden when there is no
 * trip, when the trip's PNR is not in the local database, or when a trip that is not completed has
 * reached its journey time. A completed trip shows a fixed completed layout. Other trips fill a
 * recycler with cards built from the trip's card ids, split at the first MoreLessCardProvider into
 * a primary list that is always shown and a secondary list that the View More/Less control
 * toggles. For a trip before travel, the same control opens the PNR status screen or the trip's
 * deep link instead.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.cards.card.CardData;
import com.garmebex.cards.view.MaterialRecyclerView;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.DynamicHome.Entities.TripEntity;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.activities.PNRStatusActivity;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.AppState;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.DatabaseHelper;
import com.garmebex.in.common.DateUtils;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.mobile.R;

import java.util.Date;
import java.util.List;

public class PersonalisedTripCardProvider extends BaseCardProvider
{
    private TextView detailReportText;
    private TextView dismissView;
    private MaterialRecyclerView tripRecyclerView;
    private MaterialRecyclerView moreTripRecyclerView;
    private TripEntity tripEntity;
    private LinearLayout cardContainer;
    private LinearLayout completedTripLayout;
    private Context context;
    /**
     * Both lists are subList views of the cards built in one bind and are rebuilt on the next
     * bind; moreLessIndex stays -1 when there is no marker.
     */
    private List<CardData> primaryCards = null;
    private List<CardData> secondaryCards = null;
    private int moreLessIndex = -1;

    @Override
    protected void initLayout()
    {
        super.initLayout();
        setLayout(R.layout.dynamic_personalised_card);
        context = getContext();
    }

    @Override
    public void bindView(View view, CardData cardData)
    {
        super.bindView(view, cardData);
        final HomeCardEntity entity = (HomeCardEntity) getData();

        // The trip is read from global state on each bind, and the click listener reads this field
        // when clicked, so it acts on the trip from the latest bind.
        tripEntity = AppState.currentTrip;

        cardContainer = findView(view, R.id.ll_card_container, LinearLayout.class);
        detailReportText = findView(view, R.id.tv_detail_report, FontTextView.class);
        tripRecyclerView = findView(view, R.id.recyclerView, MaterialRecyclerView.class);
        moreTripRecyclerView = findView(view, R.id.recyclerView1, MaterialRecyclerView.class);
        completedTripLayout = findView(view, R.id.ll_completed_trip, LinearLayout.class);
        // Hidden on every bind; only the completed-trip branch shows it again.
        completedTripLayout.setVisibility(View.GONE);

        dismissView = findView(view, R.id.tvDismiss, FontTextView.class);
        final DatabaseHelper databaseHelper = new DatabaseHelper(getContext());

        dismissView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismissing only hides the container and stores nothing, so the next bind decides
                // visibility again.
                CommonUtils.hideView(cardContainer);
            }
        });

        // The collapsed label and down arrow are reset before any branch, so a rebind never keeps
        // the "Less" state from before.
        detailReportText.setText("View More");
        detailReportText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_arrow_down), null);
        detailReportText.setVisibility(View.VISIBLE);

        if (tripEntity == null)
        {
            cardContainer.setVisibility(View.GONE);
        } else
        {
            // A PNR missing from the database returns early, before any list, listener or tint is
            // set.
            if (!databaseHelper.hasPnr(tripEntity.getPnr()))
            {
                cardContainer.setVisibility(View.GONE);
                return;
            }
            if (tripEntity.getTripType() == CommonKeyUtility.TRIP_TYPE.TRIP_COMPLETED.ordinal())
            {
                cardContainer.setVisibility(View.VISIBLE);
                completedTripLayout.setVisibility(View.VISIBLE);
                detailReportText.setVisibility(View.GONE);
                tripRecyclerView.setVisibility(View.GONE);
                moreTripRecyclerView.setVisibility(View.GONE);
            } else
            {
                // When now is not before the parsed journey time, for example a journey at 14:00
                // checked at 15:00, the card hides, but the lists below are still filled.
                Date journeyDate = DateUtils.parseDate("yyyy-MM-dd'T'HH:mm:ss", tripEntity.getJourneyDate());
                Date currentDate = new Date();
                if (!currentDate.before(journeyDate))
                {
                    cardContainer.setVisibility(View.GONE);
                } else
                {
                    cardContainer.setVisibility(View.VISIBLE);
                }
                tripRecyclerView.setVisibility(View.VISIBLE);

                // mutate gives each compound drawable its own state, so the white tint does not
                // spread to other users of the same drawable resource.
                for (Drawable drawable : detailReportText.getCompoundDrawables())
                {
                    if (drawable != null)
                    {
                        drawable.mutate();
                        drawable.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN));
                    }
                }

                detailReportText.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        AnalyticsTracker.trackEvent(context, "PNR Personalised Card", "clicked", detailReportText.getText().toString());
                        // Before the trip the control navigates: with no deep link it opens
                        // PNRStatusActivity with the PNR under "pnrNo", otherwise it sends the
                        // link through DeepLinkingHandler; for other trip types it toggles the
                        // secondary list.
                        if (tripEntity.getTripType() == CommonKeyUtility.TRIP_TYPE.BEFORE_TRIP.ordinal())
                        {
                            if (TextUtils.isEmpty(tripEntity.getDeepLink()))
                            {
                                Bundle bundle = new Bundle();
                                Intent intent = new Intent(getContext(), PNRStatusActivity.class);
                                bundle.putString("pnrNo", tripEntity.getPnr());
                                getContext().startActivity(intent.putExtras(bundle));
                            } else
                            {
                                Intent intent = new Intent(context, DeepLinkingHandler.class);
                                intent.setData(Uri.parse(tripEntity.getDeepLink()));
                                context.startActivity(intent);
                            }
                        } else
                        {
                            if (moreTripRecyclerView.getVisibility() == View.VISIBLE)
                            {
                                moreTripRecyclerView.setVisibility(View.GONE);
                                detailReportText.setText("View More");
                                detailReportText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_arrow_down), null);
                            } else
                            {
                                moreTripRecyclerView.setVisibility(View.VISIBLE);
                                detailReportText.setText("Less");
                                detailReportText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_arrow_up), null);
                                // The arrow drawable was just replaced, so the white tint has to
                                // be applied again to the new one.
                                for (Drawable drawable : detailReportText.getCompoundDrawables())
                                {
                                    if (drawable != null)
                                    {
                                        drawable.mutate();
                                        drawable.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.white),
                                                PorterDuff.Mode.SRC_IN));
                                    }
                                }
                            }
                        }
                    }
                });

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                tripRecyclerView.setLayoutManager(linearLayoutManager);
                tripRecyclerView.setItemAnimator(new DefaultItemAnimator());

                // setNestedScrollingEnabled is only called on API 21 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    tripRecyclerView.setNestedScrollingEnabled(true);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    moreTripRecyclerView.setNestedScrollingEnabled(true);
                }

                List<CardData> cards = DrawableResolver.buildCards(context, tripEntity.getCardIds());


                // Cards from the more/less marker onward go into the expandable list.
                moreLessIndex = -1;
                for (int i = 0; i < cards.size(); i++)
                {
                    if (cards.get(i).getProvider() instanceof MoreLessCardProvider)
                    {
                        moreLessIndex = i;
                        break;
                    }
                }
                // For five cards with the marker at index 2, the primary list gets indices 0 to 1
                // and the secondary list gets 2 to 4, so the marker card leads the expanded list;
                // with no marker the toggle is hidden and every card is primary.
                if (moreLessIndex != -1)
                {
                    primaryCards = cards.subList(0, moreLessIndex);
                    secondaryCards = cards.subList(moreLessIndex, cards.size());
                } else
                {
                    detailReportText.setVisibility(View.GONE);
                    primaryCards = cards;
                    secondaryCards = null;
                }
                // tripEntity is non-null in this branch, so the primary items are always set;
                // getAdapter must return an adapter here.
                if (tripEntity != null)
                {
                    tripRecyclerView.getAdapter().setItems(primaryCards);
                    // An empty or missing secondary list leaves the second adapter's earlier items
                    // in place; either way the second list starts collapsed.
                    if (secondaryCards != null && secondaryCards.size() > 0)
                    {
                        moreTripRecyclerView.getAdapter().setItems(secondaryCards);
                    }
                    moreTripRecyclerView.setVisibility(View.GONE);
                }
            }
        }
    }
}
