/*
 * Binds notification entities into recycler rows, shading read rows grey and unread rows white.
 * Tapping a row marks it read in the local database, pushes the new unread count to the hosting
 * activity, and then either opens the entry's deep link through DeepLinkingHandler or broadcasts
 * an opened action that carries the stored push payload. The context must be a
 * NotificationListingActivity, because the click handler casts it to call
 * updateUnreadNotificationCount. The list is kept by reference, so a caller that changes it must
 * notify the adapter itself.
 */
package com.garmebex.in.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.activities.NotificationListingActivity;
import com.garmebex.in.broadcastreceiver.PushNotificationReceiver;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.entities.NotificationEntity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;

public class AdapterNotificationListingNew extends RecyclerView.Adapter {

    /**
     * Backing list shared with the caller; adapter positions are indices into it.
     */
    private ArrayList<NotificationEntity> notificationList;
    Context context;

    public AdapterNotificationListingNew(Context context, ArrayList<NotificationEntity> notificationList) {
        this.context = context;
        this.notificationList = notificationList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

       // attachToRoot is false because RecyclerView attaches the row itself.
       return new NotificationsDataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_listing, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NotificationsDataHolder notificationsDataHolder = (NotificationsDataHolder) holder;
        // The entity is stored on the holder, and the click listener reads it at click time, so a
        // recycled row always acts on the entity it currently shows.
        notificationsDataHolder.notificationEntity = notificationList.get(position);

        // Both branches set a colour because a recycled holder keeps the previous row's
        // background.
        if (notificationsDataHolder.notificationEntity.isRead()) {
            notificationsDataHolder.llNotification.setBackgroundColor(context.getResources().getColor(R.color.grey_notification_background));
        } else {
            notificationsDataHolder.llNotification.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        notificationsDataHolder.llNotification.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DBAdapter db = new DBAdapter(context);
                // The database is updated first so that the unread count queried two lines later
                // already excludes this notification.
                db.markNotificationAsRead(notificationsDataHolder.notificationEntity.getId());
                // The in-memory flag is also set, so a later rebind draws the row grey without
                // reloading the list.
                notificationsDataHolder.notificationEntity.setRead(true);
                ((NotificationListingActivity) context).updateUnreadNotificationCount(db.getUnreadNotificationCount());
                notificationsDataHolder.llNotification.setBackgroundColor(context.getResources().getColor(R.color.grey_notification_background));
                // Entries flagged isViaQgraph carry a URI string that is opened in
                // DeepLinkingHandler; all other entries are handed back to the push receiver.
                if (notificationsDataHolder.notificationEntity.isViaQgraph()) {
                    Intent intent = new Intent(context, DeepLinkingHandler.class);
                    intent.setData(Uri.parse(notificationsDataHolder.notificationEntity.getDeeplink()));
                    context.startActivity(intent);
                } else {
                    // An explicit intent to the receiver class with a custom action; the receiver
                    // gets the saved payload under the extra "push_data".
                    Intent intent = new Intent(context, PushNotificationReceiver.class);
                    intent.setAction("ACTION_NOTIFICATION_OPENED");
                    intent.putExtra("push_data", notificationsDataHolder.notificationEntity.getPushData());
                    context.sendBroadcast(intent);
                }
            }
        });

        notificationsDataHolder.tvTitle.setText(notificationsDataHolder.notificationEntity.getTitle());
        notificationsDataHolder.tvDescription.setText(notificationsDataHolder.notificationEntity.getMessage());
    }


    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    public class NotificationsDataHolder extends RecyclerView.ViewHolder {
        public NotificationEntity notificationEntity;
        TextView tvTitle, tvDescription;
        LinearLayout llNotification;

        NotificationsDataHolder(View itemView) {
            super(itemView);
            tvTitle = (itemView.findViewById(R.id.tvTitle));
            tvDescription = (itemView.findViewById(R.id.tvDescription));
            llNotification = (itemView.findViewById(R.id.llNotification));
        }
    }
}
