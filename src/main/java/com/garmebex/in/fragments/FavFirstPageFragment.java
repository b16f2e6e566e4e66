package com.garmebex.in.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmebex.in.adapters.AdapterAddFav;
import com.garmebex.in.adapters.AdapterConfigureFav;
import com.garmebex.in.common.DBAdapter;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourites page of the stations: the favourite stations, each removable, and a search that
 * adds one. The other pages (trains, station pairs) differ only in their kind.
 */
public class FavFirstPageFragment extends Fragment implements AdapterConfigureFav.ConfigureFavAdapterCallback {

    private View root;

    /** The kind of favourite of this page, as AdapterConfigureFav and AdapterAddFav number it. */
    protected int favType() {
        return 0;
    }

    /** The Favorites table's FavoriteType of this page's kind. */
    protected int storedType() {
        return 4;
    }

    /** The offline search's matches for the text typed, in the form the favourites keep. */
    protected List<String> candidates(DBAdapter dbAdapter, String typed) {
        return dbAdapter.getSearchedStations(typed);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_fav_page, container, false);
        EditText search = (EditText) root.findViewById(R.id.etFavSearch);
        search.setVisibility(favType() == 2 ? View.GONE : View.VISIBLE);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                List<String> found = s.length() < 2 ? new ArrayList<String>() : candidates(new DBAdapter(getActivity()), s.toString());
                AdapterAddFav<Object> adapter = new AdapterAddFav<Object>(getActivity(), R.layout.row_favorite, found, favType());
                adapter.setCallback(FavFirstPageFragment.this);
                ((ListView) root.findViewById(R.id.lvFavCandidates)).setAdapter(adapter);
            }
        });
        FavouritesRetrieved();
        return root;
    }

    /** Shows the favourites again (one was added or the last one removed). */
    @Override
    public void FavouritesRetrieved() {
        if (getActivity() == null) {
            return;
        }
        List<String> favorites = new DBAdapter(getActivity()).getFavorites("select FavoriteText from Favorites where FavoriteType=" + storedType());
        AdapterConfigureFav adapter = new AdapterConfigureFav(getActivity(), R.layout.row_configure_favorite, favorites, favType());
        adapter.setCallback(this);
        ((ListView) root.findViewById(R.id.lvFavorites)).setAdapter(adapter);
        ((TextView) root.findViewById(R.id.tvNoFav)).setVisibility(favorites.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
