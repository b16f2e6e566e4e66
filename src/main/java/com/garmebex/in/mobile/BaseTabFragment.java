package com.garmebex.in.mobile;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.garmebex.in.entities.CommonEntity;

/**
 * A tab page of a city's local and metro pager. The city's data comes as the "commonEntity"
 * argument or, for pages made without arguments, from the hosting screen.
 */
public class BaseTabFragment extends Fragment {

    /** A screen that hands its city's data to tab pages made without arguments. */
    public interface CommonEntityHost {
        CommonEntity getCommonEntity();
    }

    protected CommonEntity commonEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            commonEntity = (CommonEntity) getArguments().getSerializable("commonEntity");
        } else if (getActivity() instanceof CommonEntityHost) {
            commonEntity = ((CommonEntityHost) getActivity()).getCommonEntity();
        }
    }
}
