package com.garmebex.in.webviewgeneric;

import android.content.Context;

/**
 * The object that a server card's web page reaches as "GarmeBex" (DynamicWebViewProvider). The app
 * calls none of its members; it holds the card's context for the page.
 */
public class WebJsBridge {

    private final Context context;

    public WebJsBridge(Context context) {
        this.context = context;
    }
}
