package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the "push_notifications" object: the Parse application id and client key.
 */
public class PushNotification {

    @SerializedName("application_id")
    @Expose
    private String applicationId;
    @SerializedName("client_key")
    @Expose
    private String clientKey;

    /**
     * 
     * @return The applicationId
     */
    public String getApplicationId() {
        return applicationId;
    }

    /**
     * 
     * @return The clientKey
     */
    public String getClientKey() {
        return clientKey;
    }
}
