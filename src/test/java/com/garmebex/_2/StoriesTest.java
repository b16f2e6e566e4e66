/*
 * Robolectric tests that enter the stories screens through their short links and check what is
 * shown. Each test builds DeepLinkingHandler with a VIEW intent, takes the activity it started,
 * and builds that one in turn. The second test first stores a story number in the default
 * preferences, and expects the pager to open at it.
 */
package com.garmebex._2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.mobile.R;
import com.garmebex.in.testsupport.Screens;
import com.garmebex.in.testsupport.Wait;
import com.garmebex.in.testsupport.WithBackend;

import in.garmebex.rylocation.Persistent.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Stories: the list from its link, a tapped story's page; a story card's link opens the pages at the story it stored. */
@RunWith(RobolectricTestRunner.class)
public class StoriesTest extends WithBackend {

    private static Intent throughDeepLink(String link) {
        // setup() runs create, start and resume, so by now the handler has started its next
        // activity. getNextStartedActivity takes that intent off the application's queue.
        Robolectric.buildActivity(DeepLinkingHandler.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aTappedStoryOpensItsPage() throws Exception {
        Intent opened = throughDeepLink("http://m.shortlink.example/ry-stories-list");
        RyStoriesListActivity list = Robolectric.buildActivity(RyStoriesListActivity.class, opened).setup().get();
        RecyclerView stories = (RecyclerView) list.findViewById(R.id.recycler_view_ry_stories);
        // The adapter is set only when the stories have loaded, after setup returns. layOut then
        // sizes the list to 1080 by 1920 so it creates child rows to read.
        Wait.until("the stories", () -> stories.getAdapter() != null);
        Screens.layOut(list, 1080, 1920);
        assertEquals(3, stories.getAdapter().getItemCount());
        // getChildAt(1) is the second visible row, which, with the list at its top, is the second
        // story.
        assertEquals("Platform tea across the country",
                ((TextView) stories.getChildAt(1).findViewById(R.id.tvStoryTitle)).getText().toString());

        stories.getChildAt(1).performClick();
        Intent page = shadowOf(list).getNextStartedActivity();
        RyStoriesWebViewActivity pages = Robolectric.buildActivity(RyStoriesWebViewActivity.class, page).setup().get();
        // Index 1 is the row that was tapped, so the pager is expected at that same position.
        assertShown(pages, 1, "https://stories.trainapp.example/platform-tea");
    }

    @Test
    public void aStoryCardOpensThePagesAtItsStory() throws Exception {
        // TinyDB(context) writes to the default preferences. The value 2 is the zero-based pager
        // index, the third story.
        new TinyDB(RuntimeEnvironment.getApplication()).putInt("post_number", 2);
        Intent opened = throughDeepLink("http://m.shortlink.example/ry-stories");
        RyStoriesWebViewActivity pages = Robolectric.buildActivity(RyStoriesWebViewActivity.class, opened).setup().get();
        ViewPager pager = (ViewPager) pages.findViewById(R.id.viewpager);
        Wait.until("the stories", () -> pager.getAdapter() != null);
        assertShown(pages, 2, "https://stories.trainapp.example/coach-numbers");
    }

    /** The page the pager is at, and the story page loaded for it among the pager's pages. */
    private static void assertShown(RyStoriesWebViewActivity pages, int story, String url) {
        ViewPager pager = (ViewPager) pages.findViewById(R.id.viewpager);
        // The pager holds only a few pages as children, so the URL is searched among them rather
        // than at a fixed child; a failure message lists the URLs found.
        assertEquals(story, pager.getCurrentItem());
        List<String> loaded = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            loaded.add(((ShadowWebView) Shadow.extract(pager.getChildAt(i))).getLastLoadedUrl());
        }
        assertTrue(loaded.toString(), loaded.contains(url));
    }
}
