/*
 * Shows a single merchandise product fetched by variant id and lets the user add it to the shared
 * cart and go to checkout. onCreate calls MerchandiseApi.fetchProductDetails when a non-empty
 * "productId" extra is present. The result arrives on EventBus as a ProductsLoadedEvent or a
 * ProductsErrorEvent, each handled by its own onEvent method, and the activity receives these only
 * after onResume has registered it. onResume calls init every time, which rebinds the views and
 * listeners and restarts the shimmer, then stops the shimmer again if data has already arrived.
 * The cart badge is refreshed from MerchandiseCartManager's item count when the menu is created,
 * on resume and after each add.
 */
package com.garmebex.in.merchandise.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garmebex.in.activities.MyOrdersActivity;
import com.garmebex.in.common.CustomDialogForLoader;
import com.garmebex.in.common.DrawableUtils;
import com.garmebex.in.common.GoogleAnalyticsConfig;
import com.garmebex.in.common.NoNetworkErrorMessages;
import com.garmebex.in.customviews.ShimmerFrameLayout;
import com.garmebex.in.merchandise.adapters.ProductAdapter;
import com.garmebex.in.merchandise.api.MerchandiseApi;
import com.garmebex.in.merchandise.callbacks.ProductCallback;
import com.garmebex.in.merchandise.cart.MerchandiseCartManager;
import com.garmebex.in.merchandise.entities.CartItem;
import com.garmebex.in.merchandise.entities.ProductDetails;
import com.garmebex.in.merchandise.entities.ProductVariant;
import com.garmebex.in.merchandise.events.ProductsErrorEvent;
import com.garmebex.in.merchandise.events.ProductsLoadedEvent;
import com.garmebex.in.mobile.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductDetailActivity extends AppCompatActivity {

    Context context;
    private ProductAdapter adapter;
    private RecyclerView recyclerView;
    private ShimmerFrameLayout shimmerFrameLayout;
    private NoNetworkErrorMessages noNetworkErrorMessages;
    private CustomDialogForLoader customDialogForLoader;
    /**
     * Set once products have loaded. onResume uses it to stop the shimmer that init has just
     * restarted.
     */
    private boolean isPopulated;
    private RelativeLayout rlAddcart;
    private FloatingActionButton fabProceed;
    /**
     * Holds the first product from the loaded event and stays null until then. The add-cart row,
     * which reads it, is made visible only in the ProductsLoadedEvent handler.
     */
    private ProductDetails productDetails;
    /**
     * This is the cart menu icon used as a badge. It is null until onCreateOptionsMenu has run,
     * which is why every badge update checks it first.
     */
    private LayerDrawable icon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        context=this;
        createToolbar();
        // A request is made only when there are extras, they contain "productId", and its value is
        // non-null and non-empty. Otherwise nothing is fetched and the shimmer started by init
        // keeps running.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("productId")) {
                if (getIntent().getExtras().getString("productId") != null && !getIntent().getExtras().getString("productId").equals("")) {

                    Map<String, String> requiredParams = new HashMap<>();
                    // The product id from the intent is sent to the API under the key
                    // "variant_id".
                    requiredParams.put("variant_id",getIntent().getExtras().getString("productId"));

                    new MerchandiseApi().fetchProductDetails(context, new ProductCallback(), requiredParams);
                }
            }
        }
    }

    private void init() {
        // The whole setup is inside one try block. An exception is printed, and every step after
        // the failing one is skipped.
        try {

            rlAddcart=(RelativeLayout)findViewById(R.id.add_cart);

            fabProceed=(FloatingActionButton)findViewById(R.id.fabProceed);

            shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.layout_shimmer);
            recyclerView = (RecyclerView)findViewById(R.id.rv_product_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                recyclerView.setNestedScrollingEnabled(true);
            }
            // init runs on every onResume, so the shimmer restarts each time. onResume stops it
            // again once isPopulated is true.
            shimmerFrameLayout.startShimmer();
            recyclerView.setHasFixedSize(true);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            // Before the menu is created, icon is still null and the badge is left to
            // onCreateOptionsMenu.
            if (icon != null) {

                DrawableUtils.setBadgeCount(context, icon, MerchandiseCartManager.getItemCount());
            }
            rlAddcart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first add reveals the proceed button that leads to the cart.
                    fabProceed.setVisibility(View.VISIBLE);
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "merchandise_Add_Cart", productDetails.getProductInfo().getName()+" Added to cart", " Clicked");
                    CartItem cartItem = new CartItem();
                    cartItem.setQuantity(1);
                    // Only the first variant is used. Its id must parse as an int, or parseInt
                    // throws inside the listener.
                    cartItem.setVariantId(Integer.parseInt(productDetails.getVariants().get(0).getId()));
                    cartItem.setName(productDetails.getProductInfo().getName());
                    // Takes the second image, or the first when the product has only one.
                    cartItem.setImage(productDetails.getImages().get(productDetails.getImages().size() > 1 ? 1 : 0));
                    // The price string is parsed as a double and truncated toward zero, so
                    // "499.99" is stored as 499.
                    cartItem.setPrice(Double.valueOf(Double.parseDouble(productDetails.getVariants().get(0).getPrice())).intValue());
                    MerchandiseCartManager.addItem(cartItem);
                    int cartItemCount = MerchandiseCartManager.getItemCount();
                    if (icon != null) {

                        DrawableUtils.setBadgeCount(context, icon, cartItemCount);
                    }
                }
            });
            fabProceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "merchandise_Review_Cart", productDetails.getProductInfo().getName()+"Checking out", " Clicked");
                    Intent toCart=new Intent(context, ReviewCartActivity.class);
                    startActivity(toCart);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_merchandise,menu);
        // The "a_More" menu item is hidden on this screen.
        MenuItem menuItem=menu.findItem(R.id.a_More);
        menuItem.setVisible(false);
        MenuItem item = menu.findItem(R.id.cartMeal);

        if (item.getIcon() != null) {
            // The cast requires the cart icon to be a LayerDrawable so that setBadgeCount can draw
            // the count onto it.
            icon = (LayerDrawable) item.getIcon();
        }
        int cartItem = MerchandiseCartManager.getItemCount();
        if (icon != null) {
            DrawableUtils.setBadgeCount(context, icon, cartItem);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){

            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.cartMeal:
                // The cart item can be tapped before products load, so the analytics call, which
                // reads productDetails, is skipped while it is null.
                if (productDetails != null) {
                    GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "merchandise_Review_Cart", productDetails.getProductInfo().getName()+ "Checking out", " Clicked");
                }
                Intent intent=new Intent(context, ReviewCartActivity.class);
                startActivity(intent);
                break;
            case R.id.merchandise_order:
                Intent intent1 = new Intent(context, MyOrdersActivity.class);
                intent1.putExtra("MERCHANDISE", "");
                startActivity(intent1);
                GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "merchandise_option menu", "My Orders clicked", " Clicked");
                break;



        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onEvent(ProductsErrorEvent event) {
        shimmerFrameLayout.stopShimmer();
        GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "merchandise_fetch_products_error", "Fetched Products Error", " Fetched Products Error");
        // The message is compared ignoring case. "internet" shows the no-network dialog, "other"
        // shows the generic error dialog, and any other message is shown as a long toast.
        if (event.getMessage().equalsIgnoreCase("internet")) {
            noNetworkErrorMessages = new NoNetworkErrorMessages(context, false);
            noNetworkErrorMessages.show();
        } else if (event.getMessage().equalsIgnoreCase("other")) {
            customDialogForLoader = new CustomDialogForLoader(this);
            customDialogForLoader.showErrorForCancelActivity2(this);
        } else {
            Toast.makeText(this, event.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void createToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Travel Store");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Subscribe
    public void onEvent(ProductsLoadedEvent event) {
        GoogleAnalyticsConfig.createGoogleAnalyticEvent(context, "merchandise_fetch_products", "Fetched Products", " Fetched Products");
        // Clears the recycler view's background now that the real product is about to be shown.
        recyclerView.setBackgroundDrawable(null);
        shimmerFrameLayout.stopShimmer();
        rlAddcart.setVisibility(View.VISIBLE);
        // Only the first product is displayed. An empty product list throws
        // IndexOutOfBoundsException here.
        productDetails=event.getProducts().get(0);
        // The full product list is handed to the cart manager, while only the first product is
        // given to the adapter below.
        MerchandiseCartManager.setProducts(event.getProducts());
        isPopulated = true;
        adapter = new ProductAdapter(context, R.layout.fragment_card_trainno_timetablenew, recyclerView, event.getProducts().get(0));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        init();
        if (isPopulated) {
            shimmerFrameLayout.stopShimmer();
        }
        // onResume runs repeatedly, and EventBus throws if the same subscriber is registered
        // twice, so registration is guarded.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        int cartItem = MerchandiseCartManager.getItemCount();
        if (icon != null) {
            DrawableUtils.setBadgeCount(context, icon, cartItem);
        }
    }

    @Override
    protected void onDestroy() {
        // The guard covers the case where onResume never ran and the activity was never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
