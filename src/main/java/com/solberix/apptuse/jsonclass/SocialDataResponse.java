package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;

/**
 * Gson model of the shop meta answer. The two flags are primitives so an absent key reads as
 * false instead of failing on unboxing.
 */
public class SocialDataResponse {

    @Expose
    private boolean success;
    @Expose
    private boolean updated;
    @Expose
    private Storemeta storemeta;

    /**
     * 
     * @return The success
     */
    public boolean getSuccess() {
        return success;
    }

    /**
     * 
     * @return The updated
     */
    public boolean getUpdated() {
        return updated;
    }

    /**
     * 
     * @return The storemeta
     */
    public Storemeta getStoremeta() {
        return storemeta;
    }
}
