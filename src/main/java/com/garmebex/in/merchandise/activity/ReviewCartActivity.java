/*
 * Shows the shared cart's items, with a total and an item count, and leads on to address entry.
 * bindViews builds a CartAdapter over MerchandiseCartManager.getCartItems() and writes the first
 * total and count. After that, each CartUpdatedEvent on EventBus rewrites both labels from the
 * manager. The activity stays registered from onCreate to onDestroy, so updates arrive even while
 * it is stopped. onResume sets the delivery message and enables the proceed button only when the
 * cart has at least one item.
 */
package com.garmebex.in.merchandise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.merchandise.adapters.CartAdapter;
import com.garmebex.in.merchandise.cart.MerchandiseCartManager;
import com.garmebex.in.merchandise.events.CartUpdatedEvent;
import com.garmebex.in.mobile.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReviewCartActivity extends AppCompatActivity {
  private   RecyclerView recyclerView;
  private TextView inText_item_count,txtTotal_price;
  private Button btnProceed;
  private TextView txtDelivery;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_cart_activity);
        setupToolbar();
        bindViews();
        // Registration comes after bindViews, so the labels the event handler writes to are
        // already bound.
        EventBus.getDefault().register(this);

    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Cart");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void bindViews() {
        txtDelivery=(TextView)findViewById(R.id.txtFreeDelivery);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        inText_item_count = (TextView)findViewById(R.id.txt_item_count);
        txtTotal_price = (TextView)findViewById(R.id.txt_total_price);
        btnProceed = (Button) findViewById(R.id.btn_proceed_checkout);
        // The adapter is built once from the manager's current items. Later changes reach the
        // labels only through CartUpdatedEvent.
        CartAdapter adapter = new CartAdapter(this,recyclerView, MerchandiseCartManager.getCartItems());
        recyclerView.setAdapter(adapter);
        txtTotal_price.setText(getResources().getString(R.string.Rs)+ " " + MerchandiseCartManager.getTotalPrice());
        // The suffix is always singular, so three items read "3 Item".
        inText_item_count.setText(""+ MerchandiseCartManager.getItemCount()+ " Item");

        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is checked again at click time, because CartUpdatedEvent does not
                // update the button's enabled state. If the cart has been emptied, a toast is
                // shown instead of opening address entry.
                if(MerchandiseCartManager.getItemCount()>0) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(ReviewCartActivity.this, "merchandise_Fetch_Address", "Fetching Address", " Clicked");
                    Intent toCart = new Intent(ReviewCartActivity.this, AddressActivity.class);
                    startActivity(toCart);
                }else{
                    Toast.makeText(ReviewCartActivity.this,""+getResources().getString(R.string.empty_cart),Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check runs only on resume. Emptying the cart while the screen is visible does not
        // disable the button or change the message.
        if(MerchandiseCartManager.getItemCount()==0){
            txtDelivery.setText(""+getResources().getString(R.string.empty_cart));
            btnProceed.setEnabled(false);
        }else {
            txtDelivery.setText(""+getResources().getString(R.string.eligible_for_free_delivery));
            btnProceed.setEnabled(true);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the register call in onCreate. Both are unconditional, so each is
        // called exactly once per instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(CartUpdatedEvent event) {
        // The event's contents are not used. Both labels are read again from
        // MerchandiseCartManager, just as bindViews does.
        txtTotal_price.setText(getResources().getString(R.string.Rs)+ " " + MerchandiseCartManager.getTotalPrice());
        inText_item_count.setText(""+ MerchandiseCartManager.getItemCount()+ " Item");
    }

}
