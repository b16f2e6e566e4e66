package com.garmebex.in.food.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmebex.in.mobile.R;

/** The "train no. / name" tab of the older food entry: how to find food by train (the train field sits above the tabs). */
public class TrainSearchFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_food_train_search, container, false);
    }
}
