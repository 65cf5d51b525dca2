/*
 * Shows a drill-down list of categories from the local database and tracks the path walked as a
 * stack of id/name pairs. loadList fills the ListView with the children of one category id.
 * Tapping an entry either pushes it and reloads with its children, or, when getCategoryCount
 * returns 0, saves the path to preferences and passes the id to LoadActivity.homeFragment. The up
 * button pops the stack through redirectOne, or leaves for SlidingActivity once one level or none
 * remains. The static helpers share the list view, header, stack and helpers, which onCreateView
 * and setCustomActionBar must set before loadList or setAppname runs.
 */
package com.solberix.apptuse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.solberix.apptuse.adapter.CategoryListViewAdapter;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.pojo.CatHolder;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class CategoryFragment extends Fragment {

    static final String CATEGORY_NAME_KEY = "name";
    /**
     * The navigation path: the bottom is the first category entered and the top is the one shown.
     * It is static so redirectOne and the preference helpers can reach it.
     */
    static Stack<CatHolder> listCat = new Stack<CatHolder>();
    static Context context;
    static DatabaseHelper databaseHelper;
    static CategoryListViewAdapter listAdapter;
    private static ListView lsCategory;
    private static PreferenceHelper preferenceHelper;
    private static TextView tvAppHeader;
    /**
     * The entries currently shown. The click listener indexes it by list position, so it must be
     * the same list the adapter was built from.
     */
    private static List<CatHolder> list = new ArrayList<CatHolder>();
    ActionBar actionBar;
    /**
     * "0" is the root id used when no bundle arrives, so loadList then shows the top-level
     * categories.
     */
    String category_id = "0";
    String category_name = "";
    String category_level = "";
    Bundle bundleCategory;
    private String appKeyFlurry = "";
    private String appKeyGoogleAnalytics;
    private Cursor cursorCategory;

    /**
     * Reads the subcategories of category_id, builds CatHolder entries and installs a new adapter.
     * When the "no_products_hidden" preference is "1", children with a product count of 0 are
     * skipped. For example, children 4 (3 products) and 5 (no products) show only 4.
     */
    private static void loadList(String category_id) {
        Cursor cursor = databaseHelper.getSubCategories("" + category_id);
        list = new ArrayList<CatHolder>();
        // A null cursor counts as empty, and an empty result sets list to null, which is then
        // passed to the adapter.
        int count = (cursor == null) ? 0 : cursor.getCount();
        if (count != 0) {
            if (preferenceHelper.getPreference("no_products_hidden").equals("1")) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String catid = cursor.getString(cursor.getColumnIndex("category_id"));
                    String catName = cursor.getString(cursor.getColumnIndex(CATEGORY_NAME_KEY));
                    int productCount = databaseHelper.getProductCount(catid);

                    if (productCount != 0) {
                        list.add(new CatHolder(catName, catid));
                    }
                }
            } else {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String catid = cursor.getString(cursor.getColumnIndex("category_id"));
                    String catName = cursor.getString(cursor.getColumnIndex(CATEGORY_NAME_KEY));
                    list.add(new CatHolder(catName, catid));
                }
            }
        } else {
            list = null;
        }
        // The cursor is closed only after every row is copied, since CatHolder keeps plain
        // strings.
        if (cursor != null) {
            cursor.close();
        }
        CustomLogger.showLog("Category", "setAdapterCategory() Cursor count :   " + count);
        listAdapter = new CategoryListViewAdapter(context, list);
        ((LoadActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lsCategory.setAdapter(listAdapter);
            }
        });
        lsCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final CatHolder cat = list.get(position);
                // getCategoryCount separates leaves from branches: 0 opens the products view, and
                // any other count drills down.
                int count = databaseHelper.getCategoryCount(cat.getCategoryId());
                CustomLogger.showLog("bundlelog", "onclick  in else part : heloo : "+ count+"");
                if (count == 0) {

                    Bundle b = new Bundle();
                    // The id is sent as an int, so parseInt throws if a category id is not
                    // numeric. "&amp;" in names is turned back into "&" for display.
                    b.putInt("category_id", Integer.parseInt(cat.getCategoryId()));
                    b.putString("category", "category");
                    String categoryName = cat.getCategoryname().replaceAll("&amp;","&");
                    b.putString(CATEGORY_NAME_KEY, categoryName);
                    CustomLogger.showLog("Category", "category_id on sending data : " + cat.getCategoryId());
                    // The path is saved before leaving so onCreateView can rebuild the stack when
                    // the user returns with a bundle.
                    setListPref();
                    LoadActivity.homeFragment(b);
                } else {
                    String category_id = cat.getCategoryId();
                    String categoryName = cat.getCategoryname().replaceAll("&amp;","&");
                    CatHolder subCategory = new CatHolder(categoryName, category_id);
                    // Pushing before loadList keeps the stack top equal to the list shown, and the
                    // header is then set to that name.
                    listCat.push(subCategory);
                    loadList(category_id);
                    setAppname(categoryName);
                }
            }
        });
    }

    /**
     * With several levels, drops the top and reloads the new top. For example, the stack Food >
     * Fruit > Apples pops Apples and shows Fruit's children. With one level, pops it and reloads
     * that same category, leaving the stack empty. An empty stack would make pop throw, and
     * onOptionsItemSelected calls this only with two or more levels.
     */
    public static void redirectOne() {

        int depth = listCat.size();
        CatHolder catHolder = new CatHolder();
        if (depth == 1) {
            catHolder = listCat.pop();
        } else {
            catHolder = listCat.pop();
            catHolder = listCat.peek();
        }
        int size = listCat.size();

        String catid = catHolder.getCategoryId();
        String categoryName = catHolder.getCategoryname();

        CustomLogger.showLog("leo", size + " :  redirect  : cat id :  " + catid + " name : " + categoryName);

        loadList(catid);
        setAppname(categoryName);

    }

    /**
     * Depends on tvAppHeader having been set by setCustomActionBar.
     */
    static void setAppname(String name) {
        tvAppHeader.setText(name);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = new PreferenceHelper(getActivity());
        // The analytics keys are read once here and used in onStart.
        appKeyGoogleAnalytics = preferenceHelper.getPreference("android_ga_code");
        appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
        setHasOptionsMenu(true);
    }


    @Override
    public void onStart() {
        super.onStart();
        // flagCat is raised on every start, as it also is in onAttach and onCreateView.
        LoadActivity.flagCat = true;
        try {
            // The Google Analytics and Flurry sessions start here and are closed in onStop.
            GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
            Tracker tracker = ((UIApplication) getActivity().getApplication()).getTracker(UIApplication.TrackerName.APP_TRACKER, appKeyGoogleAnalytics);
            tracker.setScreenName("Category Screen ");
            tracker.enableAdvertisingIdCollection(true);
            tracker.send(new HitBuilders.AppViewBuilder().build());
            FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
            FlurryAgent.logEvent("Category Screen android");
        } catch (Exception e) {
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
        FlurryAgent.onEndSession(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        LoadActivity.flagCat = true;
        // onAttach runs before onCreateView, so the bundleCategory set here decides whether
        // onCreateView restores a path or shows the root.
        if (LoadActivity.getBundle() == null) {
            setCustomActionBar(0);
        } else {

            bundleCategory = LoadActivity.getBundle();
            // The category id comes from the "load" int key; a missing key gives 0, the root.
            category_id = "" + bundleCategory.getInt("load");
            category_name = bundleCategory.getString(CATEGORY_NAME_KEY);
            CustomLogger.showLog("Category", "on attach : Category Id : " + category_id);
            setCustomActionBar(1);
        }

        super.onAttach(activity);
    }

    /**
     * Title mode 0 shows the generic category title, and any other value shows category_name. The
     * back arrow is tinted by multiplying it with the configured top text colour.
     */
    public void setCustomActionBar(int titleMode) {
        actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setCustomView(R.layout.crow_actionbar_subcategory);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        drawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
        actionBar.setHomeAsUpIndicator(drawable);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.ColorConfig.topBg)));
        View crowActionBar = actionBar.getCustomView();
        // The header is stored statically so the static navigation methods can change the title.
        tvAppHeader = (TextView) crowActionBar.findViewById(R.id.tvAppName);
        tvAppHeader.setTextColor(Color.parseColor(StaticConstant.ColorConfig.top_text));
        tvAppHeader.setTypeface(FontStyle.lightFont);
        String categoryString = getString(R.string.category);
        if (titleMode == 0){
            tvAppHeader.setText(categoryString);
        } else{
            tvAppHeader.setText(category_name);
        }
        crowActionBar.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.topBg));
        tvAppHeader.setVisibility(View.VISIBLE);
        actionBar.setCustomView(crowActionBar);
        actionBar.show();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        preferenceHelper = new PreferenceHelper(getActivity());
        databaseHelper = DatabaseHelper.getInstance(getActivity());
        context = getActivity();

        lsCategory = (ListView) view.findViewById(R.id.lvCategory);
        lsCategory.setVisibility(View.VISIBLE);
        CustomLogger.showLog("Category", "Inside Category Page");

        // The static stack may still hold an earlier instance's path, so it is emptied before
        // being rebuilt from preferences or the bundle.
        listCat.removeAllElements();
        CustomLogger.showLog("Category", "Inside Category Page");
        LoadActivity.flagCat = true;
        if (bundleCategory == null) {
            setCustomActionBar(0);
            CustomLogger.showLog("Category", " bundle is null ");
            CustomLogger.showLog("Category", " root cursor with parent count 0 ");
        } else {
            // A non-empty saved path takes priority over the bundle, and the stack top then gives
            // the category to show.
            if (preferenceHelper.containsPreference(StaticConstant.listcat) && !preferenceHelper.getPreference(StaticConstant.listcat).equals("")) {
                getListpref();
                category_id = listCat.peek().getCategoryId();
                category_name = listCat.peek().getCategoryname();
            } else {
                category_id = String.valueOf(bundleCategory.getInt("load"));
                category_name = bundleCategory.getString(CATEGORY_NAME_KEY);
                // Without a saved path, the stack starts with only the bundle's category.
                listCat.push(new CatHolder(category_name, category_id));
            }
            setCustomActionBar(1);
        }
        loadList(category_id);
        return view;
    }

    // Serializes the category stack, top first, as "[id :#: name] <#> [id :#: name]"
    private static String setListPref() {
        String str = "";
        // Index size-1 is the stack top. For example, bottom 3 "Food" and top 7 "Fruit" give "[7
        // :#: Fruit] <#> [3 :#: Food]", which is both returned and saved under
        // StaticConstant.listcat.
        for (int i = listCat.size() - 1; i >= 0; i--) {
            CatHolder cat = listCat.get(i);
            str += "[" + cat.getCategoryId() + " :#: " + cat.getCategoryname() + "]";
            if (i != 0) {
                str += " <#> ";
            }
        }

        CustomLogger.showLog("Alpha", "Category list : " + str);
        preferenceHelper.savePrefernce(StaticConstant.listcat, str);
        return str;
    }

    /**
     * Reverses setListPref: it splits on "<#>", strips the brackets, splits each entry on ":#:"
     * and pushes the entries from last to first. The bottom category is pushed first, so the saved
     * top ends up on top again. It adds to listCat without clearing it, so callers must empty the
     * stack first, as onCreateView does.
     */
    public static void getListpref() {
        String str = preferenceHelper.getPreference(StaticConstant.listcat);
        String exp = "<#>";
        String[] entries = str.split(exp);
        CustomLogger.showLog("categoryname", " length of astr : " + (entries.length - 1));
        for (int i = entries.length - 1; i >= 0; i--) {
            // Each entry must contain ":#:", or reading item[1] goes out of range.
            String item[] = entries[i].replace("[", "").replace("]", "").split(":#:");
            CustomLogger.showLog("categoryname", " id : " + item[0].trim() + " \t  name : " + item[1].trim());
            listCat.push(new CatHolder(item[1], item[0]));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The stack size picks the action: zero or one level leaves the category screen,
                // and more levels go up one.
                int key = listCat.size();
                CustomLogger.showLog("leo", key + " :  switch key ");
                switch (key) {
                    case 0:
                    case 1:
                        Intent intent = new Intent(getActivity(), SlidingActivity.class);
                        // A value of -1 means the extra is absent, so menu_active and tab_active
                        // are forwarded only when the launching intent carried them. getExtras()
                        // must not return null here.
                        int menu = getActivity().getIntent().getExtras()
                                .getInt("menu_active", -1);
                        if (menu != -1) {
                            intent.putExtra("menu_active", menu);
                        }
                        int tabValue = getActivity().getIntent().getExtras()
                                .getInt("tab_active", -1);
                        if (tabValue != -1) {
                            intent.putExtra("tab_active", tabValue);
                        }
                        // Clearing the saved path makes the next visit start from the bundle
                        // rather than an old stack.
                        preferenceHelper.savePrefernce(StaticConstant.listcat, "");
                        startActivity(intent);
                        getActivity().finish();
                        break;
                    default:
                        redirectOne();
                        break;
                }
                return true;
        }
        // Every item returns true and is reported as handled.
        return true;
    }
}
