/*
 * Shows the orderwithoutpnr layout and adds no behaviour of its own.
 */
package com.garmebex.in.activities;

import android.os.Bundle;

import com.garmebex.in.mobile.BaseActivity;
import com.garmebex.in.mobile.R;

public class OrderWithoutPnr<T> extends BaseActivity<T> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderwithoutpnr);
    }
}
