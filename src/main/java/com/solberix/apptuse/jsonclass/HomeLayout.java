package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the store's "home_layout" object; "display_type" is "15", "16" or "17".
 */
public class HomeLayout {

    @SerializedName("display_type")
    @Expose
    private String displayType;

    /**
     * 
     * @return The displayType
     */
    public String getDisplayType() {
        return displayType;
    }
}
