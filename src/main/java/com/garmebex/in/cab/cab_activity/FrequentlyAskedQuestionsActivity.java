/*
 * Shows the FAQ list from the cab config stored in TinyDB under "cab_configs", under a toolbar
 * titled "FAQ's" whose arrow acts as back. The list gets a layout manager and a FaqAdapter only
 * when the config exists and has at least one FAQ; otherwise the recycler gets neither and draws
 * nothing.
 */
package com.garmebex.in.cab.cab_activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.garmebex.in.adapter.FaqAdapter;
import com.garmebex.in.cab.cab_entity.CabConfig;
import com.garmebex.in.cab.cab_entity.CabFaq;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

import in.garmebex.rylocation.Persistent.TinyDB;

import java.util.List;

public class FrequentlyAskedQuestionsActivity extends BaseActivity {
    private Context context;
    private RecyclerView faqRecycler;
    private FaqAdapter adapter;
    private CabConfig cabConfig;
    private List<CabFaq> faqs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.frequantly_asked_question);
        cabConfig = (CabConfig) new TinyDB(this).getObject("cab_configs",CabConfig.class);
        setToolbarTitle("FAQ's");
        faqRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        if(cabConfig!=null && cabConfig.getFaqs()!=null && cabConfig.getFaqs().size()>0){
            adapter = new FaqAdapter(context,cabConfig.getFaqs());
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            faqRecycler.setLayoutManager(mLayoutManager);
            faqRecycler.setItemAnimator(new DefaultItemAnimator());
            faqRecycler.setAdapter(adapter);
        }

    }


    /**
     * Overrides the BaseActivity version and looks up R.id.toolbar itself, so it only works after
     * setContentView, which onCreate calls first.
     */
    @Override
    public void setToolbarTitle(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
