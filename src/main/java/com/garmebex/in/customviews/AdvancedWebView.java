package com.garmebex.in.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Web view for the app's own pages (book previews).
 */
public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lets the page keep data (DOM storage) and take the keyboard focus.
     */
    public void initialize() {
        WebSettings settings = getSettings();
        settings.setDomStorageEnabled(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }
}
