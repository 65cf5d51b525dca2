package com.solberix.apptuse.staticconstant;

import android.content.Context;

import com.solberix.apptuse.jsonclass.Appcontent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * App-wide state and keys: the app id sent with every request, the demo flag, the navigation
 * list, the theme colours and the preference keys they are stored under.
 */
public class StaticConstant {

    /** The app id every request carries; the guest shop until a login or demo pick sets another. */
    public static String appId = "YOUR_GUEST_APP_ID";
    /** Icon URL of the demo app being viewed. */
    public static String imageUrl = "";
    /** True while a demo app (not the guest shop) is viewed; selects the "D" preference keys. */
    public static boolean isDemoActive = false;
    public static int retryCount = 0;
    /** The drawer's modules; null until the meta sync or the stored list fills it. */
    public static ArrayList<Appcontent> lsNav;

    /** Preference key of the category stack. */
    public static final String listcat = "listcat";

    /** Checkout framework ids, sent as arg1 of message 999. */
    public static final int openCartFramework = 1;
    public static final int shopifyFrameWork = 2;

    /**
     * @return the Picasso instance images are loaded through
     */
    public static Picasso getInstance(Context context) {
        return Picasso.with(context);
    }

    /**
     * Theme colours (lower-case value fields, #AARRGGBB strings, with defaults used before any
     * server data) and the preference keys they are stored under (capitalised constants).
     */
    public static class ColorConfig {
        public static String tintedColor = "#FF96B736";
        public static String buyColor = "#FF96B736";
        public static String checkoutColor = "#FF96B736";
        public static String sbBg = "#FF2B2B2B";
        public static String sbSelect = "#FF3D3D3D";
        public static String sbText = "#FFFFFFFF";
        public static String sbSelectText = "#FF96B736";
        /** "dark" or "light": which watermark the drawer shows. */
        public static String sbWatermark = "dark";
        public static String topBg = "#FF96B736";
        public static String top_text = "#FFFFFFFF";
        public static String tabBg = "#FFFFFFFF";
        public static String deSelectedTabColor = "#FF8A8A8A";
        public static String tabSelect = "#FF96B736";

        public static final String BuyColor = "color_buy_button";
        public static final String CheckoutColor = "color_checkout_button";
        public static final String SbBg = "color_sidebar_bg";
        public static final String SbSelect = "color_sidebar_select";
        public static final String SbText = "color_sidebar_text";
        public static final String SbSelectText = "color_sidebar_select_text";
        public static final String SbWatermark = "color_sidebar_watermark";
        public static final String TopBg = "color_top_bg";
        public static final String Top_text = "color_top_text";
        public static final String TabBg = "color_tab_bg";
        public static final String DeSelectedTabColor = "color_tab_text";
        public static final String TabSelect = "color_tab_select";
    }

    /** Preference keys of values from the meta sync. */
    public static class Hash {
        public static final String Appname = "hash_app_name";
    }
}
