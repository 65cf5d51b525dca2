// Stand-in for com.google.android.gms.analytics.ecommerce.Product of Google Play services
// analytics (not served by any registry). Only the setters the app calls; build(prefix) gives the
// product's hit parameters for HitBuilders.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {

    private final Map<String, String> fields = new HashMap<String, String>();

    private Product put(String key, String value) {
        fields.put(key, value);
        return this;
    }

    public Product setId(String id) {
        return put("id", id);
    }

    public Product setName(String name) {
        return put("nm", name);
    }

    public Product setCategory(String category) {
        return put("ca", category);
    }

    public Product setVariant(String variant) {
        return put("va", variant);
    }

    public Product setBrand(String brand) {
        return put("br", brand);
    }

    public Product setPrice(double price) {
        return put("pr", String.valueOf(price));
    }

    public Product setQuantity(int quantity) {
        return put("qt", String.valueOf(quantity));
    }

    public Map<String, String> build(String prefix) {
        Map<String, String> out = new HashMap<String, String>();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            out.put(prefix + e.getKey(), e.getValue());
        }
        return out;
    }
}
