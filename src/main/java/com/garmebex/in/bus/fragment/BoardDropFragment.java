/*
 * newInstance copies the points into the arguments Bundle, and onCreateView reads them back to
 * fill a vertical RecyclerView through BoardDropAdapter. Because the list lives in the arguments,
 * it survives the fragment being recreated. The hosting activity must implement
 * OnBoardDropSelectedListener, since onCreateView casts it to that type.
 */
package com.garmebex.in.bus.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmebex.in.bus.adapter.BoardDropAdapter;
import com.garmebex.in.bus.bus_entity.BoardingDroppingTimes;
import com.garmebex.in.bus.bus_entity.BusTripDetailedEntity;
import com.garmebex.in.mobile.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the boarding and dropping screen: the bus's boarding points (type 1) or dropping
 * points (type 2); a picked point goes to the activity, which is the adapter's listener.
 */
public class BoardDropFragment extends Fragment {

    public static BoardDropFragment newInstance(BusTripDetailedEntity busTripDetailedEntity,
                                                List<BoardingDroppingTimes> points, int type) {
        BoardDropFragment fragment = new BoardDropFragment();
        Bundle args = new Bundle();
        // The points are copied into an ArrayList, which is Serializable, so putSerializable works
        // whatever List type the caller passes; a null list throws here.
        args.putSerializable("points", new ArrayList<BoardingDroppingTimes>(points));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView pointsView = (RecyclerView) inflater.inflate(R.layout.fragment_board_drop, container, false);
        pointsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This reads back the same ArrayList that newInstance stored; the unchecked cast relies on
        // newInstance being what set these arguments.
        Serializable points = getArguments().getSerializable("points");
        pointsView.setAdapter(new BoardDropAdapter(getActivity(), (List<BoardingDroppingTimes>) points,
                (BoardDropAdapter.OnBoardDropSelectedListener) getActivity()));
        return pointsView;
    }
}
