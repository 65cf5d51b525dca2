package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the "advanced_data" object of the splash data: image splash by device size.
 */
public class AdvancedData {

    /**
     * Defaults to "0" because the caller compares it without a null check.
     */
    @SerializedName("advance_splash")
    @Expose
    private String advanceSplash = "0";
    @Expose
    private String url;
    @Expose
    private Images images;

    /**
     * 
     * @return The advanceSplash
     */
    public String getAdvanceSplash() {
        return advanceSplash;
    }

    /**
     * 
     * @return The url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 
     * @return The images
     */
    public Images getImages() {
        return images;
    }
}
