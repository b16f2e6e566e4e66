/*
 * Looks places up as the user types and shows their names as rows. performFiltering calls search
 * on the filter's worker thread. publishResults, on the main thread, replaces the places list that
 * onBindViewHolder and getItemCount read, and posts the result so the screen can call refresh. No
 * outcome reaches the screen directly; each one is posted on the default EventBus.
 */
package com.garmebex.in.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.garmebex.in.cab.GooglePlace;
import com.garmebex.in.cab.GooglePlace.Result;
import com.garmebex.in.common.CommonKeyUtility;
import com.garmebex.in.events.PlaceSelectedEvent;
import com.garmebex.in.events.PlacesFoundEvent;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofit.ApiCallback;
import com.garmebex.in.retrofit.ApiRequest;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

/**
 * The place suggestions of the place search: the filter looks the typed text up on Google's
 * Places text search around the place's coordinates (lat, lng, geocoded from placeName). The
 * places found are posted as a PlacesFoundEvent, on which the screen refreshes the list; a tap
 * posts a PlaceSelectedEvent with the place's name, and a failed lookup one with the error flag.
 */
public class PlaceSuggestionAdapter extends RecyclerView.Adapter<CabRouteAdapter.ViewHolder> implements Filterable {

    /**
     * Takes the URL-encoded query, then the latitude and longitude, with a fixed search radius of
     * 50000.
     */
    private static final String PLACES_URL = "https://maps.googleapis.com/maps/api/place/textsearch/json?query=%s&location=%s,%s&radius=50000&key=YOUR_GOOGLE_MAPS_API_KEY";

    private final Context context;
    private final double lat;
    private final double lng;
    /**
     * The places last published. Each filter result replaces this list rather than adding to it.
     */
    private final List<Result> places = new ArrayList<>();

    public PlaceSuggestionAdapter(Context context, String placeName, RecyclerView recyclerView, double lat, double lng) {
        this.context = context;
        this.lat = lat;
        this.lng = lng;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults found = new FilterResults();
                // A null constraint skips the lookup and is handled like a failed one.
                List<Result> results = constraint == null ? null : search(constraint.toString().trim());
                found.values = results;
                found.count = results == null ? 0 : results.size();
                return found;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults found) {
                // A null value means no answer. It becomes a PlaceSelectedEvent with no name and
                // the error flag set, and the shown list stays as it was.
                if (found.values == null) {
                    EventBus.getDefault().post(new PlaceSelectedEvent(null, true));
                    return;
                }
                List<Result> results = (List<Result>) found.values;
                places.clear();
                // The list changes here, but the rows are redrawn only when refresh is called.
                places.addAll(results);
                EventBus.getDefault().post(new PlacesFoundEvent(results));
            }
        };
    }

    /** The places found (on the filter's thread), or null when the lookup failed. */
    private List<Result> search(String text) {
        // A list the anonymous callback can add to; only its first entry is used.
        final List<List<Result>> answer = new ArrayList<>();
        String url;
        try {
            // The text is URL-encoded, so "new delhi" becomes "new+delhi". The coordinates go in
            // through %s as their Double text.
            url = String.format(Locale.ENGLISH, PLACES_URL, URLEncoder.encode(text, "UTF-8"), lat, lng);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        new ApiRequest<GooglePlace>(new ApiCallback<GooglePlace>() {
            @Override
            public void onResponse(Response<GooglePlace> response, Context context, CommonKeyUtility.CallerFunction callerFunction) {
                // Only a successful response with a body counts. A body without results becomes an
                // empty list, which is published as no places rather than as an error.
                if (response.isSuccessful() && response.body() != null) {
                    List<Result> results = response.body().getResults();
                    answer.add(results == null ? new ArrayList<Result>() : results);
                }
            }

            // A failure adds nothing, so search returns null.
            @Override
            public void onFailure(Throwable t, CommonKeyUtility.CallerFunction callerFunction) {
            }
        }, CommonKeyUtility.HTTP_REQUEST_TYPE.GET, CommonKeyUtility.CallerFunction.GET_LAT_LONG, url, context).executeDirect();
        // Read straight after executeDirect returns, so only a response already delivered by then
        // is used. If none was delivered, the result is null.
        return answer.isEmpty() ? null : answer.get(0);
    }

    @Override
    public CabRouteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CabRouteAdapter.ViewHolder((TextView) LayoutInflater.from(context).inflate(R.layout.row_cab_city, parent, false));
    }

    @Override
    public void onBindViewHolder(CabRouteAdapter.ViewHolder holder, int position) {
        // The name is captured on each bind, so a recycled row posts the name of the place it now
        // shows.
        final String name = places.get(position).getName();
        holder.line.setText(name);
        holder.line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap posts the selection with the error flag false.
                EventBus.getDefault().post(new PlaceSelectedEvent(name, false));
            }
        });
    }

    @Override
    public int getItemCount() {
        return places.size();
    }
}
