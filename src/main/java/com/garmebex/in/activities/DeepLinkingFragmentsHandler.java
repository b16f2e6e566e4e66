package com.garmebex.in.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;

/**
 * Opens a screen named by a number ("TYPE") rather than by a link: the number stands for a deep
 * link, which DeepLinkingHandler routes with the other extras of this intent. TYPE 10 is the travel
 * store's landing (redeeming reward points). An unknown number opens the home page.
 */
public class DeepLinkingFragmentsHandler extends Activity {

    private static final SparseArray<String> LINKS = new SparseArray<String>();

    static {
        LINKS.put(10, "http://m.shortlink.example/merchandise-landing");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, DeepLinkingHandler.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        String link = LINKS.get(getIntent().getIntExtra("TYPE", -1));
        if (link != null) {
            intent.setData(Uri.parse(link));
        }
        startActivity(intent);
        finish();
    }
}
