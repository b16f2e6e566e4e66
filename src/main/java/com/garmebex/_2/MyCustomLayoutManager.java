package com.garmebex._2;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The stories list's layout manager: the stories one under another.
 */
public class MyCustomLayoutManager extends LinearLayoutManager {

    public MyCustomLayoutManager(Context context) {
        super(context);
    }
}
