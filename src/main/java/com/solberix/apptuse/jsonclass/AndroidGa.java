package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the "android_ga" object of the app settings; any field absent from the JSON stays
 * null.
 */
public class AndroidGa {

	/**
	 * The JSON key uses snake case, so renaming this field without keeping the annotation would
	 * leave it null after parsing.
	 */
	@SerializedName("web_property_id")
	@Expose
	private String webPropertyId;
	@Expose
	private String status;

	/**
	 * 
	 * @return The webPropertyId
	 */
	public String getWebPropertyId() {
		return webPropertyId;
	}

	/**
	 * 
	 * @param webPropertyId
	 *            The web_property_id
	 */
	public void setWebPropertyId(String webPropertyId) {
		this.webPropertyId = webPropertyId;
	}

	/**
	 * 
	 * @return The status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * 
	 * @param status
	 *            The status
	 */
	public void setStatus(String status) {
		this.status = status;
	}
}
