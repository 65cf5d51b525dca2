package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the "android_flurry" object of the app settings.
 */
public class AndroidFlurry {

    @SerializedName("flurry_id")
    @Expose
    private String flurryId;
    @Expose
    private String status;

    /**
     * 
     * @return The flurryId
     */
    public String getFlurryId() {
        return flurryId;
    }

    /**
     * 
     * @return The status
     */
    public String getStatus() {
        return status;
    }
}
