package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the "color_data" object: theme colours as Color.parseColor strings, except
 * "sb_watermark", which is "dark" or another word.
 */
public class ColorData {

    @SerializedName("accent_color")
    @Expose
    private String accentColor;
    @SerializedName("buy_btn")
    @Expose
    private String buyBtn;
    @SerializedName("checkout_btn")
    @Expose
    private String checkoutBtn;
    @SerializedName("sb_bg")
    @Expose
    private String sbBg;
    @SerializedName("sb_select")
    @Expose
    private String sbSelect;
    @SerializedName("sb_text")
    @Expose
    private String sbText;
    @SerializedName("sb_select_text")
    @Expose
    private String sbSelectText;
    @SerializedName("sb_watermark")
    @Expose
    private String sbWatermark;
    @SerializedName("top_bg")
    @Expose
    private String topBg;
    @SerializedName("top_text")
    @Expose
    private String topText;
    @SerializedName("tab_bg")
    @Expose
    private String tabBg;
    @SerializedName("tab_text")
    @Expose
    private String tabText;
    @SerializedName("tab_select")
    @Expose
    private String tabSelect;

    /**
     * 
     * @return The accentColor
     */
    public String getAccentColor() {
        return accentColor;
    }

    /**
     * 
     * @return The buyBtn
     */
    public String getBuyBtn() {
        return buyBtn;
    }

    /**
     * 
     * @return The checkoutBtn
     */
    public String getCheckoutBtn() {
        return checkoutBtn;
    }

    /**
     * 
     * @return The sbBg
     */
    public String getSbBg() {
        return sbBg;
    }

    /**
     * 
     * @return The sbSelect
     */
    public String getSbSelect() {
        return sbSelect;
    }

    /**
     * 
     * @return The sbText
     */
    public String getSbText() {
        return sbText;
    }

    /**
     * 
     * @return The sbSelectText
     */
    public String getSbSelectText() {
        return sbSelectText;
    }

    /**
     * 
     * @return The sbWatermark
     */
    public String getSbWatermark() {
        return sbWatermark;
    }

    /**
     * 
     * @return The topBg
     */
    public String getTopBg() {
        return topBg;
    }

    /**
     * 
     * @return The topText
     */
    public String getTopText() {
        return topText;
    }

    /**
     * 
     * @return The tabBg
     */
    public String getTabBg() {
        return tabBg;
    }

    /**
     * 
     * @return The tabText
     */
    public String getTabText() {
        return tabText;
    }

    /**
     * 
     * @return The tabSelect
     */
    public String getTabSelect() {
        return tabSelect;
    }
}
