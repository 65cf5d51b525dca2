// Stand-in for com.google.android.gms.analytics.ecommerce.ProductAction of Google Play services
// analytics (not served by any registry). Only the members the app calls; build() gives the
// action's hit parameters (&pa, &pal) for HitBuilders.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {

    public static final String ACTION_CLICK = "click";

    private final String action;
    private String productListSource;

    public ProductAction(String action) {
        this.action = action;
    }

    public ProductAction setProductListSource(String source) {
        this.productListSource = source;
        return this;
    }

    public Map<String, String> build() {
        Map<String, String> out = new HashMap<String, String>();
        out.put("&pa", action);
        if (productListSource != null) {
            out.put("&pal", productListSource);
        }
        return out;
    }
}
