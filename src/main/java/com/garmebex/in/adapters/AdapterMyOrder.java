/*
 * Builds one card row per order for a list shown inside a fragment, with the first item, the
 * number of further items, the total, the delivery station and time, a veg or non-veg icon and a
 * three-step progress strip coloured by order status. Each row's popup menu either sends a GET
 * request to email the invoice or opens the cancellation screen through the fragment for a result,
 * recording the row in cancelledPosition. Replies come back to onNetworkTaskComplete, which closes
 * the progress dialog that requestForServer opened. A cancellable partial-cancellation reply marks
 * the recorded order CANCELLED and redraws the list.
 */
package com.garmebex.in.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.garmebex.in.activities.MealCancellationActivity;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.NetAsyncTask;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.common.ServerConfig;
import com.garmebex.in.entities.EmailInvoiceInfoEntity;
import com.garmebex.in.entities.FoodCartEntity;
import com.garmebex.in.entities.OrderCancellationEntity;
import com.garmebex.in.entities.OrderEntity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;

/**
 * Adapter Class For MyOrder Screen
 * It shows the list of food orders
 */

public class AdapterMyOrder extends BaseAdapter implements NetworkAsyncListener<Object> {
    /**
     * Created by requestForServer just before the invoice request and dismissed at the start of
     * onNetworkTaskComplete. Only the latest dialog is held, so starting a second request replaces
     * the reference.
     */
    ProgressDialog progressDialog;
    /**
     * Row index stored when the cancel option is picked and read later by onNetworkTaskComplete to
     * choose which order to mark cancelled, so it always refers to the last row whose cancel
     * option was chosen.
     */
    int cancelledPosition;
    String cancellationReason = "";
    /**
     * Cast to Activity for inflating rows and showing dialogs, so the adapter must be built with
     * an Activity context.
     */
    private Context mContext;
    /**
     * Cancellation is started through this fragment so that the result, tagged with CANCEL_ORDER,
     * is delivered to the fragment rather than to the activity.
     */
    Fragment fragmentOrderHistory;
    /**
     * The caller's list is held by reference, so the status changes made in onNetworkTaskComplete
     * are also visible to the caller.
     */
    ArrayList<OrderEntity> orderList;

    public AdapterMyOrder(Context context, ArrayList<OrderEntity> orderList, Fragment fragmentOrderHistory) {
        mContext = context;
        this.orderList = orderList;
        this.fragmentOrderHistory = fragmentOrderHistory;
    }

    public int getCount() {
        return orderList.size();
    }

