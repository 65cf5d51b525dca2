/*
 * Fetches the demo app list with up to three tries and sends exactly one message to the handler
 * when it finishes.
 */
package com.solberix.apptuse.backgroundtask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.jsonclass.AppListResponse;
import com.solberix.apptuse.jsonclass.Appdata;
import com.solberix.apptuse.staticconstant.URL;
import com.solberix.apptuse.utils.Utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the demo app list on a worker thread and reports through the handler: 630 with the
 * list (never null) in msg.obj, or 777 when every attempt failed.
 */
public class GetAllApp extends AsyncTask<Void, Void, Void>
{
	/**
	 * Receives the single result message, 630 or 777.
	 */
	private Handler handler;
	private Context context;

	public GetAllApp(Context context, Handler handler)
	{
		this.handler = handler;
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		String url = Utils.buildUrl(URL.getAllApps(), "", context);
		int attempts = 0;
		boolean success = false;
		// Stays null if every try returned no stream.
		AppListResponse response = null;
		// up to three attempts until the server reports success
		do
		{
			try
			{
				CustomLogger.showLog("Alpha", "inside getAll Apps "+url);
				InputStream responseBody = Utils.getGZipDataStream(context, url);
				if(responseBody!=null)
				{
					Reader in = new InputStreamReader(responseBody);
					response = new Gson().fromJson(in, AppListResponse.class);
					// A null parse result throws here; the exception is caught and counts as a
					// failed try.
					success = response.getSuccess();
					CustomLogger.showLog("Alpha", "inside getAll Apps success is "+success);
				}
			}catch(Exception e)
			{
				CustomLogger.showLog("Alpha", "Exception in getAll Apps "+e.toString());
			}
			// The counter also rises after an exception. With attempts at 1 or 2 the loop repeats;
			// at 3 it stops, so there are at most three tries.
			attempts++;
		}while(attempts<=2&!success);

		Message msg = handler.obtainMessage();
		if(success)
		{
			List<Appdata> apps = response.getData();
			msg.what = 630;
			// A null data list is replaced with an empty one, so a receiver of 630 never gets
			// null.
			msg.obj = (apps != null) ? apps : new ArrayList<Appdata>();
		}else{
			msg.what = 777;
		}
		handler.sendMessage(msg);
		return null;
	}
}
