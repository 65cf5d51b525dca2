package com.solberix.apptuse.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.infographics.IAnalyticsMain;
import com.solberix.apptuse.staticconstant.StaticConstant;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Static helpers: network state and requests, request URLs, option-value strings, colours,
 * screen and list sizes, and the images kept in the app's private files.
 */
public class Utils {

    private static final String TAG = "Utils";
    private static final int TIMEOUT_MS = 30000;
    /** Separator of the option values of a variant. */
    private static final String OPTION_SEPARATOR = ":;";
    private static final String DEFAULT_DARK_COLOR = "#FF2B2B2B";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * @return the MD5 of the UTF-8 bytes as 32 lower-case hex digits
     */
    public static String md5Java(String message) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(message.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            CustomLogger.showLog(TAG, "md5 failed : " + e.getMessage());
            return "";
        }
    }

    public static int dpToPx(int dp, Resources resources) {
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    /**
     * @param timestamp the update time as stored by DatabaseHelper (epoch milliseconds)
     * @return milliseconds since then; Long.MAX_VALUE when the time cannot be read
     */
    public static long timeDuration(String timestamp) {
        try {
            return System.currentTimeMillis() - Long.parseLong(timestamp.trim());
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    /**
     * @return the shop's stored currency code, or "" when none is stored
     */
    public static String getCurrency(Context context) {
        return new PreferenceHelper(context).getPreference("currency_code");
    }

    /**
     * Splits an option-values string; empty values, trailing ones included, are kept.
     */
    public static String[] convertStringToArray(String values) {
        if (values == null) {
            return new String[0];
        }
        return values.split(OPTION_SEPARATOR, -1);
    }

    /** The inverse of {@link #convertStringToArray(String)}. */
    public static String convertArrayToString(String[] values) {
        return TextUtils.join(OPTION_SEPARATOR, values);
    }

    /**
     * @return base + "?app_id=..&platform=android", then the stored catalogue hash when there is
     * one, then the payload when it is not empty
     */
    public static String buildUrl(String base, String payload, Context context) {
        String hashKey = new PreferenceHelper(context).getPreference("hash_key");
        StringBuilder url = new StringBuilder(base);
        url.append("?app_id=").append(enc(StaticConstant.appId)).append("&platform=android");
        if (hashKey.length() != 0) {
            url.append("&hash_key=").append(enc(hashKey));
        }
        if (payload != null && payload.length() != 0) {
            url.append('&').append(payload);
        }
        return url.toString();
    }

    /**
     * @return the meta request's payload: the content and settings timestamps last stored (the
     * "D" keys in demo mode), so the server can leave out what has not changed, and the usage
     * counters, which the sync clears once it succeeds
     */
    public static String genratePayloadHash(Context context) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        String prefix = StaticConstant.isDemoActive ? "D" : "";
        return "appcontentkey=" + enc(preferenceHelper.getPreference(prefix + "appcontentkey"))
                + "&appsettingskey=" + enc(preferenceHelper.getPreference(prefix + "appsettingskey"))
                + "&" + IAnalyticsMain.getPayload();
    }

    public static String genrateProductIdPayload(Context context, String productId) {
        return "product_id=" + enc(productId);
    }

    private static String enc(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * GETs the URL asking for gzip.
     *
     * @return the body, unzipped when the server zipped it; null on failure or a non-2xx answer
     */
    public static InputStream getGZipDataStream(Context context, String url) {
        try {
            HttpURLConnection connection = open(url);
            connection.setRequestProperty("Accept-Encoding", "gzip");
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                CustomLogger.showLog(TAG, "GET " + url + " answered " + code);
                connection.disconnect();
                return null;
            }
            InputStream in = connection.getInputStream();
            if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            return in;
        } catch (IOException e) {
            CustomLogger.showLog(TAG, "GET " + url + " failed : " + e.getMessage());
            return null;
        }
    }

    /**
     * POSTs the pairs as a form through the given client.
     *
     * @return the answer's body, or "" on failure
     */
    public static String sendDataToServer(List<NameValuePair> pairs, String url, DefaultHttpClient client) {
        try {
            HttpPost post = new HttpPost(url);
            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            HttpResponse response = client.execute(post);
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
            CustomLogger.showLog(TAG, "POST " + url + " failed : " + e.getMessage());
            return "";
        }
    }

    /**
     * GETs the URL (https or http).
     *
     * @return the body, also of an error answer; "" when nothing could be read
     */
    public static String sendDataToServerHttpsGet(String url) {
        try {
            HttpURLConnection connection = open(url);
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
                    : connection.getErrorStream();
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            connection.disconnect();
            return body.toString("UTF-8");
        } catch (IOException e) {
            CustomLogger.showLog(TAG, "GET " + url + " failed : " + e.getMessage());
            return "";
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new java.net.URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    /** Screen width in pixels. */
    public static int widthDevice(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int heightDevice(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @return the height in pixels of all the list's rows (headers and footers included) and the
     * dividers between them, each row measured at the list's width; 0 without an adapter
     */
    public static int getListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int count = adapter.getCount();
        int height = 0;
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, heightSpec);
            height += item.getMeasuredHeight();
        }
        if (count > 1) {
            height += listView.getDividerHeight() * (count - 1);
        }
        return height;
    }

    /** Makes the list exactly as tall as its rows. */
    public static void setListViewHeightBasedOnChildrenList(ListView listView) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = getListViewHeight(listView);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * @return the colour with each RGB channel scaled by (1 - factor), as "#AARRGGBB"; a dark
     * grey when the colour cannot be read
     */
    public static String darkColor(String color, float factor) {
        try {
            int c = Color.parseColor(color.trim());
            float keep = 1 - factor;
            return String.format("#%02X%02X%02X%02X", Color.alpha(c),
                    Math.round(Color.red(c) * keep), Math.round(Color.green(c) * keep),
                    Math.round(Color.blue(c) * keep));
        } catch (RuntimeException e) {
            return DEFAULT_DARK_COLOR;
        }
    }

    /** Decodes the stored image with the given options (e.g. only its bounds). */
    public static void SetMetricsImages(Context context, String name, BitmapFactory.Options options) {
        BitmapFactory.decodeFile(new File(context.getFilesDir(), name).getAbsolutePath(), options);
    }

    /**
     * @return the image stored under the name, or null if there is none
     */
    public static Bitmap loadImageFromStorage(Context context, String name) {
        return BitmapFactory.decodeFile(new File(context.getFilesDir(), name).getAbsolutePath());
    }

    /** Stores the image as a PNG under the name in the app's private files. */
    public static void saveToInternalStorage(Context context, Bitmap bitmap, String name) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(context.getFilesDir(), name));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            CustomLogger.showLog(TAG, "saving " + name + " failed : " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    CustomLogger.showLog(TAG, "closing " + name + " failed : " + e.getMessage());
                }
            }
        }
    }
}