    public Object getItem(int position) {
        return orderList.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrderEntity order = orderList.get(position);

        View row;
        row = ((Activity) mContext).getLayoutInflater().inflate(R.layout.row_myorder, parent, false);
        final FavHolder favHolder = new FavHolder();
        favHolder.tvRestItems = (TextView) row.findViewById(R.id.tvRestItems);
        favHolder.tvFirstItem = (TextView) row.findViewById(R.id.tvFirstItem);
        favHolder.tvMealDateType = (TextView) row.findViewById(R.id.tvMealDateType);
        favHolder.tvOrderId = (TextView) row.findViewById(R.id.tvOrderId);
        favHolder.tvOrderTotal = (TextView) row.findViewById(R.id.tvOrderTotal);
        favHolder.tvMealStnInfo = (TextView) row.findViewById(R.id.tvMealStnInfo);
        favHolder.ivMealOptionsMenu = (ImageView) row.findViewById(R.id.ivMealOptionMenu);
        favHolder.loutMealItemsDynamic = (LinearLayout) row.findViewById(R.id.loutMealItemsDynamic);
        favHolder.llOrderOverlay = (LinearLayout) row.findViewById(R.id.llOrderOverlay);
        favHolder.llOrderCancelled = (LinearLayout) row.findViewById(R.id.llOrderCancelled);
        favHolder.llOrderStatus = (LinearLayout) row.findViewById(R.id.llOrderStatus);
        favHolder.cvOrder = (CardView) row.findViewById(R.id.cvOrder);
        favHolder.ivConfirmed = (ImageView) row.findViewById(R.id.ivConfirmed);
        favHolder.ivDispatched = (ImageView) row.findViewById(R.id.ivDispatched);
        favHolder.ivDelivered = (ImageView) row.findViewById(R.id.ivDelivered);
        favHolder.ivFoodType = (ImageView) row.findViewById(R.id.ivFoodType);

        // Setting the data on the UI
        favHolder.tvRestItems.setText(" + " + (order.getItemsList().size() - 1) + " " + mContext.getResources().getString(R.string.items));
        favHolder.tvOrderId.setText("RYTR-F-" + order.getOrderId());
        favHolder.tvOrderTotal.setText(mContext.getResources().getString(R.string.rupee_sign) + " " + order.getOrderTotal());
        favHolder.tvMealStnInfo.setText(order.getDeliveryStationName() + " " + mContext.getResources().getString(R.string.at_small_a) + " " + order.getExpectedDeliveryTime());
        favHolder.tvMealDateType.setText(order.getDeliveryDate() + " | ");

        // Leaves the expandable item list empty, so every row is drawn collapsed.
        favHolder.loutMealItemsDynamic.removeAllViews();

        // Order options menu (mail invoice / cancel order)
        favHolder.ivMealOptionsMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(mContext, favHolder.ivMealOptionsMenu);
                // Inflate the menu from xml
                popup.getMenuInflater().inflate(R.menu.menu_my_orders, popup.getMenu());
                // Setup menu item selection
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            // Builds the invoice URL from the order's invoice and order IDs, shows
                            // the blocking progress dialog, then starts the request. The
                            // SEND_INVOICE_ON_EMAIL tag sends the reply to the matching branch of
                            // onNetworkTaskComplete.
                            case R.id.mail_invoice:
                                if (CommonUtility.isNetworkAvailable(mContext)) {
                                    // The invoice and order IDs fill the server's invoice-email
                                    // URL template.
                                    String urlSendEmailOnInvoice = String.format(ServerConfig.URL_TO_SEND_INVOICE_ON_EMAIL(), order.getInvoiceID(), order.getOrderId());
                                    requestForServer();
                                    NetAsyncTask task = new NetAsyncTask(AdapterMyOrder.this, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.SEND_INVOICE_ON_EMAIL, urlSendEmailOnInvoice, mContext, AdapterMyOrder.this);
                                    DeBug.showLog("url", urlSendEmailOnInvoice);
                                    task.execute(new String[0]);

                                } else {
                                    CommonUtility.alertDialogShow((Activity) mContext, mContext.getResources().getString(R.string.Str_noNetwork_msg));
                                }
                                break;

                            // Passes the order id, the row position and the whole list as a
                            // Serializable to the cancellation screen. The position is also kept
                            // in cancelledPosition so the later reply can find the row.
                            case R.id.cancel_order:
                                Intent i = new Intent(mContext, MealCancellationActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("ORDER_ID", order.getOrderId());
                                bundle.putInt("cancelledPosition", position);
                                bundle.putSerializable("orderList", orderList);
                                i.putExtras(bundle);
                                cancelledPosition = position;
                                fragmentOrderHistory.startActivityForResult(i, CommonKeyUtility.CANCEL_ORDER);
                                break;
                        }
                        // Returns true for any item, which marks the click as handled.
                        return true;
                    }
                });
                popup.show();//showing popup menu
            }
        });


        // Meal Items

        if (order.getItemsList().size() > 0) {
            // A single item shows as "count x name", for example "2 x Thali", and the " + n items"
            // label is hidden.
            if (order.getItemsList().size() == 1) {
                favHolder.tvRestItems.setVisibility(View.GONE);
                favHolder.tvFirstItem.setText(order.getItemsList().get(0).getItemCount() + " x " + order.getItemsList().get(0).getItemName());
            } else {
                // With several items, only the first name is shown here. The quantities appear
                // when the list is expanded.
                favHolder.tvFirstItem.setText(order.getItemsList().get(0).getItemName());
                favHolder.tvRestItems.setVisibility(View.VISIBLE);
                favHolder.tvRestItems.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list counts as expanded when the container already has children.
                        // Tapping again clears it; otherwise one row is added for every item,
                        // including the first.
                        if (favHolder.loutMealItemsDynamic.getChildCount() > 0) { // Meal Items Expanded
                            favHolder.loutMealItemsDynamic.removeAllViews();
                        } else { // Meal Items not Expanded
                            for (int j = 0; j < order.getItemsList().size(); j++) {
                                FoodCartEntity dishItem = order.getItemsList().get(j);
                                View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.row_food_item_dynamic, null);

                                RowHolder holder = new RowHolder();
                                holder.tvItemCount = (TextView) view.findViewById(R.id.tvItemCount);
                                holder.tvItemName = (TextView) view.findViewById(R.id.tvItemName);
                                holder.tvItemPrice = (TextView) view.findViewById(R.id.tvItemPrice);

                                holder.tvItemCount.setText("" + dishItem.getItemCount());
                                holder.tvItemName.setText(dishItem.getItemName());
                                holder.tvItemPrice.setText(mContext.getResources().getString(R.string.rupee_sign) + " " + dishItem.getItemPrice());
                                view.setClickable(false);
                                favHolder.loutMealItemsDynamic.addView(view);
                            }
                        }
                    }
                });
            }
        }

        // Any food type other than VEG gets the non-veg icon.
        if (orderList.get(position).getFoodType() == CommonKeyUtility.FOOD_TYPE.VEG)
            favHolder.ivFoodType.setImageResource(R.drawable.ic_veg);
        else
            favHolder.ivFoodType.setImageResource(R.drawable.ic_non_veg);

        // Order Progress View Setting
        favHolder.ivConfirmed.setColorFilter(mContext.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);

        // PENDING lights the first step green. PROCESSING and DISPATCHED light the first two,
        // COMPLETED lights all three, and INCOMPLETE leaves all three black.
        switch (orderList.get(position).getOrderStatus()) {
            case PENDING:
                favHolder.ivConfirmed.setColorFilter(mContext.getResources().getColor(R.color.happy_green), PorterDuff.Mode.MULTIPLY);
                favHolder.ivDispatched.setColorFilter(mContext.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                favHolder.ivDelivered.setColorFilter(mContext.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                break;
            case PROCESSING:
                favHolder.ivConfirmed.setColorFilter(mContext.getResources().getColor(R.color.happy_green), PorterDuff.Mode.MULTIPLY);
                favHolder.ivDispatched.setColorFilter(mContext.getResources().getColor(R.color.happy_green), PorterDuff.Mode.MULTIPLY);
                favHolder.ivDelivered.setColorFilter(mContext.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                break;
            case DISPATCHED:
                favHolder.ivDelivered.setColorFilter(mContext.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                favHolder.ivConfirmed.setColorFilter(mContext.getResources().getColor(R.color.happy_green), PorterDuff.Mode.MULTIPLY);
                favHolder.ivDispatched.setColorFilter(mContext.getResources().getColor(R.color.happy_green), PorterDuff.Mode.MULTIPLY);
                break;
            case COMPLETED:
                favHolder.ivConfirmed.setColorFilter(mContext.getResources().getColor(R.color.happy_green), PorterDuff.Mode.MULTIPLY);
                favHolder.ivDispatched.setColorFilter(mContext.getResources().getColor(R.color.happy_green), PorterDuff.Mode.MULTIPLY);
                favHolder.ivDelivered.setColorFilter(mContext.getResources().getColor(R.color.happy_green), PorterDuff.Mode.MULTIPLY);
                break;

            case INCOMPLETE:
                favHolder.ivConfirmed.setColorFilter(mContext.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                favHolder.ivDispatched.setColorFilter(mContext.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                favHolder.ivDelivered.setColorFilter(mContext.getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
                break;

            // Every cancelled, failed or fake status hides the progress strip and shows the
            // cancelled banner and the overlay in its place.
            case CANCELLED:
            case CANCELLED_BY_REST:
            case CANCELLED_BY_USER:
            case FAKE:
            case FAILED:
            case FAILED_BY_REST:
            case FAILED_BY_USER:
                favHolder.llOrderCancelled.setVisibility(View.VISIBLE);
                favHolder.llOrderStatus.setVisibility(View.GONE);
                favHolder.llOrderOverlay.setVisibility(View.VISIBLE);


                // setElevation and setTranslationZ exist only from API 21, so older devices keep
                // the card's default shadow.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    favHolder.cvOrder.setElevation(0);
                    favHolder.cvOrder.setTranslationZ(0);
                }
                break;
        }
        return row;
    }


    @Override
    public void onNetworkTaskComplete(Object result, Context context, CommonKeyUtility.CallerFunction whichApi) {

        // Closes the dialog before any reply is handled, whichever call made the request.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // A null reply shows the generic error. A non-null reply of another type shows nothing.
        if (whichApi == CommonKeyUtility.CallerFunction.PARTIAL_ORDER_CANCELLATION) {
            if (result != null) {
                if (result instanceof OrderCancellationEntity) {
                    OrderCancellationEntity entity = (OrderCancellationEntity) result;

                    final AlertDialog alertDialog;
                    alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setMessage(entity.getMessage());
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();

                    // Acts only when the server says the order can be cancelled. The order at
                    // cancelledPosition is changed in place and set back, and notifyDataSetChanged
                    // then runs getView again, which draws the row with the cancelled overlay.
                    if (entity.isCancellable()) {
                        OrderEntity order = orderList.get(cancelledPosition);
                        order.setOrderStatus(CommonKeyUtility.ORDER_STATUS.CANCELLED);
                        orderList.set(cancelledPosition, order);
                        AdapterMyOrder.this.notifyDataSetChanged();
                    }
                }
            } else {
                CommonUtility.alertDialog((Activity) mContext, mContext.getResources().getString(R.string.Str_err_msg));
            }
        } else if (whichApi == CommonKeyUtility.CallerFunction.SEND_INVOICE_ON_EMAIL) {
            // Any other reply, including null, shows the generic error message.
            if (result instanceof EmailInvoiceInfoEntity) {
                EmailInvoiceInfoEntity emailInvoiceInfoEntity = (EmailInvoiceInfoEntity) result;
                CommonUtility.alertDialogShow((Activity) mContext, emailInvoiceInfoEntity.getMessageFromServer());
            } else {
                CommonUtility.alertDialog((Activity) mContext, mContext.getResources().getString(R.string.Str_err_msg));
            }
        }
    }

    /**
     * The dialog cannot be cancelled by the user, so it stays up until onNetworkTaskComplete
     * dismisses it through the field.
     */
    private void requestForServer() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(mContext.getResources().getString(R.string.wait_progress));
        progressDialog.show();
    }

    /**
     * Holds a row's views so the click listeners can reach them. A new one is made in each getView
     * call and is not stored on the row as a tag.
     */
    class FavHolder {
        TextView tvFirstItem;
        TextView tvRestItems;
        TextView tvMealDateType;
        TextView tvOrderId;
        TextView tvOrderTotal;
        TextView tvMealStnInfo;
        ImageView ivMealOptionsMenu;
        LinearLayout loutMealItemsDynamic;
        LinearLayout llOrderCancelled;
        LinearLayout llOrderOverlay;
        LinearLayout llOrderStatus;
        CardView cvOrder;

        ImageView ivConfirmed;
        ImageView ivDispatched;
        ImageView ivDelivered;
        ImageView ivFoodType;
    }

    // For Expanded View of Meal Items for Meal items
    class RowHolder {
        TextView tvItemCount;
        TextView tvItemName;
        TextView tvItemPrice;

    }

}
