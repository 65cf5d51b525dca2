// Stand-in for com.google.android.gms.analytics.ecommerce.Promotion of Google Play services
// analytics (not served by any registry). Only the setters the app calls; build(prefix) gives the
// promotion's hit parameters for HitBuilders.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Promotion {

    private final Map<String, String> fields = new HashMap<String, String>();

    public Promotion setId(String id) {
        fields.put("id", id);
        return this;
    }

    public Promotion setName(String name) {
        fields.put("nm", name);
        return this;
    }

    public Map<String, String> build(String prefix) {
        Map<String, String> out = new HashMap<String, String>();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            out.put(prefix + e.getKey(), e.getValue());
        }
        return out;
    }
}
