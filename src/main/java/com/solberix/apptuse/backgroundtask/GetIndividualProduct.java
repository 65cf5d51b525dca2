package com.solberix.apptuse.backgroundtask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.jsonclass.AllProductResponse;
import com.solberix.apptuse.jsonclass.Data;
import com.solberix.apptuse.utils.Utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Downloads one product (catalogue envelope holding one product) on a worker thread, stores it
 * with its options and variants and the fetch time, and always ends with message 853, also on
 * failure, so the caller's progress dialog closes and the stored copy is shown.
 */
public class GetIndividualProduct extends AsyncTask<Void, Void, Void>
{
	private Handler handler;
	private String url;
	private Context context;

	public GetIndividualProduct(Context context, String url, Handler handler)
	{
		this.handler = handler;
		this.url = url;
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		int attempts = 0;
		boolean success=false;
		AllProductResponse response = null;
		try
		{
			// up to three attempts until the server reports success
			do
			{
				CustomLogger.showLog("Alpha", "inside get Individual Product "+url);
				InputStream responseBody = Utils.getGZipDataStream(context,url);
				if(responseBody!=null)
				{
					Reader in = new InputStreamReader(responseBody);
					response = new Gson().fromJson(in, AllProductResponse.class);
					success=response.getSuccess();
					CustomLogger.showLog("Alpha", "inside get Individual Product success is "+success);
				}
				attempts++;
			}while(attempts<=2&!success);

			Data data = success ? response.getData() : null;
			if(data!=null && data.getProducts()!=null && !data.getProducts().isEmpty())
			{
				DatabaseHelper.getInstance(context).updateProduct(data.getProducts().get(0));
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			CustomLogger.showLog("Alpha","Exception in get Individual Product "+e.toString());
		}
		Message msg= handler.obtainMessage();
		msg.what=853;
		handler.sendMessage(msg);
		return null;
	}
}
