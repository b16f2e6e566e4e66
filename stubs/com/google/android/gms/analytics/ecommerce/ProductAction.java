// Stand-in for Google Analytics v4 (play-services-analytics: the only version served with the classes, 8.4.0, needs
// play-services-basement 8.4.0 and can't run beside the 17.x Play services here). Hits are built as the
// Measurement Protocol parameters and logged; no analytics server can be had.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

/** An e-commerce step (checkout, purchase, ...) with its transaction, sent with a screen view. */
public class ProductAction {
    private final Map<String, String> params = new HashMap<>();

    public ProductAction(String action) {
        params.put("&pa", action);
    }

    public ProductAction setTransactionRevenue(double revenue) {
        params.put("&tr", Double.toString(revenue));
        return this;
    }

    public ProductAction setTransactionId(String transactionId) {
        if (transactionId != null) params.put("&ti", transactionId);
        return this;
    }

    /** The hit parameters of this action. */
    public Map<String, String> build() {
        return new HashMap<>(params);
    }
}
