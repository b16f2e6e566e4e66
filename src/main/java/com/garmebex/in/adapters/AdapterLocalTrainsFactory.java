/*
 * Renders a mixed list of local-train cards, choosing a layout and a card binder for each item
 * from its getLocalTrainType value. getView inflates the layout for the row's type, creates the
 * matching card object, and hands it the view and the shared LocalRouteData. It then feeds the
 * card the item. A TRAINS_CARD item gets the route's station codes and names before binding and is
 * kept in the localTrains field. Later event-card rows receive that field, so what they get
 * depends on which trains row was bound before them.
 */
package com.garmebex.in.adapters;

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
import com.garmebex.in.common.ILocalTrainData;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.entities.LocalRouteData;
import com.garmebex.in.localtrains.LocalTrainEventsCard;
import com.garmebex.in.localtrains.LocalTrainEventsEntity;
import com.garmebex.in.localtrains.LocalTrainImageCard;
import com.garmebex.in.localtrains.LocalTrainImageEntity;
import com.garmebex.in.localtrains.LocalTrainSecondEventsCard;
import com.garmebex.in.localtrains.LocalTrainSecondEventsEntity;
import com.garmebex.in.localtrains.LocalTrainTaxiEntity;
import com.garmebex.in.localtrains.LocalTrains;
import com.garmebex.in.localtrains.SingleLocalTrain;
import com.garmebex.in.localtrains.ThreeLocalTrainCard;
import com.garmebex.in.mobile.R;

import java.util.List;

public class AdapterLocalTrainsFactory extends ArrayAdapter<ILocalTrainData> implements DBAsyncTaskCompleteListner<Boolean>, NetworkAsyncListener<List<Boolean>> {

    int LayoutResourceId;
    LocalRouteData localRouteData;
    List<ILocalTrainData> iLocalTrainDataList;
    Context _context;
    DBAsyncTask<Boolean> dbAsyncTask;
    List<SingleLocalTrain> singleLocalTrainList;
    /**
     * Holds the LocalTrains item from the most recently bound TRAINS_CARD row. It stays null until
     * such a row is bound, and event cards bound before then receive that null.
     */
    LocalTrains localTrains = null;
    LocalTrains localTrains_for_refresh = null;
    LocalTrainImageEntity localTrainImageEntity = null;
    LocalTrainTaxiEntity localTrainTaxiEntity = null;
    LocalTrainEventsEntity localTrainEventsEntity = null;
    LocalTrainSecondEventsEntity localTrainSecondEventsEntity = null;
    RotateAnimation rotate = null;


    /**
     * The same list goes to ArrayAdapter and into iLocalTrainDataList, so the base class's item
     * count and getView's lookups see the same items.
     */
    public AdapterLocalTrainsFactory(Context context, int layoutResourceId, List<ILocalTrainData> data, LocalRouteData localRouteData) {
        super(context, layoutResourceId, data);
        LayoutResourceId = layoutResourceId;
        _context = context;
        iLocalTrainDataList = data;
        this.localRouteData = localRouteData;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ILocalTrainCardHolder iLocalTrainCardHolder = new ILocalTrainCardHolder();

        // The cast requires the adapter's context to be an Activity; any other Context type throws
        // ClassCastException here.
        LayoutInflater layoutInflater = ((Activity) _context).getLayoutInflater();


        // Each call inflates a new layout for the row's type. An item type that matches no case
        // leaves convertView to be returned exactly as it was passed in.
        switch (iLocalTrainDataList.get(position).getLocalTrainType()) {
            case TRAINS_CARD:

                localTrains = (LocalTrains) iLocalTrainDataList.get(position);

                // The item itself is changed to carry the route endpoints, so ThreeLocalTrainCard
                // sees the route both through init and through the item it is given.
                localTrains.setFromStnCode(localRouteData.getFrom_Station_Code());
                localTrains.setToStnCode(localRouteData.getTo_Station_Code());
                localTrains.setFromStnName(localRouteData.getFrom_Station_Name());
                localTrains.setToStnName(localRouteData.getTo_Station_Name());
                convertView = layoutInflater.inflate(R.layout.local_train_lyt, parent, false);

                iLocalTrainCardHolder.threeLocalTrainCard = new ThreeLocalTrainCard();
                iLocalTrainCardHolder.threeLocalTrainCard.init(convertView, localRouteData);
                iLocalTrainCardHolder.threeLocalTrainCard.setData(_context, localTrains); //To set the list of TRAINS
                break;
            case TRAIN_CARD_IMAGE:
                localTrainImageEntity = (LocalTrainImageEntity) iLocalTrainDataList.get(position);
                convertView = layoutInflater.inflate(R.layout.local_train_image_card, parent, false);


                iLocalTrainCardHolder.localTrainImageCard = new LocalTrainImageCard();
                iLocalTrainCardHolder.localTrainImageCard.init(convertView, localRouteData);
                iLocalTrainCardHolder.localTrainImageCard.setData(_context, localTrainImageEntity);
                break;
            case LOCAL_TRAIN_EVENTS_CARD:
                localTrainEventsEntity = (LocalTrainEventsEntity) iLocalTrainDataList.get(position);

                // Both kinds of events card have their type set to CommonKeyUtility.Local before
                // processing, whatever value the item held.
                localTrainEventsEntity.setType(CommonKeyUtility.Local);

                convertView = layoutInflater.inflate(R.layout.local_train_event_card_lyt, parent, false);
                iLocalTrainCardHolder.localTrainEventsCard = new LocalTrainEventsCard();
                // Receives the localTrains field, meaning the trains item bound most recently in
                // this adapter, not one tied to this position.
                iLocalTrainCardHolder.localTrainEventsCard.init(convertView,localRouteData,localTrains);

                iLocalTrainCardHolder.localTrainEventsCard.processData(_context, localTrainEventsEntity);
                break;
            case LOCAL_TRAIN_EVENTS_SECOND_CARD:
                localTrainSecondEventsEntity = (LocalTrainSecondEventsEntity) iLocalTrainDataList.get(position);
                localTrainSecondEventsEntity.setType(CommonKeyUtility.Local);
                convertView = layoutInflater.inflate(R.layout.local_train_event_card_lyt1, parent, false);
                iLocalTrainCardHolder.localTrainSecondEventsCard = new LocalTrainSecondEventsCard();
                iLocalTrainCardHolder.localTrainSecondEventsCard.init(convertView,localRouteData,localTrains);
                iLocalTrainCardHolder.localTrainSecondEventsCard.processData(_context, localTrainSecondEventsEntity);
                break;
        }

        iLocalTrainCardHolder = getILocalTrainCardHolder(convertView);

        return convertView;

    }

    public ILocalTrainCardHolder getILocalTrainCardHolder(View row) {
        ILocalTrainCardHolder iLocalTrainCardHolder = new ILocalTrainCardHolder();

        return iLocalTrainCardHolder;
    }

    @Override
    public void onDBTaskComplete(Boolean aBoolean, Context context, CommonKeyUtility.DB_QUERY_TYPE queryType) {

    }

    @Override
    public void onNetworkTaskComplete(List<Boolean> result, Context context, CommonKeyUtility.CallerFunction callerFunction) {

    }


    /**
     * Groups the four card binders; getView fills only the one matching the row's type.
     */
    public class ILocalTrainCardHolder {
        ThreeLocalTrainCard threeLocalTrainCard;
        LocalTrainImageCard localTrainImageCard;
        LocalTrainEventsCard localTrainEventsCard;
        LocalTrainSecondEventsCard localTrainSecondEventsCard;

    }
}
