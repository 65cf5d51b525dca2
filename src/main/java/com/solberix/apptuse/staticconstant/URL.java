package com.solberix.apptuse.staticconstant;

/**
 * Endpoints of the shop API. The base comes from the system property "apptuse.api.base" (read on
 * every call, always ending with "/"), so runs and tests can point the app at another server.
 */
public class URL {

    private static final String DEFAULT_BASE = "https://api.demo-shop.example/v4/";

    public static String getBase() {
        return System.getProperty("apptuse.api.base", DEFAULT_BASE);
    }

    public static String getShopMeta() {
        return getBase() + "shop/meta";
    }

    public static String getShopData() {
        return getBase() + "shop/products";
    }

    public static String getIndividualProduct() {
        return getBase() + "shop/product";
    }

    public static String getAllApps() {
        return getBase() + "apps";
    }

    public static String getCheckout() {
        return getBase() + "shop/checkout";
    }

    /** The app id is appended to this as typed. */
    public static String getAppIdCheck() {
        return getBase() + "authenticate/app-id?app_id=";
    }
}
