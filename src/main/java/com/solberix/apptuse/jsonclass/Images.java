package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the splash image names by screen size. The keys start with a digit, so the
 * fields carry a leading underscore and only the annotation names the key.
 */
public class Images {

    @SerializedName("720x1280")
    @Expose
    private String _720x1280;
    @SerializedName("480x800")
    @Expose
    private String _480x800;
    @SerializedName("320x480")
    @Expose
    private String _320x480;

    /**
     * 
     * @return The _720x1280
     */
    public String get720x1280() {
        return _720x1280;
    }

    /**
     * 
     * @return The _480x800
     */
    public String get480x800() {
        return _480x800;
    }

    /**
     * 
     * @return The _320x480
     */
    public String get320x480() {
        return _320x480;
    }
}
