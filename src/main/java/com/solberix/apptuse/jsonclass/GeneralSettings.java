/*
 * Holds two string settings read from JSON through Gson, with the keys app_rating and app_sharing
 * mapped onto Java field names. The getters and setters only pass values through, so a field that
 * is never set stays null.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeneralSettings {

	@SerializedName("app_rating")
	@Expose
	private String appRating;
	@SerializedName("app_sharing")
	@Expose
	private String appSharing;

	/**
	 * 
	 * @return The appRating
	 */
	public String getAppRating() {
		return appRating;
	}

	/**
	 * 
	 * @param appRating
	 *            The app_rating
	 */
	public void setAppRating(String appRating) {
		this.appRating = appRating;
	}

	/**
	 * 
	 * @return The appSharing
	 */
	public String getAppSharing() {
		return appSharing;
	}

	/**
	 * 
	 * @param appSharing
	 *            The app_sharing
	 */
	public void setAppSharing(String appSharing) {
		this.appSharing = appSharing;
	}

}
