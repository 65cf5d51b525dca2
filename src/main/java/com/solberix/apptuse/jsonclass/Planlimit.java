package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;

/**
 * Gson model of the "planlimit" object; "whitelabel" is "1" for a white-label plan.
 */
public class Planlimit {

    @Expose
    private String whitelabel;

    /**
     * 
     * @return The whitelabel
     */
    public String getWhitelabel() {
        return whitelabel;
    }
}
