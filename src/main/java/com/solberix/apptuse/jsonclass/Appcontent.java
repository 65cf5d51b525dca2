package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one drawer module. It is also built by hand (rate, share) and cached through
 * PreferenceHelper, so entries without "data" are dropped by the drawer.
 */
public class Appcontent {

    /**
     * Defaults to "" because the drawer calls replaceAll on it.
     */
    @SerializedName("tab_title")
    @Expose
    private String tabTitle = "";
    @SerializedName("tab_icon")
    @Expose
    private String tabIcon;
    @SerializedName("tab_icon_unicode")
    @Expose
    private String tabIconUnicode;
    /**
     * Defaults to "0" because it is compared without a null check.
     */
    @SerializedName("is_home")
    @Expose
    private String isHome = "0";
    @Expose
    private String status;
    @SerializedName("content_type")
    @Expose
    private String contentType;
    /**
     * Defaults to "" because it is used in a switch.
     */
    @SerializedName("module_type")
    @Expose
    private String moduleType = "";
    @Expose
    private String page_title;
    @Expose
    private DataContent data;

    /**
     * 
     * @return The tabTitle
     */
    public String getTabTitle() {
        return tabTitle;
    }

    /**
     * 
     * @param tabTitle
     *            The tab_title
     */
    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    /**
     * 
     * @param tabIcon
     *            The tab_icon
     */
    public void setTabIcon(String tabIcon) {
        this.tabIcon = tabIcon;
    }

    /**
     * 
     * @return The tabIconUnicode
     */
    public String getTabIconUnicode() {
        return tabIconUnicode;
    }

    /**
     * 
     * @param tabIconUnicode
     *            The tab_icon_unicode
     */
    public void setTabIconUnicode(String tabIconUnicode) {
        this.tabIconUnicode = tabIconUnicode;
    }

    /**
     * 
     * @return The isHome
     */
    public String getIsHome() {
        return isHome;
    }

    /**
     * 
     * @param isHome
     *            The is_home
     */
    public void setIsHome(String isHome) {
        this.isHome = isHome;
    }

    /**
     * 
     * @param status
     *            The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 
     * @param contentType
     *            The content_type
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * 
     * @return The moduleType
     */
    public String getModuleType() {
        return moduleType;
    }

    /**
     * 
     * @param moduleType
     *            The module_type
     */
    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    /**
     * 
     * @return The page_title
     */
    public String getPage_title() {
        return page_title;
    }

    /**
     * 
     * @return The data
     */
    public DataContent getData() {
        return data;
    }

    /**
     * 
     * @param data
     *            The data
     */
    public void setData(DataContent data) {
        this.data = data;
    }
}
