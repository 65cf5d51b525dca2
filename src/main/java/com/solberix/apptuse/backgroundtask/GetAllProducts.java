/*
 * Downloads the shop's product catalogue on a background thread and reports only through the
 * caller's Handler, by message code. doInBackground builds the shop-data URL, reads a gzip stream
 * and parses it with Gson into an AllProductResponse, retrying while the server does not report
 * success. On success, storeProductsData saves the hash and currency preferences, replaces the
 * product and category tables, and then always sends 710. Total failure or an exception sends 777
 * instead.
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
import com.solberix.apptuse.jsonclass.AllProductResponse;
import com.solberix.apptuse.jsonclass.Category;
import com.solberix.apptuse.jsonclass.Data;
import com.solberix.apptuse.jsonclass.Product;
import com.solberix.apptuse.staticconstant.URL;
import com.solberix.apptuse.utils.Utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

public class GetAllProducts extends AsyncTask<Void, Void, Void>
{
	private Handler handler;
	private String url;
	private Context context;
	PreferenceHelper preferenceHelper;
	InputStream is = null;
	StringBuilder sb = null;
	Boolean requireAllOptionStatus;
	public GetAllProducts(Context context, Handler handler)
	{
		this.handler = handler;
		this.context = context;
		preferenceHelper=new PreferenceHelper(context);
	}

	@Override
	protected Void doInBackground(Void... params) 
	{
		url = Utils.buildUrl(URL.getShopData(), "", context);
		int attempts = 0;
		boolean success=false;
		AllProductResponse response = null;
		try
		{
			// up to three attempts until the server reports success
			do
			{
				CustomLogger.showLog("Alpha", "inside getAll Products "+url);
				InputStream responseBody = Utils.getGZipDataStream(context,url);
				if(responseBody!=null)
				{
					 Reader in = new InputStreamReader(responseBody);
					 Gson gson = new Gson();
					 // Gson reads straight from the stream, so the whole body is never held as one
					 // String.
					 response = gson.fromJson(in, AllProductResponse.class);
					 in.close();
					 // A stream whose JSON parses to null counts as a failed attempt.
					 success=response!=null && response.getSuccess();
					CustomLogger.showLog("Alpha", "inside getAll Products success is"+success);
				}
				// The condition is checked after each pass, so attempts goes 1, 2, 3 and the loop
				// stops at 3 even if success is still false; a null stream every time still makes
				// three requests.
				attempts++;
			}while(attempts<=2&!success);
			// Message 777 means every attempt failed, or an attempt threw; message 710 is sent
			// only from storeProductsData.
			if(!success)
			{
				Message msg= handler.obtainMessage();
				msg.what=777;
				handler.sendMessage(msg);
			}else{
				storeProductsData(response);
			}
		}catch(Exception e)
		{
			 e.printStackTrace();
			CustomLogger.showLog("Alpha","Exception in getAll doIn "+e.toString());
			handler.sendEmptyMessage(777);
		}
		return null;
	}

	private void storeProductsData(AllProductResponse response) 
	{
		CustomLogger.showLog("Alpha","Inside store Product data");
		try 
		{
			// parsing json to objects
			Data data = response.getData();
			// Tables and preferences change only when data is present and the server marks the
			// catalogue as updated; otherwise the stored rows are kept as they were, yet 710 is
			// still sent below.
			if(data!=null&response.getUpdated()){
				preferenceHelper.savePrefernce("hash_key", response.getHash());
				preferenceHelper.savePrefernce("currency_code",data.getCurrency());
				// clearing db
				DatabaseHelper databaseInstance=DatabaseHelper.getInstance(context);
				// Truncating first makes the add calls a full replacement rather than a merge; an
				// exception after this line leaves the tables without all the new rows, and 710 is
				// still sent.
				databaseInstance.truncateDatabase();
				// adding data to product and category table
				List<Product> products = data.getProducts();
				databaseInstance.addProducts(products);
				List<Category> category = data.getCategory();
				databaseInstance.addCategory(category);
				CustomLogger.showLog("Alpha", "Products list size is "+products.size());
				CustomLogger.showLog("Alpha", "Category list size is "+category.size());
			}
			else
			{
				CustomLogger.showLog("Alpha","data is null "+response.getUpdated());
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			CustomLogger.showLog("Alpha","Products list is null "+e.toString());
		}
		// Sent after the try/catch, so the caller gets 710 whether the data was stored, skipped as
		// not updated, or failed to store.
		Message msg= handler.obtainMessage();
		msg.what=710;
		handler.sendMessage(msg);
		
	}
	
	@Override
	protected void onPostExecute(Void result) 
	{
		super.onPostExecute(result);
	}
	
	
}
