package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the "splash_data" object. "use_app_icon" is 0 for the logo splash and any other
 * number for the app-name splash.
 */
public class SplashData {

    @SerializedName("advanced_data")
    @Expose
    private AdvancedData advancedData;
    @SerializedName("use_app_icon")
    @Expose
    private Integer useAppIcon;
    @SerializedName("app_logo")
    @Expose
    private String appLogo;
    @Expose
    private String bgcolor;
    @Expose
    private String watermark;

    /**
     * 
     * @return The advancedData
     */
    public AdvancedData getAdvancedData() {
        return advancedData;
    }

    /**
     * 
     * @return The useAppIcon
     */
    public Integer getUseAppIcon() {
        return useAppIcon;
    }

    /**
     * 
     * @return The appLogo
     */
    public String getAppLogo() {
        return appLogo;
    }

    /**
     * 
     * @return The bgcolor
     */
    public String getBgcolor() {
        return bgcolor;
    }

    /**
     * 
     * @return The watermark
     */
    public String getWatermark() {
        return watermark;
    }
}
