/*
 * Lists the subcategories of one category from the local database and opens the next screen when a
 * row is tapped, reporting each screen start to Google Analytics and Flurry. onCreate reads the
 * tracking keys from preferences, and onStart and onStop open and close the analytics sessions.
 * onCreateView takes the parent id from bundleCategory, or keeps 0 when it is null. It loads the
 * child rows, drops those without products if a preference asks for it, and builds the adapter. A
 * tap counts the chosen category's children and starts LoadActivity through
 * SlidingActivity.startNew.
 */
package com.solberix.apptuse.slide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.adapter.CategoryListViewAdapter;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.pojo.CatHolder;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragmentSlide extends Fragment implements
        View.OnClickListener {
    /**
     * The same key names the category title in the incoming bundle and in both outgoing bundles.
     */
    final String CATEGORY_NAME_KEY = "name";
    int category_id = 0;
    String category_name = "";
    String category_level = "";
    private ListView lsCategory;
    CategoryListViewAdapter listAdapter;
    private Cursor cursorCategory;
    Context context;
    Bundle bundleCategory;
    /**
     * Static, so every instance shares it. Each onCreateView replaces it, and the click listener
     * reads whichever list is current when the tap happens.
     */
    private static List<CatHolder> list = new ArrayList<>();
    PreferenceHelper preferenceHelper;
    DatabaseHelper databaseHelper;
    /**
     * Both keys are read from preferences in onCreate, before onStart passes them to the trackers.
     */
    private String appKeyFlurry = "", appKeyGoogleAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = new PreferenceHelper(getActivity());
        appKeyGoogleAnalytics = preferenceHelper
                .getPreference("android_ga_code");
        appKeyFlurry = preferenceHelper
                .getPreference("android_flurry_code");
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any exception from the tracking calls is caught here, so analytics setup cannot stop the
        // screen from starting.
        try {
            GoogleAnalytics.getInstance(getActivity()).reportActivityStart(
                    getActivity());

            // The cast requires the application object to be a UIApplication. The tracker is
            // looked up by the app tracker name and the stored GA code.
            Tracker tracker = ((UIApplication) getActivity().getApplication())
                    .getTracker(
                            UIApplication.TrackerName.APP_TRACKER,
                            appKeyGoogleAnalytics);
            tracker.setScreenName("Category Screen");
            tracker.enableAdvertisingIdCollection(true);
            tracker.send(new HitBuilders.AppViewBuilder().build());

            FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
            FlurryAgent.logEvent("Category Screen");
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity())
                .reportActivityStop(getActivity());
        FlurryAgent.onEndSession(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_category, container,
                false);
        preferenceHelper = new PreferenceHelper(getActivity());
        databaseHelper = DatabaseHelper.getInstance(getActivity());
        context = getActivity();
        lsCategory = (ListView) view.findViewById(R.id.lvCategory);
        lsCategory.setVisibility(View.VISIBLE);
        CustomLogger.showLog("Category", "Inside Category Page");

        // Without a bundle, category_id stays 0, so the query below asks for the children of id 0,
        // which the log treats as the root level.
        if (bundleCategory == null) {
            CustomLogger.showLog("Category", "bundle is null ");
            CustomLogger.showLog("Category",
                    " root cursor with parent count 0 ");
        } else {
            category_id = bundleCategory.getInt("category_id");
            category_name = bundleCategory.getString(CATEGORY_NAME_KEY);
        }

        // A fresh list for each view creation, so rows from an earlier build do not carry over.
        list = new ArrayList<>();

        // The id is passed as a string; for example, category_id 12 becomes "12".
        cursorCategory = databaseHelper.getSubCategories("" + category_id);
        CustomLogger.showLog("Category", " dmsjnhfrl,bwhdkfjhnbasjudnhfkljiuands; Catergory count : " + cursorCategory.getCount());

        int count = 0;
        if (cursorCategory != null) {
            count = cursorCategory.getCount();
        }

        if (count != 0) {

            // when set, categories without products are left out
            if (preferenceHelper.getPreference("no_products_hidden").equals(
                    "1")) {
                // The preference value must be non-null, since equals is called on it. Any value
                // other than "1" takes the branch that keeps every row. This branch makes one
                // extra product-count query for each child category.
                for (int i = 0; i < cursorCategory.getCount(); i++) {

                    // Columns are looked up by name on each row; category_id is read as a string
                    // and kept that way in CatHolder.
                    cursorCategory.moveToPosition(i);
                    String catid = cursorCategory.getString(cursorCategory
                            .getColumnIndex("category_id"));
                    String catName = cursorCategory.getString(cursorCategory
                            .getColumnIndex("name"));

                    int productCount = databaseHelper.getProductCount(catid);
                    if (productCount != 0)
                        list.add(new CatHolder(catName, catid));

                }

            } else {
                for (int i = 0; i < cursorCategory.getCount(); i++) {

                    cursorCategory.moveToPosition(i);
                    String catid = cursorCategory.getString(cursorCategory.getColumnIndex("category_id"));
                    String catName = cursorCategory.getString(cursorCategory.getColumnIndex("name"));

                    list.add(new CatHolder(catName, catid));

                }
            }
        } else {
            // With no rows, the adapter receives null instead of an empty list.
            list = null;
        }

        CustomLogger.showLog("Category", "setAdapterCategory() Cursor count :   " + cursorCategory.getCount());
        // Closed only after every row has been copied into CatHolder objects, so nothing later
        // reads the cursor.
        cursorCategory.close();

        listAdapter = new CategoryListViewAdapter(getActivity(), list);

        // onCreateView already runs on the UI thread, so runOnUiThread runs this assignment at
        // once rather than queuing it.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                lsCategory.setAdapter(listAdapter);
            }
        });

        lsCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // position indexes the static list built above.
                CatHolder cat = list.get(position);

                int count = databaseHelper.getCategoryCount((cat
                        .getCategoryId()));
                CustomLogger.showLog("bundlelog", "onclick  in else part : heloo : "
                        + count);

                // A child count of 0 marks a leaf. Its id goes under category_id with
                // fragmentToLoad 3001; otherwise the id goes under load with 3002, so the target
                // screen reads a different key in each case.
                if (count == 0) {

                    Bundle b = new Bundle();
                    // parseInt throws NumberFormatException if the stored id is not a decimal
                    // integer.
                    b.putInt("category_id",
                            Integer.parseInt(cat.getCategoryId()));
                    b.putString("category", "category");
                    // replaceAll turns each &amp; entity back into &; for example, "Tea &amp;
                    // Coffee" becomes "Tea & Coffee".
                    String categoryName = cat.getCategoryname().replaceAll(
                            "&amp;", "&");
                    b.putString(CATEGORY_NAME_KEY, categoryName);
                    b.putInt("fragmentToLoad", 3001);
                    Intent intent = new Intent(getActivity(),
                            LoadActivity.class);
                    intent.putExtra("bundle", b);
                    ((SlidingActivity) getActivity()).startNew(intent);

                } else {

                    Bundle bunhome = new Bundle();
                    bunhome.putInt("load",
                            Integer.parseInt(cat.getCategoryId()));

                    String categoryName = cat.getCategoryname().replaceAll(
                            "&amp;", "&");
                    bunhome.putString(CATEGORY_NAME_KEY, categoryName);
                    bunhome.putInt("fragmentToLoad", 3002);
                    Intent intent = new Intent(getActivity(),
                            LoadActivity.class);
                    intent.putExtra("bundle", bunhome);
                    ((SlidingActivity) getActivity()).startNew(intent);

                }

            }
        });

        return view;
    }

    @Override
    public void onClick(View v) {
        // No view id has a case, so every click reaches default and does nothing.
        int id = v.getId();
        switch (id) {

            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
        MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
        MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
        itemDisplayMenu.setVisible(false);
        itemSortMenu.setVisible(false);
        itemSearchMenu.setVisible(false);
        // The title is the fixed category string resource, not the category name from the bundle.
        String categoryString = getString((R.string.category));

        SlidingActivity.setTvAppName(categoryString);

    }

}
