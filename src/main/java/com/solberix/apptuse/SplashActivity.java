package com.solberix.apptuse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.solberix.apptuse.backgroundtask.GetAllProducts;
import com.solberix.apptuse.backgroundtask.SplashShopMetaTask;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.uihandler.UIHandler;
import com.solberix.apptuse.utils.Utils;

import java.io.InputStream;

/**
 * Splash screen started, with no extras, once StaticConstant.appId is set. It syncs the shop
 * settings (SplashShopMetaTask, message 50) and then the catalogue (GetAllProducts, message 710),
 * saves the drawer logo and opens SlidingActivity. Message 777 from either task, or no network,
 * gives a dialog whose Yes starts over.
 * The splash look comes from the stored splash settings (type and logo under the "D" keys in
 * demo mode): type "1" the app name, "2" the logo URL, "3" the full-screen image URL, anything
 * else the app icon (the demo app's icon in demo mode).
 */
public class SplashActivity extends Activity {

    /**
     * Message that checks the network and starts the settings sync.
     */
    private static final int START = 40;

    private Context context;
    private PreferenceHelper preferenceHelper;
    private RelativeLayout rlSplash;
    private ImageView ivSplashImage, ivSplashLogo, ivSplashWatermark;
    private TextView tvSplashAppName;

    UIHandler handler = new UIHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START:
                    if (Utils.isNetworkAvailable(context)) {
                        new SplashShopMetaTask(context, handler).execute();
                    } else {
                        showRetryDialog(getString(R.string.nointernet), getString(R.string.noInternetMessage));
                    }
                    break;
                case 50:
                    // The settings are stored now, so the splash shows the shop's own look.
                    showSplash();
                    new GetAllProducts(context, handler).execute();
                    break;
                case 710:
                    new SideImageTask().execute();
                    break;
                case 777:
                    showRetryDialog(getString(R.string.splash_error_title), getString(R.string.splash_error_message));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        preferenceHelper = new PreferenceHelper(this);
        new FontStyle(this);
        handler.setapplictaionContext(this);
        rlSplash = (RelativeLayout) findViewById(R.id.rlSplash);
        ivSplashImage = (ImageView) findViewById(R.id.ivSplashImage);
        ivSplashLogo = (ImageView) findViewById(R.id.ivSplashLogo);
        ivSplashWatermark = (ImageView) findViewById(R.id.ivSplashWatermark);
        tvSplashAppName = (TextView) findViewById(R.id.tvSplashAppName);
        tvSplashAppName.setTypeface(FontStyle.lightFont);
        // What an earlier sync stored is shown at once; message 50 shows the fresh settings.
        showSplash();
        handler.sendEmptyMessage(START);
    }

    /**
     * Applies the stored splash type, logo, background colour and watermark.
     */
    private void showSplash() {
        String prefix = StaticConstant.isDemoActive ? "D" : "";
        String splashType = preferenceHelper.getPreference(prefix + "splashtype");
        String logoUrl = preferenceHelper.getPreference(prefix + "splashlogourl");
        // SplashShopMetaTask keeps only the type and logo apart for demo mode.
        String bgColor = preferenceHelper.getPreference("bgcolor").trim();
        String watermark = preferenceHelper.getPreference("watermark");
        String whiteLabel = preferenceHelper.getPreference("iswhitelabel");
        CustomLogger.showLog("splash", "type : " + splashType + " logo : " + logoUrl + " bg : " + bgColor);

        if (bgColor.length() != 0) {
            try {
                rlSplash.setBackgroundColor(Color.parseColor(bgColor));
            } catch (IllegalArgumentException e) {
                CustomLogger.showLog("splash", "bad background colour : " + bgColor);
            }
        }

        ivSplashImage.setVisibility(View.GONE);
        ivSplashLogo.setVisibility(View.GONE);
        tvSplashAppName.setVisibility(View.GONE);
        switch (splashType) {
            case "1":
                tvSplashAppName.setText(preferenceHelper.getPreference(StaticConstant.Hash.Appname));
                tvSplashAppName.setVisibility(View.VISIBLE);
                break;
            case "2":
                showImage(ivSplashLogo, logoUrl);
                break;
            case "3":
                showImage(ivSplashImage, logoUrl);
                break;
            default:
                showImage(ivSplashLogo, StaticConstant.isDemoActive ? StaticConstant.imageUrl : "");
                break;
        }

        // White-label shops show no "powered by" watermark.
        if (whiteLabel.equals("1")) {
            ivSplashWatermark.setVisibility(View.GONE);
        } else {
            ivSplashWatermark.setVisibility(View.VISIBLE);
            ivSplashWatermark.setImageResource(watermark.equals("dark") ? R.drawable.dark_watermark : R.drawable.light_watermark);
        }
    }

    /**
     * Shows the image at url, or the app icon when there is no url.
     */
    private void showImage(ImageView imageView, String url) {
        imageView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.ic_launcher);
        } else {
            StaticConstant.getInstance(context).load(url).into(imageView);
        }
    }

    /**
     * The offline-dialog pattern of the app: Yes starts the sync over, No leaves.
     */
    private void showRetryDialog(String title, String message) {
        new MaterialDialog.Builder(context)
                .theme(Theme.LIGHT)
                .title(title)
                .content(message)
                .positiveColorRes(R.color.appaccentcolor)
                .negativeColorRes(R.color.appaccentcolor)
                .typeface(FontStyle.mediumFont, FontStyle.thinFont)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        handler.sendEmptyMessage(START);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        finish();
                    }
                }).show();
    }

    /**
     * Starts the drawer screen with no extras, so it opens the entry saved as itemCounter.
     */
    private void openDrawer() {
        startActivity(new Intent(context, SlidingActivity.class));
        finish();
    }

    /**
     * Downloads the drawer logo (pref "urlside") into the "sideimage" file the drawer header
     * reads, then opens the drawer screen.
     */
    private class SideImageTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            String url = preferenceHelper.getPreference("urlside");
            if (!TextUtils.isEmpty(url)) {
                try {
                    InputStream inputStream = Utils.getGZipDataStream(context, url);
                    if (inputStream != null) {
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        if (bitmap != null) {
                            Utils.saveToInternalStorage(context, bitmap, "sideimage");
                        }
                    }
                } catch (Exception e) {
                    CustomLogger.showLog("splash", "drawer logo not saved : " + e.toString());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            openDrawer();
        }
    }
}
