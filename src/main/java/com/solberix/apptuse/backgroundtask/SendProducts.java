/*
 * Finishes checkout from a cart-update JSON reply the caller already holds. When it says updated,
 * the first cart_details entry gives the invoice URL and each later entry is posted as a form to
 * its own URL; when not, each error entry becomes one line naming the product and its quantity.
 * doInBackground fills invoiceUrl, frameworkIdentifier and errorString, and onPostExecute reads
 * them on the UI thread. A non-empty invoiceUrl goes to the Handler as message 999 with the
 * framework in arg1; otherwise a light, non-cancelable dialog shows errorString and its OK button
 * sends 815.
 */
package com.solberix.apptuse.backgroundtask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.solberix.apptuse.R;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.AppSettings;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SendProducts extends AsyncTask<Void, Void, Void> {
  private String responseBody = "";
  private String invoiceUrl = "";
  private String successUrl = "";
  private String errorString = "";
  private JSONObject jsonObject;
  private Handler handler;
  private Context context;
  /**
   * Tells the receiver of message 999 which cart framework the invoice URL belongs to; it starts
   * as StaticConstant.openCartFramework and changes only in doInBackground.
   */
  private int frameworkIdentifier;
  private DatabaseHelper databaseHelper;

  public SendProducts(final JSONObject jsonObjectParametrs, final Handler handler, Context context) {
     this.jsonObject = jsonObjectParametrs;
      this.handler = handler;
      this.context = context;

    this.frameworkIdentifier = StaticConstant.openCartFramework;  // default framework
    databaseHelper = DatabaseHelper.getInstance(context);
  }

  @Override
  protected Void doInBackground(Void... params) {
    try {

      // The reply must hold a "data" object and a boolean "updated"; a missing key throws and is
      // handled by the catch as a failed checkout.
      JSONObject jsonObjectData = jsonObject.getJSONObject("data");
      Boolean successQuantityUpdates = jsonObject.getBoolean("updated");

      if (successQuantityUpdates) {

        // a single cart_details entry means shopifyFrameWork
        JSONArray jArray = jsonObjectData.getJSONArray("cart_details");
        int jsonarrayLength = jArray.length();
        // If cart_details is empty, the loop below never sets invoiceUrl, so onPostExecute shows
        // the dialog with an empty errorString.
        if (jsonarrayLength == 1) {
          this.frameworkIdentifier = StaticConstant.shopifyFrameWork;
        }


        for(int i=0; i < jArray.length(); i++) {
          JSONObject json_data = jArray.getJSONObject(i);
         if(i == 0) {
           this.invoiceUrl = json_data.getString("url");
           CustomLogger.showLog("Checkout", "" + invoiceUrl);
         }
         else {

           String url = json_data.getString("url");
           // The parameters value is itself a JSON string and is parsed again; every value is sent
           // in its string form, so a number 2 becomes "2".
           JSONObject jsonObjectParametrs = new JSONObject(json_data.getString("parameters"));

             DefaultHttpClient mClient = AppSettings.getClient();
             Iterator<String> keys = jsonObjectParametrs.keys();
             List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
             while (keys.hasNext()) {
               String key = keys.next();
               nameValuePairs.add(new BasicNameValuePair(key, "" + jsonObjectParametrs.get(key)));
               CustomLogger.showLog("checkout", "" + key + " ---- > " + jsonObjectParametrs.get(key));
             }
             CustomLogger.showLog("checkout", "url : " + url);
           // Each post overwrites responseBody, so only the last entry's reply is kept. No reply
           // means the post failed.
           responseBody =Utils.sendDataToServer(nameValuePairs,url,mClient);
           if (responseBody.equals("")) {
             throw new IOException("cart post failed : " + url);
           }
         }
       }

      } else {
        JSONArray jArray = jsonObjectData.getJSONArray("error");
        CustomLogger.showLog("Checkout", " error show dialog");
        CustomLogger.showLog("Beta", "" + jArray.length());
        for (int i = 0; i < jArray.length(); i++) {
          JSONObject json_data = jArray.getJSONObject(i);
          int id = json_data.getInt("product_id");
          String productName = databaseHelper.getProductName(id);
          String product_quantity = json_data.getString("current_quantity");
          if (product_quantity == null) {
            product_quantity = "0";
          }
          // fill quantity and product name into the error template
          String error1 = context.getString(R.string.seller_error);
          // String.replace swaps every occurrence, so each "_" in the template gets the current
          // quantity and each "*" gets the product name looked up by product_id.
          error1 = error1.replace("_", "" + product_quantity);
          error1 = error1.replace("*", "" + productName);
          // Each line is prefixed with a newline, so the built text starts with one and lists one
          // product per line.
          this.errorString = errorString + "\n" + error1;

        }
        CustomLogger.showLog("Checkout", " error show dialog");
      }
    } catch (Exception e) {
      CustomLogger.showLog("Checkout", "Exception in Send products " + e.toString());
      // A failed checkout is not shown as an invoice but as an error.
      this.invoiceUrl = "";
      this.errorString = context.getString(R.string.checkout_failed);
    }
    return null;
  }

  @Override
  protected void onPostExecute(Void result) {
    super.onPostExecute(result);
    Message message;
    if (!invoiceUrl.equals("")) {
      PreferenceHelper preferenceHelper = new PreferenceHelper(context);
      preferenceHelper.savePrefernce("successUrl", successUrl);

      message = handler.obtainMessage();
      message.what = 999;
      message.obj = invoiceUrl;
      message.arg1 = frameworkIdentifier;

      handler.sendMessage(message);
    } else {

      CustomLogger.showLog("Checkout", " error show dialog");
      MaterialDialog.Builder alertDialogBuilder = new MaterialDialog.Builder(context);
      // Built here rather than in doInBackground because a dialog must be shown on the UI thread
      // with the context passed in; cancelable(false) means only the OK button closes it.
      alertDialogBuilder.theme(Theme.LIGHT)
          .content(this.errorString)
          .positiveColorRes(R.color.appaccentcolor)
          .typeface(FontStyle.mediumFont, FontStyle.thinFont)
          .positiveText(R.string.okString).cancelable(false)
          .callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
              handler.sendEmptyMessage(815);
            }
          }).show();


    }
  }
}
