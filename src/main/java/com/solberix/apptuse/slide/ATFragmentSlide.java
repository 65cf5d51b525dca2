/*
 * Renders markdown passed in the fragment arguments as styled HTML in a WebView, and hands any
 * link the user follows to an outside app. onCreateView converts the dataText argument with
 * txtmark and wraps it in a page whose style loads a font from the app assets. It then loads the
 * page with an asset base URL. The WebView is kept in a static field, so the activity can send the
 * back key through backpressed, which steps back in the page history or ends the process.
 */
package com.solberix.apptuse.slide;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solberix.apptuse.R;
import com.solberix.apptuse.helper.CustomLogger;
import com.github.rjeschke.txtmark.Processor;

public class ATFragmentSlide extends Fragment {
    static Context context;

    /**
     * Static and replaced by each onCreateView, so backpressed acts on the most recently created
     * view. It requires that onCreateView has run at least once.
     */
    private static WebView webInfo;
    private String fragmentName;
    ActionBar actionBar;

    public static void backpressed() {
        if (webInfo.isFocused() && webInfo.canGoBack()) {
            webInfo.goBack();
        } else {
            // killProcess ends the whole app process, not just this screen.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_at, container, false);
        context = getActivity();
        webInfo = (WebView) view.findViewById(R.id.webInfo);

        Bundle bun = getArguments();
        String info = bun.getString("dataText");
        // The name argument becomes the screen title when the options menu is built.
        fragmentName = bun.getString("name");
        String contentHtml = Processor.process(info, true);


        String headerHtml = "<html><head><style>\n" +
                "@font-face { \n" +
                "    font-family: 'Roboto'; \n" +
                "  \n" +
                "    src: url('file:///android_asset/font/Roboto-Light.ttf');\n" +
                "}\n\n\n" +
                "html, body\n" +
                "{\n" +
                "\tfont-family: 'Roboto' \n" +
                "\tsans-serif;\n" +
                "\tfont-stretch:normal;\n" +
                "\tcolor: #555;\n\n" +
                "\toverflow:hidden !important;\n" +
                "\t\tpadding:10px;\n" +
                "\t\tmargin:0px\n" +
                "}\n\n" +
                "</style></head><body>\n";


        String footerHtml = "</body></html>";
        String finalHTML = headerHtml + contentHtml + footerHtml;
        CustomLogger.showLog("Alpha", "html : " + "\n" + finalHTML);
        webInfo.getSettings().setJavaScriptEnabled(true);
        webInfo.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webInfo.getSettings().setUseWideViewPort(false);
        webInfo.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webInfo.getSettings().setLoadsImagesAutomatically(true);
        webInfo.setWebViewClient(new MyWebViewClient());
        // With this base URL, the @font-face asset path and any relative references in the
        // markdown resolve against the app's assets folder.
        webInfo.loadDataWithBaseURL("file:///android_asset/", finalHTML, "text/html", "UTF-8", null);

        return view;
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            return true;
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The menu passed in must already hold these three items, because findItem returns null
        // for a missing id and setVisible would then fail.
        MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
        MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
        MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
        itemDisplayMenu.setVisible(false);
        itemSortMenu.setVisible(false);
        itemSearchMenu.setVisible(false);
        // Sets the activity's title text to the name argument each time the options menu is built.
        SlidingActivity.setTvAppName(fragmentName);

    }

}
