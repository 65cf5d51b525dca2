package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a drawer module's "data" object; the union of the keys the module types use
 * (call, email, message, externallink, map, store, contact, html, markdown, webview, store_web, twitter).
 */
public class DataContent {

    @Expose
    private String phone_number;
    @Expose
    private String email;
    @Expose
    private String url;
    @Expose
    private String address;
    @Expose
    private String latitude;
    @Expose
    private String longitude;
    @SerializedName("marker_title")
    @Expose
    private String markerTitle;
    @SerializedName("enable_call_for_pricing")
    @Expose
    private String enableCallForPricing;
    @SerializedName("contact_for_pricing")
    @Expose
    private String contactForPricing;
    @SerializedName("home_layout")
    @Expose
    private HomeLayout homeLayout;
    @SerializedName("hidden_categories")
    @Expose
    private String hiddenCategories;
    @SerializedName("sort_cat_alpha")
    @Expose
    private String sortCatAlpha;
    @Expose
    private String about;
    @SerializedName("platform_data")
    @Expose
    private PlatformData platformData;
    @SerializedName("consumer_key")
    @Expose
    private String consumerKey;
    @SerializedName("consumer_secret")
    @Expose
    private String consumerSecret;
    @Expose
    private String screen_name;

    /**
     * 
     * @return The phone_number
     */
    public String getPhone_number() {
        return phone_number;
    }

    /**
     * 
     * @return The email
     */
    public String getEmail() {
        return email;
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
     * @return The address
     */
    public String getAddress() {
        return address;
    }

    /**
     * 
     * @return The latitude
     */
    public String getLatitude() {
        return latitude;
    }

    /**
     * 
     * @return The longitude
     */
    public String getLongitude() {
        return longitude;
    }

    /**
     * 
     * @return The markerTitle
     */
    public String getMarkerTitle() {
        return markerTitle;
    }

    /**
     * 
     * @return The enableCallForPricing
     */
    public String getEnableCallForPricing() {
        return enableCallForPricing;
    }

    /**
     * 
     * @return The contactForPricing
     */
    public String getContactForPricing() {
        return contactForPricing;
    }

    /**
     * 
     * @return The homeLayout
     */
    public HomeLayout getHomeLayout() {
        return homeLayout;
    }

    /**
     * 
     * @return The hiddenCategories
     */
    public String getHiddenCategories() {
        return hiddenCategories;
    }

    /**
     * 
     * @return The sortCatAlpha
     */
    public String getSortCatAlpha() {
        return sortCatAlpha;
    }

    /**
     * 
     * @return The about
     */
    public String getAbout() {
        return about;
    }

    /**
     * 
     * @return The platformData
     */
    public PlatformData getPlatformData() {
        return platformData;
    }

    /**
     * 
     * @return The consumerKey
     */
    public String getConsumerKey() {
        return consumerKey;
    }

    /**
     * 
     * @return The consumerSecret
     */
    public String getConsumerSecret() {
        return consumerSecret;
    }

    /**
     * 
     * @return The screen_name
     */
    public String getScreen_name() {
        return screen_name;
    }
}
