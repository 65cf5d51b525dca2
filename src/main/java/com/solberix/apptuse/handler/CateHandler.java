package com.solberix.apptuse.handler;

import android.content.Context;

import com.solberix.apptuse.helper.PreferenceHelper;

/**
 * Stores the category settings of a store module for the category screens: whether categories
 * without products are hidden ("no_products_hidden") and whether sub-categories are listed by name
 * ("sort_cat_alpha", read by DatabaseHelper.getSubCategories). Both values are "0" or "1".
 */
public class CateHandler {

    private Context context;
    private String hiddenCategories;
    private String sortCatAlpha;

    public CateHandler(Context context, String hiddenCategories, String sortCatAlpha) {
        this.context = context;
        this.hiddenCategories = hiddenCategories;
        this.sortCatAlpha = sortCatAlpha;
    }

    /**
     * Saves both settings as given and returns 1.
     */
    public int init() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        preferenceHelper.savePrefernce("no_products_hidden", hiddenCategories);
        preferenceHelper.savePrefernce("sort_cat_alpha", sortCatAlpha);
        return 1;
    }
}
