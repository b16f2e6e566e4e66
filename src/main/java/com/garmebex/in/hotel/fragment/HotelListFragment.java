/*
 * Shows one page of hotels in a RecyclerView whose adapter reads the fragment's hotels and
 * hotelListEntity fields directly, so replacing those fields and notifying the adapter is all a
 * refresh needs. The first list arrives through the arguments bundle and later lists through
 * updateHotelList. A row past the last hotel, present only while the list answer has more pages,
 * becomes the show-more row. Taps are handed to the hosting HotelListActivity, which the adapter
 * casts to itself and to the show-more and sort listener interfaces.
 */
package com.garmebex.in.hotel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.hotel.hotel_activity.HotelListActivity;
import com.garmebex.in.hotel.hotel_entity.HotelList;
import com.garmebex.in.hotel.hotel_entity.HotelListEntity;
import com.garmebex.in.hotel.listener.HotelListEvents;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the hotel list: a row per hotel (picture, name, area, rating, price) that opens the hotel, an
 * advertising row that opens its deep link, a "get price" row action for a hotel whose price timed out, and a
 * "show more" row while the answer says more pages follow.
 */
public class HotelListFragment extends Fragment {

    /**
     * Replaced wholesale on each update, never edited in place.
     */
    private List<HotelList> hotels = new ArrayList<>();
    /**
     * Last list answer; its pagination flag decides whether the show-more row exists.
     */
    private HotelListEntity hotelListEntity;
    private HotelAdapter adapter;

    public static HotelListFragment newInstance(List<HotelList> hotels, HotelListEntity hotelListEntity) {
        HotelListFragment fragment = new HotelListFragment();
        Bundle arguments = new Bundle();
        // Copied into an ArrayList because the bundle stores only Serializable values and a List
        // type does not guarantee that.
        arguments.putSerializable("hotels", new ArrayList<>(hotels));
        arguments.putSerializable("hotelListEntity", hotelListEntity);
        fragment.setArguments(arguments);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotel_list, container, false);
        // Arguments are read only while no adapter exists; once one does, a rebuilt view keeps the
        // list last set by updateHotelList instead of the first page.
        if (getArguments() != null && adapter == null) {
            hotels = (List<HotelList>) getArguments().getSerializable("hotels");
            hotelListEntity = (HotelListEntity) getArguments().getSerializable("hotelListEntity");
        }
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rvHotelList);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A fresh adapter per view reads the fields at bind time, so later updates reach it
        // through notifyDataSetChanged.
        adapter = new HotelAdapter();
        list.setAdapter(adapter);
        return view;
    }

    /**
     * Shows the list handed in (a filtered or sorted list, a list with one more page, or fresh prices: mode
     * HOTEL_FILTER, HOTEL_MORE or HOTEL_UPDATE_PRICE).
     */
    public void updateHotelList(List<HotelList> hotels, int position, HotelListEntity hotelListEntity, String mode) {
        // Copies the caller's list so later edits to it do not alter the rows until the next
        // update.
        this.hotels = new ArrayList<>(hotels);
        this.hotelListEntity = hotelListEntity;
        // Before the view exists there is no adapter to refresh.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private boolean hasMore() {
        // With no list answer yet, no show-more row is added.
        return hotelListEntity != null && !hotelListEntity.isPagination_end();
    }

    private class HotelAdapter extends RecyclerView.Adapter<RowHolder> {

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 2 is the show-more row; all others use the hotel row layout.
            int layout = viewType == 2 ? R.layout.row_hotel_show_more : R.layout.row_hotel_list;
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            // Index hotels.size() exists only when getItemCount added the extra row, so it marks
            // the show-more row.
            return position == hotels.size() ? 2 : 1;
        }

        @Override
        public void onBindViewHolder(final RowHolder holder, final int position) {
            final HotelListActivity screen = (HotelListActivity) getActivity();
            if (position == hotels.size()) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((HotelListEvents.OnShowMoreListener) screen).onShowMore();
                    }
                });
                return;
            }
            final HotelList hotel = hotels.get(position);
            // Ad rows reuse the hotel layout, with rating blank and the action text in the price
            // slot.
            if (hotel.getAd()) {
                holder.nameText.setText(hotel.getTitle());
                holder.areaText.setText(hotel.getText());
                holder.ratingText.setText("");
                holder.priceText.setText(hotel.getActionText());
                // Holders are recycled, so a price click left by an earlier timed-out row is
                // cleared here.
                holder.priceText.setOnClickListener(null);
                loadImage(holder.image, hotel.getMainImageUrl());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        screen.openDeepLink(hotel.getDeeplink());
                    }
                });
                return;
            }
            holder.nameText.setText(hotel.getName());
            holder.areaText.setText(hotel.getArea());
            // A rating of 4.2 with 35 reviews reads "4.2 / 5 (35)"; no rating leaves it blank.
            holder.ratingText.setText(hotel.getRating() != null ? hotel.getRating() + " / 5 (" + hotel.getReview_count() + ")" : "");
            // The discounted price is used only when showDiscount is true; null counts as false.
            Double price = hotel.getShowDiscount() != null && hotel.getShowDiscount() ? hotel.getPriceAfterDiscount() : hotel.getPrice();
            if (price != null) {
                // "%.0f" rounds to whole rupees, e.g. 1499.6 shows 1500.
                holder.priceText.setText(getString(R.string.rupee_sign) + " " + String.format("%.0f", price));
                holder.priceText.setOnClickListener(null);
            } else if (hotel.getTimeout() != null && hotel.getTimeout()) {
                holder.priceText.setText(R.string.str_get_latest_price);
                holder.priceText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((HotelListEvents.OnHotelSortListener) screen).fetchLatestPrices(position);
                    }
                });
            } else {
                // Neither a price nor a timeout leaves the slot blank and inert.
                holder.priceText.setText("");
                holder.priceText.setOnClickListener(null);
            }
            loadImage(holder.image, hotel.getImagepath());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the activity both the hotel and this row's image view.
                    screen.onHotelItemClick(hotel, holder.image);
                }
            });
        }

        /**
         * Clearing when there is no URL keeps a recycled row from showing the previous hotel's
         * picture.
         */
        private void loadImage(ImageView image, String url) {
            if (url != null && !url.isEmpty()) {
                ImageLoader.with(getActivity()).load(url).placeholder(R.drawable.ic_loading).into(image);
            } else {
                ImageLoader.with(getActivity()).clear(image);
            }
        }

        @Override
        public int getItemCount() {
            // One extra row while more pages follow.
            return hotels.size() + (hasMore() ? 1 : 0);
        }
    }

    private static class RowHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView nameText;
        final TextView areaText;
        final TextView ratingText;
        final TextView priceText;

        RowHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.ivHotelImage);
            nameText = (TextView) view.findViewById(R.id.tvHotelName);
            areaText = (TextView) view.findViewById(R.id.tvHotelArea);
            ratingText = (TextView) view.findViewById(R.id.tvHotelRating);
            priceText = (TextView) view.findViewById(R.id.tvHotelPrice);
        }
    }
}
