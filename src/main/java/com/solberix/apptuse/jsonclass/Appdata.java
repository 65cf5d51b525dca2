package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one demo app in the app list.
 */
public class Appdata {

    @Expose
    private String appid;
    /**
     * Defaults to "" because the search calls contains on it.
     */
    @Expose
    private String appname = "";
    @SerializedName("app_icon")
    @Expose
    private String appIcon;

    /**
     * 
     * @return The appid
     */
    public String getAppid() {
        return appid;
    }

    /**
     * 
     * @return The appname
     */
    public String getAppname() {
        return appname;
    }

    /**
     * 
     * @return The appIcon
     */
    public String getAppIcon() {
        return appIcon;
    }
}
