/*
 * Binds each CartItem to a row showing its name, line total and quantity, and wires the minus and
 * plus buttons to change. change hands the new quantity to MerchandiseCartManager, rebinds all
 * rows from items, and posts CartUpdatedEvent so other listeners can refresh. The constructor also
 * gives the RecyclerView a vertical linear layout manager, so callers need not set one.
 */
package com.garmebex.in.merchandise.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmebex.in.merchandise.cart.MerchandiseCartManager;
import com.garmebex.in.merchandise.entities.CartItem;
import com.garmebex.in.merchandise.events.CartUpdatedEvent;
import com.garmebex.in.mobile.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The cart's lines: name, price and quantity with - and + (a quantity of 0 drops the line); each
 * change posts CartUpdatedEvent.
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.Holder> {

    private final Context context;
    private final List<CartItem> items;

    public CartAdapter(Context context, RecyclerView recyclerView, List<CartItem> items) {
        this.context = context;
        this.items = items;
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_merchandise_cart_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final CartItem item = items.get(position);
        holder.name.setText(item.getName());
        // Shows the line total, price times quantity, after the Rs string; a price of 250 with
        // quantity 3 shows 750.
        holder.price.setText(context.getString(R.string.Rs) + " " + item.getPrice() * item.getQuantity());
        holder.quantity.setText(String.valueOf(item.getQuantity()));
        // Each tap reads the quantity when it happens and asks for one less, so from 1 the request
        // is 0.
        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change(item, item.getQuantity() - 1);
            }
        });
        // Likewise reads the quantity at tap time and asks for one more.
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change(item, item.getQuantity() + 1);
            }
        });
    }

    private void change(CartItem item, int quantity) {
        MerchandiseCartManager.setQuantity(item, quantity);
        // Every row is rebound, not only the tapped position, so all rows show whatever state
        // items holds after setQuantity.
        notifyDataSetChanged();
        EventBus.getDefault().post(new CartUpdatedEvent());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;
        final TextView quantity;
        final View minus;
        final View plus;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_cart_name);
            price = (TextView) view.findViewById(R.id.tv_cart_price);
            quantity = (TextView) view.findViewById(R.id.tv_cart_quantity);
            minus = view.findViewById(R.id.btn_minus);
            plus = view.findViewById(R.id.btn_plus);
        }
    }
}
