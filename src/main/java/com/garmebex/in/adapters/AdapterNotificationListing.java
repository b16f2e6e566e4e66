/*
 * Backs a ListView of stored notifications, reusing row views through a FavHolder kept in each
 * view's tag. Each row shows the title and message, with a grey background when read and white
 * when unread. Tapping a row marks it read in the database and in the entity, passes the new
 * unread count to NotificationListingActivity, greys the row and broadcasts the notification's
 * push data to PushNotificationReceiver so it is handled like an opened notification.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.activities.NotificationListingActivity;
import com.garmebex.in.broadcastreceiver.PushNotificationReceiver;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.entities.NotificationEntity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;

/**
 * An adapter that shows list of notifications of user on notification listing screen
 */
public class AdapterNotificationListing extends BaseAdapter {

    /**
     * Must be an Activity for inflation, and a NotificationListingActivity for the unread count
     * update on tap.
     */
    Context context;

    //  List of notifications in db
    ArrayList<NotificationEntity> notificationList;

    public AdapterNotificationListing(Context context, ArrayList<NotificationEntity> notificationList) {
        this.context = context;
        this.notificationList = notificationList;

    }

    @Override
    public int getCount() {
        return notificationList.size();
    }

    @Override
    public Object getItem(int i) {
        return notificationList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows are told apart by position only.
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        FavHolder favHolder = null;
        // A new row is inflated only when no recycled view is offered; a recycled view brings its
        // FavHolder back from the tag.
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.item_notification_listing, parent, false);

            favHolder = new FavHolder();
            favHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            favHolder.tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
            favHolder.llNotification = (LinearLayout) convertView.findViewById(R.id.llNotification);
            convertView.setTag(favHolder);

        } else {
            favHolder = (FavHolder) convertView.getTag();
        }

        //  setting the notification to the holder class
        favHolder.notificationEntity = (NotificationEntity) getItem(i);

        //  changing the background based on the db`enrty
        if (favHolder.notificationEntity.isRead()) {
            favHolder.llNotification.setBackgroundColor(context.getResources().getColor(R.color.grey_notification_background));
        } else {
            favHolder.llNotification.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        //  final reference to the holder for the click listener
        final FavHolder finalFavHolder = favHolder;
        // Each bind sets a new listener, which replaces the one from the previous binding.
        favHolder.llNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //  database helper
                DBAdapter dbAdapter = new DBAdapter(context);

                //  method to mark the notification item as read in the database
                dbAdapter.markNotificationAsRead(finalFavHolder.notificationEntity.getId());
                // Updating the entity as well keeps the row grey when it is rebound without
                // reloading the list.
                finalFavHolder.notificationEntity.setRead(true);
                ((NotificationListingActivity) context).updateUnreadCount(dbAdapter.getUnreadNotificationCount());

                //  after mark as read the background of the item should be different
                finalFavHolder.llNotification.setBackgroundColor(context.getResources().getColor(R.color.grey_notification_background));
                // Uses the same action and push_data extra that the receiver gets when a
                // notification is opened, sent directly as a broadcast.
                Intent onNotificationOpenIntent = new Intent(context, PushNotificationReceiver.class);
                onNotificationOpenIntent.setAction("ACTION_NOTIFICATION_OPENED");
                onNotificationOpenIntent.putExtra("push_data", finalFavHolder.notificationEntity.getPushData());
                context.sendBroadcast(onNotificationOpenIntent);
            }
        });

        //  setting the title and description
        favHolder.tvTitle.setText(favHolder.notificationEntity.getTitle());
        favHolder.tvDescription.setText(favHolder.notificationEntity.getMessage());
        return convertView;
    }

    /**
     * Caches a row's views together with the entity currently bound to it.
     */
    static class FavHolder {
        TextView tvTitle, tvDescription;
        LinearLayout llNotification;

        NotificationEntity notificationEntity;
    }
}
