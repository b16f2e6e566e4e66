/*
 * A RecyclerView that installs its own vertical LinearLayoutManager and CardAdapter, so callers
 * fill it only through getAdapter().setItems. The adapter uses each card's provider layout as the
 * view type and inflates that layout. For the card at a holder's position, it hands binding,
 * unbinding, resume and pause to that card's provider.
 */
package com.garmebex.cards.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import com.garmebex.cards.card.CardActionListener;
import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Provider.BaseCardProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The list that shows cards, each drawn by its own provider in the provider's layout. It fits a
 * fragment's or an activity's layout; its adapter takes the cards.
 */
public class MaterialRecyclerView extends RecyclerView {

    public MaterialRecyclerView(Context context) {
        // Passes null attrs so both constructors install the same layout manager and adapter.
        this(context, null);
    }

    public MaterialRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        // getAdapter casts to CardAdapter, so setting an adapter of another type here makes that
        // cast fail.
        setAdapter(new CardAdapter());
    }

    @Override
    public CardAdapter getAdapter() {
        return (CardAdapter) super.getAdapter();
    }

    /** Shows each card in its provider's layout; one view type a layout, shared by cards that use it. */
    public static class CardAdapter extends RecyclerView.Adapter<ViewHolder> {

        private final List<CardData> items = new ArrayList<>();

        /**
         * Replaces the whole list with the given cards' references, and notifyDataSetChanged
         * rebinds every visible row; a null list makes addAll throw.
         */
        public void setItems(List<CardData> cards) {
            items.clear();
            items.addAll(cards);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The provider's layout resource id doubles as the view type, so cards whose providers
            // return the same layout reuse each other's holders; 0 stands for no layout.
            return items.get(position).getProvider().getLayout();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = viewType;
            // Type 0 gets an empty Space; otherwise attachToRoot is false because RecyclerView
            // adds the view itself.
            View view = layout == 0 ? new Space(parent.getContext())
                    : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final CardData card = items.get(position);
            final BaseCardProvider provider = card.getProvider();
            // Taps are wired only when the provider implements CardActionListener.
            if (provider instanceof CardActionListener) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((CardActionListener) provider).onAction(v, card);
                    }
                });
            }
            // Runs after the tap listener is set, so a click listener that the provider sets in
            // bindView replaces it.
            provider.bindView(holder.itemView, card);
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            // The position is NO_POSITION when the adapter no longer knows the holder's item, and
            // the provider call is then skipped.
            int position = holder.getAdapterPosition();
            if (position != NO_POSITION) {
                items.get(position).getProvider().unbindView(holder.itemView, items.get(position));
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            // onResume and onPause follow the row as it goes onto and off the window.
            int position = holder.getAdapterPosition();
            if (position != NO_POSITION) {
                items.get(position).getProvider().onResume();
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            int position = holder.getAdapterPosition();
            if (position != NO_POSITION) {
                items.get(position).getProvider().onPause();
            }
        }
    }
}
