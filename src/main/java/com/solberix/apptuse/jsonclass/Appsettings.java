package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the whole settings document; each child object maps to one top-level JSON key, and
 * a key missing from the JSON leaves its field null, so callers must check before dereferencing.
 */
public class Appsettings {

	/**
	 * The JSON key contains a space, so it can only be matched through this annotation; the field
	 * name itself is never used as the key.
	 */
	@SerializedName("General Settings")
	@Expose
	private 
	GeneralSettings GeneralSettings;
	@SerializedName("android_ga")
	@Expose
	private 
	AndroidGa androidGa;
	@SerializedName("android_flurry")
	@Expose
	private 
	AndroidFlurry androidFlurry;
	/**
	 * The JSON key is plural while the field is singular; keep the annotation if the field is
	 * renamed.
	 */
	@SerializedName("push_notifications")
	@Expose
	private 
	PushNotification pushNotification;
	
	@SerializedName("splash_data")
	@Expose
	private 
	SplashData splashData;
	
	@SerializedName("color_data")
	@Expose
	private 
	ColorData colorData;
	
	/**
	 * Filled from "sb_logo"; like the other children this is null when the server omits the key.
	 */
	@SerializedName("sb_logo")
	@Expose
	private 
	SbLogo sbLogo;

	/**
	 * 
	 * @return
	 *     The sbLogo
	 */
	public SbLogo getSbLogo() {
	return sbLogo;
	}

	/**
	 * 
	 * @param sbLogo
	 *     The sb_logo
	 */
	public void setSbLogo(SbLogo sbLogo) {
	this.sbLogo = sbLogo;
	}

	/**
	 * 
	 * @return
	 *     The colorData
	 */
	public ColorData getColorData() {
	return colorData;
	}

	/**
	 * 
	 * @param colorData
	 *     The color_data
	 */
	public void setColorData(ColorData colorData) {
	this.colorData = colorData;
	}

	/**
	 * 
	 * @return
	 *     The splashData
	 */
	public SplashData getSplashData() {
	return splashData;
	}

	/**
	 * 
	 * @param splashData
	 *     The splash_data
	 */
	public void setSplashData(SplashData splashData) {
	this.splashData = splashData;
	}

	/**
	 * 
	 * @return
	 *     The GeneralSettings
	 */
	public GeneralSettings getGeneralSettings() {
	return GeneralSettings;
	}

	/**
	 * 
	 * @param GeneralSettings
	 *     The General Settings
	 */
	public void setGeneralSettings(GeneralSettings GeneralSettings) {
	this.GeneralSettings = GeneralSettings;
	}

	/**
	 * 
	 * @return
	 *     The androidGa
	 */
	public AndroidGa getAndroidGa() {
	return androidGa;
	}

	/**
	 * 
	 * @param androidGa
	 *     The android_ga
	 */
	public void setAndroidGa(AndroidGa androidGa) {
	this.androidGa = androidGa;
	}

	/**
	 * 
	 * @return
	 *     The androidFlurry
	 */
	public AndroidFlurry getAndroidFlurry() {
	return androidFlurry;
	}

	/**
	 * 
	 * @param androidFlurry
	 *     The android_flurry
	 */
	public void setAndroidFlurry(AndroidFlurry androidFlurry) {
	this.androidFlurry = androidFlurry;
	}

	/**
	 * 
	 * @return
	 *     The pushNotification
	 */
	public PushNotification getPushNotification() {
	return pushNotification;
	}

	/**
	 * 
	 * @param pushNotification
	 *     The push_notifications
	 */
	public void setPushNotification(PushNotification pushNotification) {
	this.pushNotification = pushNotification;
	}

}
