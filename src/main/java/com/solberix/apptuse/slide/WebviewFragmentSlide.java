package com.solberix.apptuse.slide;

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
 * Fragment for the "webview" and "store_web" modules: loads the "url" argument in a WebView,
 * titled "webname". Links are followed inside the WebView, so back can step through them.
 */
public class WebviewFragmentSlide extends Fragment {

    /**
     * Static so backpressed can reach it; it holds the view of the most recently created instance.
     */
    private static WebView webPage;
    private String fragmentName;

    /**
     * Goes back in the WebView's history when it has any; otherwise the whole process is killed,
     * as ATFragmentSlide does.
     */
    public static void backpressed() {
        if (webPage.canGoBack()) {
            webPage.goBack();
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
        View view = inflater.inflate(R.layout.fragment_webview_slide, container, false);
        webPage = (WebView) view.findViewById(R.id.webPage);

        Bundle bun = getArguments();
        String url = bun.getString("url");
        fragmentName = bun.getString("webname");
        CustomLogger.showLog("Alpha", "webview url : " + url);

        webPage.getSettings().setJavaScriptEnabled(true);
        webPage.getSettings().setDomStorageEnabled(true);
        // A plain client keeps link navigation inside this WebView instead of the browser.
        webPage.setWebViewClient(new WebViewClient());
        webPage.loadUrl(url);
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
