/*
 * Builds one GuaranteeEntity per index from three parallel resource arrays (titles, texts and icon
 * ids). It hands the list to AdapterAllRoundGuarantee on the expandable list view.
 */
package com.garmebex.in.activities;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.garmebex.in.adapters.AdapterAllRoundGuarantee;
import com.garmebex.in.entities.GuaranteeEntity;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The food service's all-round guarantee (the food home page's guarantee card): one expandable
 * item per promise, its title and icon, opening to its detailed text.
 */
public class AllRoundGuaranteeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_round_guarantee);
        setToolbarTitle(getString(R.string.all_round_guarantee));

        String[] titles = getResources().getStringArray(R.array.guarantee_titles);
        String[] texts = getResources().getStringArray(R.array.guarantee_texts);
        TypedArray icons = getResources().obtainTypedArray(R.array.guarantee_icons);
        List<GuaranteeEntity> guarantees = new ArrayList<GuaranteeEntity>();
        // The titles array sets the count, so texts needs at least as many entries. For an index
        // the icons array lacks, getResourceId returns 0.
        for (int i = 0; i < titles.length; i++) {
            guarantees.add(new GuaranteeEntity(titles[i], texts[i], icons.getResourceId(i, 0)));
        }
        // The TypedArray is recycled only after every id has been copied out, and it must not be
        // read after this point.
        icons.recycle();
        ExpandableListView guaranteeList = (ExpandableListView) findViewById(R.id.elvGuarantee);
        guaranteeList.setAdapter(new AdapterAllRoundGuarantee(this, guarantees));
    }
}
