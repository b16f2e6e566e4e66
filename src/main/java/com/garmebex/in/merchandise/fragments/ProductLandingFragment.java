/*
 * Builds the store's landing from one product-listing request. onCreateView sends it with the user
 * id, and ProductListCallback answers on the EventBus with either EventFetchProducts or
 * ProductsErrorEvent. The fragment is subscribed only from onStart to onStop; a plain EventBus
 * post with no subscriber is not kept for later. A listing fills one row per category and a card
 * list from the brands' dynamic data. An error is shown both inline and as a toast.
 */
package com.garmebex.in.merchandise.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmebex.cards.card.CardData;
import com.garmebex.cards.view.MaterialRecyclerView;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.merchandise.Events.EventFetchProducts;
import com.garmebex.in.merchandise.Events.ProductClickEvent;
import com.garmebex.in.merchandise.activity.ProductDetailActivity;
import com.garmebex.in.merchandise.activity.ProductsListActivity;
import com.garmebex.in.merchandise.adapters.ProductsAdapter;
import com.garmebex.in.merchandise.api.MerchandiseApi;
import com.garmebex.in.merchandise.callbacks.ProductListCallback;
import com.garmebex.in.merchandise.entities.CategoryProduct;
import com.garmebex.in.merchandise.entities.DynamicDatum;
import com.garmebex.in.merchandise.entities.ProductCategoryDatum;
import com.garmebex.in.merchandise.events.ProductsErrorEvent;
import com.garmebex.in.mobile.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The travel store's landing (HomePageContainerActivity with CONTAINER_ID fragment_product_landing):
 * each category with its products (its name opens all of them in ProductsListActivity) and the
 * brands' cards of the listing's dynamic data. A product tapped on a card opens its detail.
 */
public class ProductLandingFragment extends Fragment {

    /**
     * Found once in onCreateView; the event handlers below use them and rely on onCreateView
     * having run.
     */
    private LinearLayout categoriesLayout;
    private MaterialRecyclerView cardsView;
    private TextView messageView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_landing, container, false);
        categoriesLayout = (LinearLayout) view.findViewById(R.id.ll_categories);
        cardsView = (MaterialRecyclerView) view.findViewById(R.id.rv_dynamic_cards);
        messageView = (TextView) view.findViewById(R.id.tv_message);
        getActivity().setTitle(R.string.travel_store_text);
        Map<String, String> params = new HashMap<>();
        params.put("user_id", SharedPreferenceManager.getSharedPrefrenceUserId(getContext()));
        // Sent each time the view is built; the answer arrives as an EventBus event, not as a
        // return value.
        new MerchandiseApi().fetchProducts(getContext(), new ProductListCallback(), params);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids the exception EventBus throws when one subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventFetchProducts event) {
        // Old rows are cleared first, so a second listing replaces the first instead of adding to
        // it.
        categoriesLayout.removeAllViews();
        if (event.getCategoryList() != null) {
            for (final ProductCategoryDatum category : event.getCategoryList()) {
                View row = getLayoutInflater().inflate(R.layout.row_product_category, categoriesLayout, false);
                TextView name = (TextView) row.findViewById(R.id.tv_category_name);
                name.setText(category.getName());
                // An ArrayList is Serializable, which the putExtra below needs. A null list
                // becomes empty, so neither the click nor the adapter gets null.
                final ArrayList<CategoryProduct> products = category.getCategoryProducts() == null
                        ? new ArrayList<CategoryProduct>() : new ArrayList<>(category.getCategoryProducts());
                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getContext(), ProductsListActivity.class)
                                .putExtra("title", category.getName()).putExtra("products", products));
                    }
                });
                RecyclerView productsView = (RecyclerView) row.findViewById(R.id.rv_category_products);
                // getChildCount is read before addView, so it is this row's index: 0 for the first
                // category, 1 for the second.
                productsView.setAdapter(new ProductsAdapter(getContext(), productsView, products, categoriesLayout.getChildCount(), true));
                categoriesLayout.addView(row);
            }
        }
        // Each brand's dynamic home page becomes cards through DrawableResolver. Brands without
        // one add nothing, and an empty list still replaces the old cards.
        List<CardData> cards = new ArrayList<>();
        if (event.getDynamicData() != null) {
            for (DynamicDatum brand : event.getDynamicData()) {
                if (brand.getDynamicHomePage() != null) {
                    cards.addAll(DrawableResolver.buildCards(getContext(), brand.getDynamicHomePage()));
                }
            }
        }
        cardsView.getAdapter().setItems(cards);
        // A listing that arrives hides any earlier error message.
        messageView.setVisibility(View.GONE);
    }

    @Subscribe
    public void onEvent(ProductsErrorEvent event) {
        // The callbacks' words "internet" and "other" become localized messages; any other text is
        // the store's own and is shown as is.
        String message = event.getMessage().equalsIgnoreCase("internet") ? getString(R.string.network_not_available)
                : event.getMessage().equalsIgnoreCase("other") ? getString(R.string.technical_problem_try_again) : event.getMessage();
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Subscribe
    public void onEvent(ProductClickEvent event) {
        // The detail screen gets the tapped card's variant id under "productId".
        startActivity(new Intent(getContext(), ProductDetailActivity.class).putExtra("productId", event.getVariantId()));
    }
}
