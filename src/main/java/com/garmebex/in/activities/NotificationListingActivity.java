/*
 * Loads every stored notification from the local database in an async query ordered by id
 * descending, shows them in a RecyclerView, and keeps an unread-count line in step with the
 * database. A swipe removes the entry from the notifications list and from the database before
 * telling the adapter which row went. The empty-state text and the unread count are refreshed
 * after both loading and deleting.
 */
package com.garmebex.in.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.garmebex.in.adapters.AdapterNotificationListingNew;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.common.DBAsyncTask;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.entities.NotificationEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;

/**
 * The notifications kept on the phone, newest first, with the number still unread. Tapping one
 * marks it read and opens it; swiping one away deletes it.
 */
public class NotificationListingActivity extends BaseActivity implements DBAsyncTaskCompleteListner<ArrayList<NotificationEntity>> {

    private RecyclerView notificationList;
    private TextView unreadCount;
    /**
     * Starts empty so the empty check and the swipe bounds work before the query returns; it is
     * replaced by the query result when that is not null.
     */
    private ArrayList<NotificationEntity> notifications = new ArrayList<NotificationEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_listing);
        setToolbarTitle(getString(R.string.notifications));
        unreadCount = (TextView) findViewById(R.id.tvUnreadCount);
        notificationList = (RecyclerView) findViewById(R.id.rvNotifications);
        notificationList.setLayoutManager(new LinearLayoutManager(this));
        // Drag flags of 0 disable moving, so only left and right swipes are handled.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Reordering is not supported, so a drag never moves a row.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // getAdapterPosition can be NO_POSITION (-1) while the layout is changing; the
                // bounds check in deleteNotification drops that case.
                deleteNotification(viewHolder.getAdapterPosition());
            }
        }).attachToRecyclerView(notificationList);

        DBAdapter db = new DBAdapter(this);
        // the list has been looked at: the home page's count of new ones starts again
        db.getNotificationTapped();
        // Results arrive in onDBTaskComplete; until then the list has no adapter.
        new DBAsyncTask<ArrayList<NotificationEntity>>(this, CommonKeyUtility.DB_QUERY_TYPE.FETCH_NOTIFICATIONS,
                "SELECT * FROM Notifications ORDER BY id DESC", this).execute();
    }

    @Override
    public void onDBTaskComplete(ArrayList<NotificationEntity> result, Context context, CommonKeyUtility.DB_QUERY_TYPE DBQuery_type) {
        // A null result keeps the current list, initially empty, so the empty-state message shows
        // instead of a failure.
        if (result != null) {
            notifications = result;
        }
        // The adapter is given the notifications list; deleteNotification removes from this list
        // and then signals notifyItemRemoved for that position.
        notificationList.setAdapter(new AdapterNotificationListingNew(this, notifications));
        findViewById(R.id.tvNoNotifications).setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
        // The count is read from the database after loading, not counted from the list.
        updateUnreadNotificationCount(new DBAdapter(this).getUnreadNotificationCount());
    }

    /** Swiping a row away. */
    public void deleteNotification(int position) {
        // Guards against stale or NO_POSITION indexes, e.g. -1 during an animation.
        if (position < 0 || position >= notifications.size()) {
            return;
        }
        DBAdapter db = new DBAdapter(this);
        // Removes the entry from the list first, then deletes that entity from the database.
        db.deleteNotification(notifications.remove(position));
        // notifyItemRemoved animates only that row instead of redrawing the whole list.
        notificationList.getAdapter().notifyItemRemoved(position);
        findViewById(R.id.tvNoNotifications).setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
        updateUnreadNotificationCount(db.getUnreadNotificationCount());
    }

    public void updateUnreadNotificationCount(int count) {
        // The plural resource picks its wording by count. The count is passed twice, once to
        // choose the form and once as the format argument, so 1 gives the singular form showing
        // "1".
        unreadCount.setText(getResources().getQuantityString(R.plurals.unread_notifications, count, count));
    }

    /** The count as the list adapter of the list view reports it. */
    public void updateUnreadCount(int count) {
        updateUnreadNotificationCount(count);
    }
}
