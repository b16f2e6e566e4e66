package com.garmebex.in.fragments;

/**
 * Favourites page of the station pairs (from "A [X]\t To \tB [Y]"), which other screens add.
 */
public class FavThirdPageFragment extends FavFirstPageFragment {

    @Override
    protected int favType() {
        return 2;
    }

    @Override
    protected int storedType() {
        return 6;
    }
}
