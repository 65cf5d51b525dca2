package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;

/**
 * Gson model of the catalogue answer (also used for a single product). The flags are
 * primitives so an absent key reads as false.
 */
public class AllProductResponse {

    @Expose
    private boolean success;
    @Expose
    private boolean updated;
    @Expose
    private String hash;
    @Expose
    private Data data;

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
     * @return The hash
     */
    public String getHash() {
        return hash;
    }

    /**
     * 
     * @return The data
     */
    public Data getData() {
        return data;
    }
}
