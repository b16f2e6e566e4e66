/*
 * Shows a web page inside a home card and grows or shrinks the card depending on whether the page
 * loads. bindView enables JavaScript, exposes a WebViewJsBridge to page scripts, installs a
 * MyWebViewClient tied to the card's frame and background views, and loads the entity's web URL
 * unless pageLoaded is already set. The client expands the card when a page finishes, and blanks
 * and collapses it on a load error. It routes taps on links: tel: links go to the dialer, links
 * with the card page's scheme and host stay in the WebView, and all other links go to an external
 * app.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.customviews.CardViewHelper;
import com.garmebex.in.mobile.R;
import com.garmebex.in.webviewgeneric.WebViewJsBridge;

public class DynamicWebViewProvider extends BaseCardProvider {

    HomeCardEntity cardEntity;
    // Set once the page has finished loading so it is not loaded again on rebind
    boolean pageLoaded;

    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.card_dynamic_webview);
        // Resetting the flag here makes a newly set up provider load its page on the first bind.
        pageLoaded = false;
    }

    @Override
    public void bindView(View cardView, CardData data) {
        super.bindView(cardView, data);
        cardEntity = (HomeCardEntity) getData();

        AnalyticsTracker.trackEvent(getContext(),"Home_page_dynamic_card","viewed",cardEntity.getClassName());

        FrameLayout eventCardLayout = findView(cardView, R.id.cvEventCard, FrameLayout.class);
        WebView webView = findView(cardView, R.id.wvDynamicCard, WebView.class);
        RelativeLayout backgroundLayout = findView(cardView,R.id.rl_background,RelativeLayout.class);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Page scripts reach the bridge object under the JavaScript name given as the second
        // argument.
        webView.addJavascriptInterface(new WebViewJsBridge(getContext()), "GarmeBex");
        // A new client is created on each bind, so its callbacks act on the layouts of the current
        // bind.
        webView.setWebViewClient(new MyWebViewClient(eventCardLayout, backgroundLayout));
        // When pageLoaded is true, nothing is loaded and the WebView keeps whatever it already
        // shows.
        if(!pageLoaded) {
            webView.loadUrl(cardEntity.getWebUrl());
        }
    }

    // Whether the url belongs to the same site as the page configured for this card
    private boolean isCardPage(String url) {
        if (cardEntity == null || cardEntity.getWebUrl() == null || url == null) {
            return false;
        }
        Uri base = Uri.parse(cardEntity.getWebUrl());
        Uri target = Uri.parse(url);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme());
    }

    private class MyWebViewClient extends WebViewClient{
        FrameLayout eventCardLayout;
        RelativeLayout backgroundLayout;

        public MyWebViewClient(FrameLayout mainLayout, RelativeLayout backgroundLayout){
            this.eventCardLayout = mainLayout;
            this.backgroundLayout = backgroundLayout;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The error handler loads about:blank itself; returning early stops that blank page
            // from re-expanding the card or setting pageLoaded.
            if ("about:blank".equals(url)) {
                return;
            }
            backgroundLayout.setVisibility(View.VISIBLE);
            CardViewHelper.expand(eventCardLayout);
            pageLoaded = true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // The failing page is replaced with a blank one, and the card is collapsed so no
            // broken content shows.
            view.loadUrl("about:blank");
            backgroundLayout.setVisibility(View.GONE);
            CardViewHelper.collapse(eventCardLayout);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(url));
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // The page is reloaded after the dial attempt, and returning true keeps the
                // WebView from navigating to the tel: URL itself.
                view.reload();
                return true;
            } else if (isCardPage(url)) {
                // The same-site URL is loaded explicitly, and the method still returns true, so
                // every branch consumes the navigation.
                view.loadUrl(url);
            } else {
                try {
                    // Other links open in whatever app handles ACTION_VIEW; if no app does, the
                    // exception is printed and the page stays as it is.
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }


    }
}
