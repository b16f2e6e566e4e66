/*
 * Pages a religious place's tabs: the adapter makes one TabPage per entry of tabIcons and passes
 * it the tab's index and the place's name as arguments. The page picks its content from the index:
 * 0 shows the name, 1 shows a directions line whose tap opens a geo: search, and any higher index
 * shows the no-alerts text. Arguments are used instead of fields so that a page the system
 * recreates gets the same content back.
 */
package com.garmebex.in.temple;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.Sanctum;

/**
 * The tabs of a religious place (one per icon): about the place, directions to it (the map app
 * searching its name), and its alerts.
 */
public class TempleTabsAdapter extends FragmentPagerAdapter {

    /**
     * Only its length is read here: it sets how many tabs exist.
     */
    private final int[] tabIcons;
    private final Sanctum sanctum;

    public TempleTabsAdapter(FragmentManager fm, int[] tabIcons, Context context, Sanctum sanctum) {
        super(fm);
        this.tabIcons = tabIcons;
        this.sanctum = sanctum;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        // The keys "tab" and "name" must match the ones TabPage reads.
        arguments.putInt("tab", position);
        arguments.putString("name", sanctum.getName());
        Fragment page = new TabPage();
        page.setArguments(arguments);
        return page;
    }

    @Override
    public int getCount() {
        return tabIcons.length;
    }

    /** One tab's page. */
    public static class TabPage extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The cast assumes the root of temple_tab_page is itself a TextView.
            TextView text = (TextView) inflater.inflate(R.layout.temple_tab_page, container, false);
            final String name = getArguments().getString("name");
            switch (getArguments().getInt("tab")) {
                case 0:
                    text.setText(name);
                    break;
                case 1:
                    text.setText(getString(R.string.str_directions_to, name));
                    text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // geo:0,0?q= asks a map app to search for the encoded name; for
                            // example, "Old Fort" becomes q=Old%20Fort.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(name))));
                        }
                    });
                    break;
                // Covers index 2 and every index past it, so extra icons would repeat the alerts
                // page.
                default:
                    text.setText(R.string.no_alerts);
                    break;
            }
            return text;
        }
    }
}
