package com.solberix.apptuse.handler;

import android.content.Context;

import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.HomeLayout;

/**
 * Stores the home layout of a store module for the home tab. The display type (15 grid, 16 list,
 * 17 picture) becomes the "DisplayTypeValue" the product grid adapters read.
 */
public class HomeLayoutHandler {

    private HomeLayout homeLayout;
    private Context context;

    public HomeLayoutHandler(HomeLayout homeLayout, Context context) {
        this.homeLayout = homeLayout;
        this.context = context;
    }

    /**
     * Saves a display type of 15, 16 or 17; any other value, or no layout, keeps the stored one.
     * Returns 1, so the store tabs are shown, or 0 when anything throws.
     */
    public int init() {
        try {
            if (homeLayout != null) {
                String displayType = homeLayout.getDisplayType();
                if ("15".equals(displayType) || "16".equals(displayType) || "17".equals(displayType)) {
                    new PreferenceHelper(context).saveName("DisplayTypeValue", displayType);
                }
            }
            return 1;
        } catch (Exception e) {
            CustomLogger.showLog("HomeLayout", "home layout not stored : " + e.getMessage());
            return 0;
        }
    }
}
