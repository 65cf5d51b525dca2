/*
 * Fetches the shop metadata from the server on a background thread, stores it in preferences and
 * static fields, and reports the outcome to the caller through a Handler. doInBackground builds
 * the request URL from a payload hash and makes up to three download-and-parse attempts. It passes
 * each parsed response to handleShopMeta, which writes timestamps, app name, white-label flag,
 * colors, splash choice, plugin keys and the navigation list. Both share the static context,
 * preferenceHelper and databaseHelper fields, so a task must be constructed before handleShopMeta
 * runs, and each new instance replaces the context for every later call.
 */
package com.solberix.apptuse.backgroundtask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.infographics.IAnalyticsMain;
import com.solberix.apptuse.jsonclass.Appcontent;
import com.solberix.apptuse.jsonclass.Appsettings;
import com.solberix.apptuse.jsonclass.Planlimit;
import com.solberix.apptuse.jsonclass.SocialDataResponse;
import com.solberix.apptuse.jsonclass.Storemeta;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.staticconstant.URL;
import com.solberix.apptuse.utils.Utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class SplashShopMetaTask extends AsyncTask<String, String, String> {

	/**
	 * Static so that the static handleShopMeta can reach it; constructing another task overwrites
	 * it for every later caller.
	 */
	private static Context context;
	private String url;
	/**
	 * Reassigned on each handleShopMeta call and shared by all instances.
	 */
	static PreferenceHelper preferenceHelper;
	static DatabaseHelper databaseHelper;
	private Handler handler;
	
	String response;
	

	/**
	 * The handler receives the only result signal; onPostExecute sends nothing.
	 */
	public SplashShopMetaTask(Context context, Handler handler) {
		SplashShopMetaTask.context = context;
		this.handler = handler;
		response = "";
	}

	/**
	 * The counter i starts at 0 and the loop stops once i reaches 3 or a response reports success,
	 * so there are at most three requests with no delay between them. For example, failures on the
	 * first two and success on the third end the loop with i at 3 and isSuccess true.
	 */
	@Override
	protected String doInBackground(String... params) {
		InputStream inputStream;
		boolean isSuccess = false;
		boolean updated = false;
		int i = 0;

		// The hash and URL are computed once, so every attempt requests the same URL.
		String payloadHash = Utils.genratePayloadHash(context);
		url = Utils.buildUrl(URL.getShopMeta(), payloadHash, context);

		try {
			// up to three attempts until the server reports success
			do {
				CustomLogger.showLog("Alpha", "inside call server "+url);
				// A null stream counts as a failed attempt, not an error, and the loop simply
				// moves on.
				inputStream = Utils.getGZipDataStream(context,url);
				if (inputStream != null) {
					CustomLogger.showLog("Alpha", "inpuStream is not null in call Server");
					Reader reader = new InputStreamReader(inputStream);
					// response from the server
					Gson gson = new Gson();
					// Parses straight from the stream. A response that parses but reports failure
					// still goes to handleShopMeta, so its data is stored before the retry; one that
					// parses to null counts as a failed attempt.
					SocialDataResponse shopmeta = gson.fromJson(reader, SocialDataResponse.class);
					reader.close();
					if (shopmeta != null) {
						// These flags are overwritten by each parsed response, so the values
						// logged after the loop come from the last response that parsed.
						isSuccess = shopmeta.getSuccess();
						updated = shopmeta.getUpdated();
						CustomLogger.showLog("auth", "success athentication: "+reader);
						handleShopMeta(shopmeta);
					}
				}
				else {
					CustomLogger.showLog("Alpha", "inpuStream is null in call Server");
				}

				// Both loop operands are plain booleans, so the single & below behaves like &&
				// here.
				i++;

			} while (i <= 2 & !isSuccess);

			CustomLogger.showLog("Alpha", "Success is "+isSuccess + " updated  : " + updated);

			// This point is reached only if no exception was thrown. If parsing or storing throws,
			// the catch below sends 777 instead.
			Message msg = handler.obtainMessage();
			
			if(!isSuccess) {
				CustomLogger.showLog("Alpha", " failed to response");
				msg.what = 777;
				handler.sendMessage(msg);
			}else {
				// Analytics preferences are cleared only after a successful fetch, and before the
				// success message is posted.
				IAnalyticsMain.cleanPref();

				CustomLogger.showLog("Alpha", "sending handler to shop data");
				msg.what = 50;
				handler.sendMessage(msg);	
			}	
		} catch (Exception e) {
			CustomLogger.showLog("Alpha", "Exception in call server doIn "+ e.toString());
			// This carries the same code 777 as an unsuccessful result, so the handler cannot tell
			// a thrown exception from three failed attempts.
			handler.sendEmptyMessage(777);
		}

		// The result is always null; the outcome travels only through the handler messages.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

	/**
	 * Static and reads the static context, so a task must have been constructed first. Each
	 * section is guarded by a null check on its source object, so a missing part leaves its stored
	 * values as they were. Only the splash type, splash logo URL and sidebar logo status get
	 * defaults whenever app settings are present.
	 */
	public static void handleShopMeta(SocialDataResponse shopmeta) {

		CustomLogger.showLog("Alpha", "inside store social data");
		preferenceHelper = new PreferenceHelper(context);

		Storemeta storemataData = shopmeta.getStoremeta();

		// Without store metadata nothing is written, not even the navigation list.
		if(storemataData != null) {

			databaseHelper = DatabaseHelper.getInstance(context);

			// saving timestamps, demo mode uses separate keys
			if(storemataData.getAppcontentstimestamp() != null) {
				// Demo mode writes to the D-prefixed keys, so the regular timestamps stay
				// untouched.
				String time = storemataData.getAppcontentstimestamp();

				if(StaticConstant.isDemoActive) 
					preferenceHelper.savePrefernce("Dappcontentkey", time);
				else preferenceHelper.savePrefernce("appcontentkey", time);
			}

			if(storemataData.getAppsettingstimestamp() != null) {
				String time = storemataData.getAppsettingstimestamp();

				if(StaticConstant.isDemoActive) 
					preferenceHelper.savePrefernce("Dappsettingskey", time);
				else preferenceHelper.savePrefernce("appsettingskey", time);
			}

			if(storemataData.getAppname() != null) {
				String appname = storemataData.getAppname();
				CustomLogger.showLog("Appname", "app name  : "+appname);
				preferenceHelper.savePrefernce(StaticConstant.Hash.Appname, appname);
			}

			//whitelable part
			if(storemataData.getPlanlimit() != null) {
				// The white-label value is stored as received, with no conversion.
				Planlimit plan = storemataData.getPlanlimit();
				if(plan != null) {
					String iswhitelabel = plan.getWhitelabel();
					preferenceHelper.savePrefernce("iswhitelabel",iswhitelabel);
				}
			}

			Appsettings appSetting = storemataData.getAppsettings();
			if(appSetting != null) {

				// sidebar logo
				if(appSetting.getSbLogo()!= null) {
					// When sidebar logo data is missing, only the status is reset to "0"; the logo
					// URL keeps any earlier value.
					preferenceHelper.savePrefernce("urlside", appSetting.getSbLogo().getUrl());
					preferenceHelper.savePrefernce("sblogostatus", appSetting.getSbLogo().getDisableSbLogo());
				}
				else // no sidebar logo data
					preferenceHelper.savePrefernce("sblogostatus", "0");

				// theme colors
				if(appSetting.getColorData() != null) {
					// Each color present is both set on its static ColorConfig field for immediate
					// use and saved to preferences. Absent colors keep their previous static and
					// stored values.
					if(appSetting.getColorData().getAccentColor() != null) {
						String tintedColor = appSetting.getColorData().getAccentColor();
						// The accent color is stored under the literal key tintColor, unlike the
						// other colors, which use ColorConfig key constants.
						StaticConstant.ColorConfig.tintedColor = tintedColor;
						CustomLogger.showLog("india", "metasplash : "+tintedColor);
						preferenceHelper.savePrefernce("tintColor",tintedColor);
					}
					if(appSetting.getColorData().getBuyBtn() != null){
						String buycolor = appSetting.getColorData().getBuyBtn();
						StaticConstant.ColorConfig.buyColor = buycolor;
						preferenceHelper.savePrefernce(StaticConstant.ColorConfig.BuyColor, buycolor);
					}
					if(appSetting.getColorData().getCheckoutBtn() != null) {
						String checkoutColor = appSetting.getColorData().getCheckoutBtn();
						StaticConstant.ColorConfig.checkoutColor = checkoutColor;
						CustomLogger.showLog("color", "checkout : "+checkoutColor);
						preferenceHelper.savePrefernce(StaticConstant.ColorConfig.CheckoutColor, StaticConstant.ColorConfig.checkoutColor);
					}

					if(appSetting.getColorData().getSbBg() != null) {
						String sidebarbg = appSetting.getColorData().getSbBg();
						StaticConstant.ColorConfig.sbBg = sidebarbg;
						CustomLogger.showLog("color", "sidebar banner : "+sidebarbg);
						preferenceHelper.savePrefernce(StaticConstant.ColorConfig.SbBg, StaticConstant.ColorConfig.sbBg);
					}

					if(appSetting.getColorData().getSbSelect() != null) {
						String sbSelect = appSetting.getColorData().getSbSelect();
						StaticConstant.ColorConfig.sbSelect = sbSelect;
						preferenceHelper.savePrefernce(StaticConstant.ColorConfig.SbSelect, StaticConstant.ColorConfig.sbSelect);
					}

					if(appSetting.getColorData().getSbText() != null) {
						String sbText = appSetting.getColorData().getSbText();
						StaticConstant.ColorConfig.sbText = sbText;
						preferenceHelper.savePrefernce(StaticConstant.ColorConfig.SbText, StaticConstant.ColorConfig.sbText);
					}

					if(appSetting.getColorData().getSbSelectText() != null) {
						String sbSelectText = appSetting.getColorData().getSbSelectText();
						StaticConstant.ColorConfig.sbSelectText = sbSelectText;
						preferenceHelper.savePrefernce(StaticConstant.ColorConfig.SbSelectText, StaticConstant.ColorConfig.sbSelectText);
					}

					if(appSetting.getColorData().getSbWatermark() != null) {
						String sbWatermark =  appSetting.getColorData().getSbWatermark();
						StaticConstant.ColorConfig.sbWatermark = sbWatermark;
						preferenceHelper.savePrefernce(StaticConstant.ColorConfig.SbWatermark, StaticConstant.ColorConfig.sbWatermark);
					}

					if(appSetting.getColorData().getTopBg() != null) {
						String topbg = appSetting.getColorData().getTopBg();
						StaticConstant.ColorConfig.topBg = topbg;
						CustomLogger.showLog("color", "top bg color : "+StaticConstant.ColorConfig.topBg);
						preferenceHelper.savePrefernce(StaticConstant.ColorConfig.TopBg, StaticConstant.ColorConfig.topBg);
					}

					if(appSetting.getColorData().getTopText() != null) {
						String toptextcolor = appSetting.getColorData().getTopText();
						StaticConstant.ColorConfig.top_text = toptextcolor;
						preferenceHelper.savePrefernce(StaticConstant.ColorConfig.Top_text, StaticConstant.ColorConfig.top_text);
					}

					if(appSetting.getColorData().getTabBg() != null) {// tab bg
						String tabbg = appSetting.getColorData().getTabBg();
						StaticConstant.ColorConfig.tabBg = tabbg;
						preferenceHelper.savePrefernce(StaticConstant.ColorConfig.TabBg, StaticConstant.ColorConfig.tabBg);
					}

					if(appSetting.getColorData().getTabText() != null) {
						String tabText = appSetting.getColorData().getTabText();
						StaticConstant.ColorConfig.deSelectedTabColor = tabText;
						preferenceHelper.savePrefernce(StaticConstant.ColorConfig.DeSelectedTabColor, StaticConstant.ColorConfig.deSelectedTabColor);

					}

					if(appSetting.getColorData().getTabSelect() != null) {
						String selectTab = appSetting.getColorData().getTabSelect();
						StaticConstant.ColorConfig.tabSelect = selectTab;
						preferenceHelper.savePrefernce(StaticConstant.ColorConfig.TabSelect, StaticConstant.ColorConfig.tabSelect);
					}
				}

				// These defaults, type "0" with empty URL and color, remain when splash data is
				// missing or when useAppIcon is null and advanced splash does not apply.
				String splashtype = "0", splashlogourl = "", bgcolor = "";
				if(appSetting.getSplashData() != null) {
					// We are using advance Splash
					if((appSetting.getSplashData().getAdvancedData() != null)
							&& appSetting.getSplashData().getAdvancedData().getAdvanceSplash().equals("1")
							&& appSetting.getSplashData().getAdvancedData().getUrl() != null){	

						// Type 3 needs all three conditions: advanced data present, the advance
						// flag equal to "1", and a base URL. Otherwise the icon-or-name choice
						// below applies.
						splashtype = "3";

						String imageName;
						// The width is only logged; the height alone picks the image.
						int width = Utils.widthDevice(context);
						int height = Utils.heightDevice(context);

						// The chosen image name is appended to this base URL. A height of 1920
						// picks 720x1280 and 1024 picks 480x800. Both 600 and 400 pick 320x480,
						// since heights below 480 fall back to the smallest image.
						imageName = appSetting.getSplashData().getAdvancedData().getUrl();

						// pick the splash image matching the device height
						if(height >= 1280) 
							imageName = imageName+appSetting.getSplashData().getAdvancedData().getImages().get720x1280();

						else if(1280 > height && height >= 800) 
							imageName = imageName+appSetting.getSplashData().getAdvancedData().getImages().get480x800();

						else if(800  > height && height >= 480) 
							imageName = imageName+appSetting.getSplashData().getAdvancedData().getImages().get320x480();

						else 
							imageName = imageName+appSetting.getSplashData().getAdvancedData().getImages().get320x480();

						splashlogourl = imageName;
						CustomLogger.showLog("splash", "device size(wxh) : "+width +"x"+ height);
					}

					else {

						// useAppIcon 0 gives type 2 with the app logo URL, and any other value
						// gives type 1 with an empty URL. A null value leaves type 0.
						if(appSetting.getSplashData().getUseAppIcon() != null) {

							if(appSetting.getSplashData().getUseAppIcon() == 0){ // application logo
								splashtype = "2"; 
								splashlogourl = appSetting.getSplashData().getAppLogo();
							}
							else { // app name splash
								splashtype = "1";
								splashlogourl = "";
							}
						}
					}

					if(appSetting.getSplashData().getBgcolor() != null) {

						// Appending an empty string stores the value's string form.
						bgcolor = appSetting.getSplashData().getBgcolor()+"";
						preferenceHelper.savePrefernce("bgcolor", bgcolor);
					}

					// watermark
					if(appSetting.getSplashData().getWatermark() != null) {

						String watermark = appSetting.getSplashData().getWatermark();
						preferenceHelper.savePrefernce("watermark", watermark);
					}
				}

				// The type and URL are written every time app settings exist, so a response
				// without splash data resets them to type "0" and an empty URL.
				if(StaticConstant.isDemoActive) {
					preferenceHelper.savePrefernce("Dsplashtype", splashtype);
					preferenceHelper.savePrefernce("Dsplashlogourl", splashlogourl);

				}else {
					preferenceHelper.savePrefernce("splashtype", splashtype);
					preferenceHelper.savePrefernce("splashlogourl", splashlogourl);
				}

				// Rating and sharing flags are saved only outside demo mode, so demo runs leave
				// the regular values alone.
				if((appSetting.getGeneralSettings() != null)
						&& !StaticConstant.isDemoActive){

					preferenceHelper.savePrefernce("apprating", appSetting.getGeneralSettings().getAppRating());
					preferenceHelper.savePrefernce("appsharing", appSetting.getGeneralSettings().getAppSharing());
				}

				if(appSetting.getAndroidGa() != null) {
					CustomLogger.showLog("plugins", "code : "+appSetting.getAndroidGa().getWebPropertyId()+"   status : "+appSetting.getAndroidGa().getStatus());
					preferenceHelper.savePrefernce("android_ga_code", appSetting.getAndroidGa().getWebPropertyId());
					// The status is converted to a string before saving, the same as the Flurry
					// status below.
					preferenceHelper.savePrefernce("android_ga_status",appSetting.getAndroidGa().getStatus()+"");

				}
				if(appSetting.getAndroidFlurry() != null) {
					preferenceHelper.savePrefernce("android_flurry_code", appSetting.getAndroidFlurry().getFlurryId());
					preferenceHelper.savePrefernce("android_flurry_status",appSetting.getAndroidFlurry().getStatus()+"");
				}
				if(appSetting.getPushNotification() !=	null ) {
					preferenceHelper.savePrefernce("push_application_id", appSetting.getPushNotification().getApplicationId());
					preferenceHelper.savePrefernce("push_client_key", appSetting.getPushNotification().getClientKey());
				}

			}

			// The navigation list comes from the response when present and from the earlier saved
			// copy otherwise.
			List<Appcontent> lsNav = storemataData.getAppcontents();
			if(lsNav!= null){
				CustomLogger.showLog("Demo", " inside the splashshopmeta DemoActive "+StaticConstant.isDemoActive);

				// first if condition will execute when appcontent is changed.
				//second condition will execute when appcontent is not changed (key)
				CustomLogger.showLog("splashmeta", "count of appcontent : "+lsNav.size());
				// The cast requires the parsed list to be an ArrayList. Any other List
				// implementation throws ClassCastException, which doInBackground turns into
				// message 777.
				StaticConstant.lsNav = (ArrayList<Appcontent>) lsNav;

				preferenceHelper.savePreferenceList("listkey",StaticConstant.lsNav);
				CustomLogger.showLog("splashmeta", "count of appcontent (if)   : "+preferenceHelper.getPreferenceList("listkey").size());
			}
			else{

				// With no list in the response, the list saved under listkey by an earlier run is
				// reused.
				StaticConstant.lsNav = preferenceHelper.getPreferenceList("listkey");

				CustomLogger.showLog("splashmeta", "ND count of appcontent (else) : "+StaticConstant.lsNav.size());
			}

			// A null list gives a count of 0, and in that case itemCounter is not saved at all.
			int itemCount = (StaticConstant.lsNav ==  null) ? 0 : StaticConstant.lsNav.size() ;
			int itemCounter = 0;
			int shown = 0;

			// position of the first home item with data among the items with data, the list
			// SlidingActivity keeps
			if((itemCount != 0)){

				// Example: A with data, B without, C with data, D home with data. When D is
				// reached, shown is 2, so itemCounter is 2. If no home item has data, the loop
				// runs to the end and itemCounter stays 0.
				for (int i = 0; i < itemCount; i++) {
					if (StaticConstant.lsNav.get(i).getIsHome().equals("1")
							& (StaticConstant.lsNav.get(i).getData() != null)) {

						itemCounter = shown;

						break;
					}
					if (StaticConstant.lsNav.get(i).getData() != null) shown++;
				}

				// Saved as a string and overwritten on every run that has a non-empty list.
				preferenceHelper.savePrefernce("itemCounter",itemCounter+"");
			}
		}
	}

}
