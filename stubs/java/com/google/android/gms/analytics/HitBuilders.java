// Stand-in for com.google.android.gms.analytics.HitBuilders of Google Play services analytics (not
// served by any registry). Only the builders and members the app calls. build() gives the hit as
// Measurement Protocol style parameters (&t, &ec, &ea, &el, &pr1id.., &pa, &pal, &promo1id..),
// which Tracker.send keeps.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.analytics.ecommerce.Promotion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder> {

        private final Map<String, String> params = new HashMap<String, String>();
        private final List<Product> products = new ArrayList<Product>();
        private final List<Promotion> promotions = new ArrayList<Promotion>();
        private ProductAction productAction;

        protected HitBuilder(String hitType) {
            params.put("&t", hitType);
        }

        protected T put(String key, String value) {
            params.put(key, value);
            return self();
        }

        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }

        public T addProduct(Product product) {
            products.add(product);
            return self();
        }

        public T addPromotion(Promotion promotion) {
            promotions.add(promotion);
            return self();
        }

        public T setProductAction(ProductAction action) {
            productAction = action;
            return self();
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<String, String>(params);
            for (int i = 0; i < products.size(); i++) {
                hit.putAll(products.get(i).build("&pr" + (i + 1)));
            }
            for (int i = 0; i < promotions.size(); i++) {
                hit.putAll(promotions.get(i).build("&promo" + (i + 1)));
            }
            if (productAction != null) {
                hit.putAll(productAction.build());
            }
            return hit;
        }
    }

    public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {
        public AppViewBuilder() {
            super("appview");
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            return put("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return put("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return put("&el", label);
        }
    }
}
