/*
 * Renders a mixed list of metro cards, choosing a layout and a card class for each item from its
 * getMetroTrainType value. getView inflates a fresh row for every position, builds the matching
 * card, calls init with the row and the shared MetroRouteData, then binds the item. Fields
 * remember the last entity bound for each type. Because the two event cards receive the
 * metroTrains field, they depend on a trains card having been bound earlier. The database and
 * network completion callbacks are empty, so neither affects the list.
 */
package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;

import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.IMetroTrainData;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.entities.MetroRouteData;
import com.garmebex.in.localtrains.MetroTrainEventsCard;
import com.garmebex.in.localtrains.MetroTrainEventsEntity;
import com.garmebex.in.localtrains.MetroTrainImageCard;
import com.garmebex.in.localtrains.MetroTrainImageEntity;
import com.garmebex.in.localtrains.MetroTrainSecondEventsCard;
import com.garmebex.in.localtrains.MetroTrainSecondEventsEntity;
import com.garmebex.in.localtrains.MetroTrainTaxiEntity;
import com.garmebex.in.localtrains.MetroTrains;
import com.garmebex.in.localtrains.SingleMetroTrain;
import com.garmebex.in.localtrains.ThreeMetroTrainCard;
import com.garmebex.in.mobile.R;

import java.util.List;

@SuppressLint("ViewHolder")
public class AdapterMetroTrainsFactory extends
        ArrayAdapter<IMetroTrainData> implements
        DBAsyncTaskCompleteListner<Boolean>, NetworkAsyncListener<List<Boolean>> {
    int LayoutResourceId;
    Context _context;
    List<IMetroTrainData> iMetroTrainDataList;
    List<SingleMetroTrain> singleMetroTrainList;
    DBAsyncTask<Boolean> dbAsyncTask;
    MetroRouteData metroRouteData;
    /**
     * Set each time a TRAINS_CARD row is bound and then passed to the event cards, so those cards
     * see the trains from the most recently bound trains row, or null if none has been bound yet.
     */
    MetroTrains metroTrains = null;
    MetroTrains localTrains_for_refresh = null;
    MetroTrainImageEntity metroTrainImageEntity = null;
    MetroTrainTaxiEntity metroTrainTaxiEntity = null;
    MetroTrainEventsEntity localTrainEventsEntity = null;
    MetroTrainSecondEventsEntity localTrainSecondEventsEntity = null;
    RotateAnimation rotate = null;

    public AdapterMetroTrainsFactory(Context context, int layoutResourceId,
                                     List<IMetroTrainData> _iMetroTrainDataList, MetroRouteData metroRouteData) {
        super(context, layoutResourceId, _iMetroTrainDataList);
        LayoutResourceId = layoutResourceId;
        _context = context;
        // The same list reference goes to super, so the ArrayAdapter's count and the items getView
        // indexes come from one list.
        iMetroTrainDataList = _iMetroTrainDataList;
        this.metroRouteData = metroRouteData;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A new holder is made on every call and never stored in the row's tag; each recognised
        // type inflates a new row rather than reusing convertView.
        IMetroTrainCardHolder holder = new IMetroTrainCardHolder();

        LayoutInflater layoutInflater = ((Activity) _context)
                .getLayoutInflater();

        // Each case casts the item to the class for its type tag, so an item whose tag does not
        // match its class throws ClassCastException.
        switch (iMetroTrainDataList.get(position).getMetroTrainType()) {
            case TRAINS_CARD:
                metroTrains = (MetroTrains) iMetroTrainDataList.get(position);
                row = layoutInflater.inflate(R.layout.metro_train_lyt, parent, false);
                holder.threeMetroTrainCard = new ThreeMetroTrainCard();
                holder.threeMetroTrainCard.init(row, metroRouteData);
                holder.threeMetroTrainCard.setData(_context, metroTrains);

                break;
            case TRAIN_CARD_IMAGE:
                metroTrainImageEntity = (MetroTrainImageEntity) iMetroTrainDataList.get(position);
                row = layoutInflater.inflate(R.layout.metro_train_image_card, parent, false);
                holder.metroTrainImageCard = new MetroTrainImageCard();
                holder.metroTrainImageCard.init(row, metroRouteData);
                holder.metroTrainImageCard.setData(_context, metroTrainImageEntity);
                break;
            case METRO_TRAIN_EVENTS_CARD:
                localTrainEventsEntity = (MetroTrainEventsEntity) iMetroTrainDataList.get(position);
                // The entity is tagged as Metro before processData runs, so binding sees that
                // type.
                localTrainEventsEntity.setType(CommonKeyUtility.Metro);
                row = layoutInflater.inflate(R.layout.local_train_event_card_lyt, parent, false);
                holder.localTrainEventsCard = new MetroTrainEventsCard();
                // Receives the metroTrains field rather than data from this item.
                holder.localTrainEventsCard.init(row,metroRouteData,metroTrains);
                holder.localTrainEventsCard.processData(_context,localTrainEventsEntity);
                break;
            case METRO_TRAIN_EVENTS_SECOND_CARD:
                localTrainSecondEventsEntity = (MetroTrainSecondEventsEntity) iMetroTrainDataList.get(position);
                localTrainSecondEventsEntity.setType(CommonKeyUtility.Metro);
                row = layoutInflater.inflate(R.layout.local_train_event_card_lyt1, parent, false);
                holder.localTrainSecondEventsCard = new MetroTrainSecondEventsCard();
                holder.localTrainSecondEventsCard.init(row,metroRouteData,metroTrains);
                holder.localTrainSecondEventsCard.processData(_context,localTrainSecondEventsEntity);
                break;
            // An unrecognised type inflates nothing and returns convertView unchanged, which is
            // null when there is no row to recycle.
            default:
                break;
        }

        getIMetroTrainCardHolder(row);
        return row;
    }

    public IMetroTrainCardHolder getIMetroTrainCardHolder(View row) {
        return new IMetroTrainCardHolder();
    }

    /**
     * Groups the card objects a row may hold; only the field for the row's type is set.
     */
    public class IMetroTrainCardHolder {
        ThreeMetroTrainCard threeMetroTrainCard;
        MetroTrainImageCard metroTrainImageCard;
        MetroTrainEventsCard localTrainEventsCard;
        MetroTrainSecondEventsCard localTrainSecondEventsCard;
    }


    /**
     * Has no body, so a finished database task leaves the adapter's data and views untouched.
     */
    @Override
    public void onDBTaskComplete(Boolean result, Context _context,
                                 CommonKeyUtility.DB_QUERY_TYPE query_type) {

    }

    /**
     * Has no body, so network results are not applied to the list.
     */
    @Override
    public void onNetworkTaskComplete(List<Boolean> result, Context _context,
                                      CommonKeyUtility.CallerFunction caller) {
    }
}
