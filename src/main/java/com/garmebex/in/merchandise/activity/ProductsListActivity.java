/*
 * Lists products passed in through the intent, under a toolbar titled from the intent and with a
 * cart badge in the menu. onCreate reads brand_color, products and title from the extras, then
 * builds the toolbar, finds the RecyclerView, tints the bars and hands the products to a
 * ProductsAdapter. This order matters because showProducts needs productList and applyBrandColor
 * needs the toolbar. The badge count comes from MerchandiseCartManager: it is set in
 * onCreateOptionsMenu and refreshed in onResume. The cart menu item opens ReviewCartActivity with
 * the brand colour.
 */
package com.garmebex.in.merchandise.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.garmebex.in.common.CommonUtils;
import com.garmebex.in.common.DrawableUtils;
import com.garmebex.in.merchandise.adapters.ProductsAdapter;
import com.garmebex.in.merchandise.cart.MerchandiseCartManager;
import com.garmebex.in.merchandise.entities.CategoryProduct;
import com.garmebex.in.mobile.R;
import com.garmebex.in.services.IncompleteCartInformingService;

import java.util.ArrayList;

public class ProductsListActivity extends AppCompatActivity {


    private Context context;
    private RecyclerView productList;

    private Toolbar toolbar;
    private String title;

    /**
     * Set only from the products extra, and null when that extra is absent.
     */
    ArrayList<CategoryProduct> products;
    private String brandColor;
    /**
     * Assigned only in onCreateOptionsMenu, so it is null until the menu exists.
     */
    private LayerDrawable cartIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_list);
        context = this;

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("brand_color")) {
                brandColor = getIntent().getExtras().getString("brand_color");
            }
            if (getIntent().getExtras().containsKey("products")) {
                // Unchecked cast: the extra must be a serializable ArrayList of CategoryProduct,
                // or a ClassCastException is thrown.
                products = (ArrayList<CategoryProduct>) getIntent().getExtras().getSerializable("products");
            }

            if (getIntent().getExtras().containsKey("title")) {
                title = getIntent().getExtras().getString("title");
            }
        }


        setupToolbar();
        initRecyclerView();
        applyBrandColor();
        // The category position passed here is always 0. The intent must carry the products extra,
        // because showProducts reads its size.
        showProducts(products, 0);

        // Reports the More Products step, with the cart source from MerchandiseCartManager, to
        // IncompleteCartInformingService.
        Intent informingService = new Intent(ProductsListActivity.this, IncompleteCartInformingService.class);
        informingService.putExtra("step", "More Products");
        informingService.putExtra("ecomm_type", "Merchandise");
        informingService.putExtra("source", MerchandiseCartManager.getSource());
        startService(informingService);
    }

    public void initRecyclerView() {

        productList = (RecyclerView) findViewById(R.id.rv_more_product);
    }


    private void setupToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // A missing or empty title falls back to Travel Store; any other title passes through
        // CommonUtils.formatTitle.
        if (TextUtils.isEmpty(title))
            getSupportActionBar().setTitle("Travel Store");
        else
            getSupportActionBar().setTitle(CommonUtils.formatTitle(title));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }


    private void showProducts(ArrayList<CategoryProduct> products, int catPosition) {

        // An empty list leaves the RecyclerView without an adapter, so nothing is drawn.
        if (products.size() > 0) {
            ProductsAdapter productsAdapter = new ProductsAdapter(context, productList, products, catPosition, false);
            productList.setAdapter(productsAdapter);
        }
    }

    /**
     * parseColor throws IllegalArgumentException on a brand_color it cannot parse. The status bar
     * is tinted only on Lollipop and later.
     */
    public void applyBrandColor() {
        if (!TextUtils.isEmpty(brandColor)) {
            int color = Color.parseColor(brandColor);

            if (toolbar != null)
                toolbar.setBackgroundColor(color);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();

                window.setStatusBarColor(color);
            }
        }
    }

    /**
     * Updates the badge each time the screen resumes. On a resume before the menu exists, cartIcon
     * is still null and the badge is set in onCreateOptionsMenu instead.
     */
    @Override
    protected void onResume() {
        super.onResume();

        int cartItemCount = MerchandiseCartManager.getItemCount();

        if (cartIcon != null) {

            DrawableUtils.setBadgeCount(context, cartIcon, cartItemCount);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_merchandise, menu);


        MenuItem filterItem = menu.findItem(R.id.a_More);
        // The a_More item of the shared merchandise menu is hidden on this screen.
        filterItem.setVisible(false);


        MenuItem cartMenuItem = menu.findItem(R.id.cartMeal);

        if (cartMenuItem.getIcon() != null) {
            // The cart icon must be a LayerDrawable, or this cast throws ClassCastException.
            cartIcon = (LayerDrawable) cartMenuItem.getIcon();
        }

        int cartItemCount = MerchandiseCartManager.getItemCount();

        if (cartIcon != null) {
            DrawableUtils.setBadgeCount(context, cartIcon, cartItemCount);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
         // The cart item opens ReviewCartActivity with the brand colour. Every item, this one
         // included, then still goes through super.
         if (item.getItemId() == R.id.cartMeal) {
                 startActivity(new Intent(context, ReviewCartActivity.class).putExtra("brand_color", brandColor));
        }

        return super.onOptionsItemSelected(item);
    }
}
