package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the "sb_logo" object: the drawer logo and the flag stored as sblogostatus.
 */
public class SbLogo {

    @Expose
    private String url;
    @SerializedName("disable_sb_logo")
    @Expose
    private String disableSbLogo;

    /**
     * 
     * @return The url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 
     * @return The disableSbLogo
     */
    public String getDisableSbLogo() {
        return disableSbLogo;
    }
}
