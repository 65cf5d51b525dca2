/*
 * Fetches a verification reply over HTTPS in the background and turns it into Handler messages on
 * the UI thread. doInBackground only keeps the raw body, and onPostExecute parses it as JSON. It
 * records the app icon URL in StaticConstant and in preferences, and adjusts the shared
 * StaticConstant.retryCount: reset to 0 on success, raised by 1 when the server answers success
 * false. Message 14 carries the body for an active app; 15 covers the other outcomes, with obj
 * "no" for inactive and "data" for a rejected check.
 */
package com.solberix.apptuse.backgroundtask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;

import org.json.JSONObject;

public class GetVerified extends AsyncTask<Void,Void,Void>
{
	private Handler handler;
	private PreferenceHelper preferenceHelper;
	private String responseBody;
	private String url;
	public GetVerified(String url, Handler handler, Context context)
	{
		this.url = url;
		this.handler = handler;
		responseBody="";
		preferenceHelper= new PreferenceHelper(context);

	}

	@Override
	protected Void doInBackground(Void... params) 
	{
		try
		{
			CustomLogger.showLog("leo ","Url is in getCheckout Response is"+url);
			// On failure responseBody stays "", which onPostExecute treats as a failed check.
			responseBody= Utils.sendDataToServerHttpsGet(url);
		}catch(Exception e)
		{
			CustomLogger.showLog("leo","Error in doinBackground"+e.getStackTrace());
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) 
	{
		super.onPostExecute(result);
		CustomLogger.showLog("leo","responseBody : "+responseBody);
		// One Message is obtained before the try so that the catch can still send 15 with it.
		Message msg=handler.obtainMessage();
		try
		{
			// A body without a "success" key sends no message at all; an empty one, as when the
			// request failed, sends 15 with no obj, as an exception does.
			if(responseBody.equals(""))
			{
				msg.what=15;
				handler.sendMessage(msg);
			}else
			{
				JSONObject json=new JSONObject(responseBody);
				if(json.has("success"))
				{
					Boolean verified=json.getBoolean("success");

					if(verified)
					{
						// The count is reset before app_icon and active are read, so a success
						// reply missing either key still ends in the catch with 15 and a count of
						// 0.
						StaticConstant.retryCount=0;
						String imageurl=json.getString("app_icon");
						StaticConstant.imageUrl=imageurl;
						preferenceHelper.savePrefernce("imageUrlDemoURLICON",imageurl);
						Boolean active=json.getBoolean("active");
						CustomLogger.showLog("Checkout","on post of the verified data url logo  :  "+imageurl);

						if(active)
						{

							msg.what=14;
							msg.obj=responseBody;
							handler.sendMessage(msg);
						}else
						{
							msg.what=15;
							msg.obj="no";
							handler.sendMessage(msg);
						}

					}else
					{
						StaticConstant.retryCount+=1;
						msg.what=15;
						msg.obj="data";
						handler.sendMessage(msg);
					}
				}
			}
		}catch(Exception e)
		{
			CustomLogger.showLog("Checkout","Exception in onPos of getCheckout res"+e.toString());
			msg.what=15;
			handler.sendMessage(msg);
		}
	}
	
	
}
