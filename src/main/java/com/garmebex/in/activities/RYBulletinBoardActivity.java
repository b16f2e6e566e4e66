package com.garmebex.in.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.garmebex.in.adapters.AdapterRYBulletinPager;
import com.garmebex.in.common.SharedPreferenceManager;
import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

/**
 * The bulletin board: the article tab (the post that "messageId" or the link's "id" names, else the latest) and the list of
 * all posts. The home card opens it on the list, its "read article" on the article.
 */
public class RYBulletinBoardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ry_bulletin_board);
        setToolbarTitle(getString(R.string.ry_bulletin));

        String[] titles = {getString(R.string.ry_bulletin_article), getString(R.string.ry_bulletin_all_posts)};
        String lang = SharedPreferenceManager.getAppLanguage(this);
        boolean viaReadArticle = getIntent().getBooleanExtra("via_read_article", false);
        ViewPager pager = (ViewPager) findViewById(R.id.vpBulletin);
        // A shared post's link (url_deeplink_share_rybulletin_post) names the post by its "id".
        String linkedId = getIntent().getData() == null ? null : getIntent().getData().getQueryParameter("id");
        boolean onePost = linkedId != null || getIntent().hasExtra("messageId");
        if (onePost) {
            pager.setAdapter(new AdapterRYBulletinPager(this, getSupportFragmentManager(), titles, titles.length,
                    linkedId != null ? Integer.parseInt(linkedId) : getIntent().getIntExtra("messageId", 0), lang, viaReadArticle));
        } else {
            pager.setAdapter(new AdapterRYBulletinPager(this, getSupportFragmentManager(), titles, titles.length, lang, viaReadArticle));
        }
        ((TabLayout) findViewById(R.id.tlBulletin)).setupWithViewPager(pager);
        pager.setCurrentItem(viaReadArticle || onePost ? 0 : 1);
    }
}
