package com.garmebex.in.webviewgeneric;

import android.content.Context;

/**
 * The object that a home web-view card's page reaches as its JavaScript interface; it keeps the
 * context of the screen that shows the page.
 */
public class WebViewJsBridge {

    private final Context context;

    public WebViewJsBridge(Context context) {
        this.context = context;
    }
}
