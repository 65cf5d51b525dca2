package com.solberix.apptuse.slide;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solberix.apptuse.R;
import com.solberix.apptuse.helper.CustomLogger;

/**
 * Fragment for the "html" module: shows the HTML from its arguments ("dataText", titled "name")
 * in a WebView; links open in the browser.
 */
public class HTMLFragmentSlide extends Fragment {

    /**
     * Static so backpressed can reach it; it holds the view of the most recently created instance.
     */
    private static WebView webHtml;
    private String fragmentName;

    /**
     * Goes back in the WebView's history when it has any; otherwise the whole process is killed,
     * as ATFragmentSlide does.
     */
    public static void backpressed() {
        if (webHtml.canGoBack()) {
            webHtml.goBack();
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_html_slide, container, false);
        webHtml = (WebView) view.findViewById(R.id.webHtml);

        Bundle bun = getArguments();
        String html = bun.getString("dataText");
        fragmentName = bun.getString("name");
        CustomLogger.showLog("Alpha", "html : " + "\n" + html);

        webHtml.getSettings().setJavaScriptEnabled(true);
        webHtml.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });
        // The asset base URL lets the page use the app's fonts and images from assets.
        webHtml.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
        MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
        MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
        itemDisplayMenu.setVisible(false);
        itemSortMenu.setVisible(false);
        itemSearchMenu.setVisible(false);
        SlidingActivity.setTvAppName(fragmentName);
    }
}
