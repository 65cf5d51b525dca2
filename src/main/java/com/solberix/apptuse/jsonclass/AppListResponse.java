package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * Gson model of the demo app list answer: {"success":..,"data":[Appdata...]}.
 */
public class AppListResponse {

    @Expose
    private boolean success;
    @Expose
    private List<Appdata> data;

    /**
     * 
     * @return The success
     */
    public boolean getSuccess() {
        return success;
    }

    /**
     * 
     * @return The data
     */
    public List<Appdata> getData() {
        return data;
    }
}
