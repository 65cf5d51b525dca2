package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the "platform_data" object of a store_web module.
 */
public class PlatformData {

    @SerializedName("shop_url")
    @Expose
    private String shopUrl;

    /**
     * 
     * @return The shopUrl
     */
    public String getShopUrl() {
        return shopUrl;
    }
}
