/*
 * Runs a navigation-drawer screen whose entries come from a saved list of app modules, and puts
 * the content fragment for the chosen entry into one container. onCreate loads the theme colours
 * from preferences into StaticConstant.ColorConfig and binds views in init. It then picks the
 * active index from the launching intent or from preferences, and setToolBar builds the drawer
 * header, the filtered list and the toolbar before loadMenu opens the fragment for that index.
 * Views, the menu, the context and the active index are kept in static fields, so fragments can
 * call static helpers such as setFragment, dialCall or CloseDrawer; these work only after onCreate
 * has run. Notification payloads arriving in onCreate or onNewIntent appear in a dialog, and
 * checkFooter decides where the watermark goes based on how tall the drawer list is.
 */
package com.solberix.apptuse.slide;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.solberix.apptuse.DemoControllerActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.adapter.NavListViewAdapter;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.handler.CateHandler;
import com.solberix.apptuse.handler.ContactHandler;
import com.solberix.apptuse.handler.HomeLayoutHandler;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.infographics.IAnalyticsMain;
import com.solberix.apptuse.jsonclass.Appcontent;
import com.solberix.apptuse.jsonclass.DataContent;
import com.solberix.apptuse.jsonclass.HomeLayout;
import com.solberix.apptuse.rate.AppRater;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.twitter.TwitterFragmentSlide;
import com.solberix.apptuse.utils.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Extends the support ActionBarActivity so the layout's Toolbar can serve as the action bar
 * through setSupportActionBar.
 */
public class SlidingActivity extends ActionBarActivity {

    /**
     * Static so CloseDrawer and other static callers can reach the drawer; init reassigns it on
     * every onCreate, so it always refers to the newest instance's layout.
     */
    static DrawerLayout mDrawerLayout;
    private static RelativeLayout rldrawerContainer;
    /**
     * Set in onCreate from the support fragment manager; every setFragment transaction goes
     * through it, so setFragment must not run before onCreate.
     */
    public static FragmentManager fragmentManager;
    private static TextView tvAppName;
    private ActionBarDrawerToggle mDrawerToggle;
    private static SearchView srvSearchView;
    private static Menu menu;
    private static Activity activity;
    private static MenuItem itemSortMenu;
    private static MenuItem itemSearchMenu;
    private static MenuItem itemDisplayMenu;
    private static RelativeLayout rlapplogo;
    private static LinearLayout lltabbaroutside;
    private static MenuItem itemCloseMenu;
    /**
     * Index into StaticConstant.lsNav of the active drawer entry; loadMenu, onBackPressed and
     * startNew all read lsNav at this index, so it must stay inside the list after setList has
     * filtered it.
     */
    public static int Itemcounter;
    private static ListView lsNavDrawer;
    private static PreferenceHelper preferenceHelper;
    String[] mDrawerListItems = null;
    private ImageView ivbarlogo;
    private static NavListViewAdapter navAdapter;
    private static Context context;
    private static DatabaseHelper databaseHelper;
    private Toolbar toolbar;
    /**
     * The one container every module fragment is swapped into by setFragment.
     */
    private static int frameLayoutContainerId = R.id.frameContainer;
    private static List<Fragment> fragments;
    private static ImageView ivInfoSplashPoweredBy;
    private static ImageView ivInfoSplashPoweredByOut;

    /**
     * Returns the display-type item captured in onCreateOptionsMenu; it is null until the menu has
     * been inflated.
     */
    public static MenuItem getItemDisplayMenu() {
		return itemDisplayMenu;
	}

	public static void setItemDisplayMenu(MenuItem itemDisplayMenu) {
		SlidingActivity.itemDisplayMenu = itemDisplayMenu;
	}

	public static MenuItem getItemSortMenu() {
		return itemSortMenu;
	}

	public static void setItemSortMenu(MenuItem itemSortMenu) {
		SlidingActivity.itemSortMenu = itemSortMenu;
	}

	/**
	 * True while the search field is expanded; set by the search click listener and cleared on
	 * close and on each menu inflation.
	 */
	private static boolean flagSearch;

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // The footer check runs again on every focus change, because the list height it compares
        // with the device height depends on the rows that have been laid out.
        super.onWindowFocusChanged(hasFocus);
        checkFooter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sliding);
        // context and activity are static and shared by the static helpers below; each new
        // instance overwrites them.
        context = this;
        activity = this;
        databaseHelper = DatabaseHelper.getInstance(this);
        preferenceHelper = new PreferenceHelper(this);
        new FontStyle(this);
        // Counts a launch in the app analytics before any view setup.
        UIApplication.analytics.startLaunchCount();
        fragmentManager = getSupportFragmentManager();
        String val = preferenceHelper.getPreference("tintColor");
        CustomLogger.showLog("india", "Color : " + val);
        // Colour strings are trimmed before they are stored, since they are later passed to
        // Color.parseColor, which expects a bare hex value or colour name.
        StaticConstant.ColorConfig.tintedColor = val.trim();
        String topBarVal = preferenceHelper.getPreference(StaticConstant.ColorConfig.TopBg);
        topBarVal = topBarVal.trim();
        CustomLogger.showLog("india", "Color topbg : " + topBarVal);
        StaticConstant.ColorConfig.topBg = topBarVal;
        String sideBarVal = preferenceHelper.getPreference(StaticConstant.ColorConfig.SbBg);
        CustomLogger.showLog("india", "Color sidebarbanner : " + topBarVal);
        sideBarVal = sideBarVal.trim();
        StaticConstant.ColorConfig.sbBg = sideBarVal;
        // The drawer is built only when init bound every view and returned 1.
        if (init() == 1) {
            Bundle bundle = getIntent().getExtras();
            try {
                if (bundle != null) {
                    int defaultItemCounter = 0;
                    // A menu_active extra, put there by startNew, restores the entry that was
                    // open; with extras but no such key, the default 0 applies. The int is turned
                    // into a String and parsed back, which gives the same value.
                    String menuActive = String.valueOf(bundle.getInt("menu_active", defaultItemCounter));
                    // The tab index is read here but only logged.
                    String tabActive = String.valueOf(bundle.getInt("tab_active", defaultItemCounter));
                    CustomLogger.showLog("leo", tabActive + " inside slide " + menuActive);
                    Itemcounter = Integer.parseInt(menuActive);
                } else {
                    CustomLogger.showLog("leo", " inside else itemcounter is 0 ");
                    // Without extras, the index saved under itemCounter is used. The catch falls
                    // back to it as well, and since that parse is outside any try, the preference
                    // must hold a number.
                    Itemcounter = Integer.parseInt(preferenceHelper.getPreference("itemCounter"));
                }
            } catch (Exception ex) {
                CustomLogger.showLog("leo", " inside exception itemcounter is 0 :  " + ex.getMessage());
                Itemcounter = Integer.parseInt(preferenceHelper.getPreference("itemCounter"));
            }
            setToolBar();
        }
        AppRater.init(this);
        // The default dialog title is the app name; a title key in the payload replaces it.
        titleToAlert = getString(R.string.app_name);
        try {
            String key = "";
            String lastExtraValue = key;
            // With no extras, getExtras returns null and the keySet call throws, so the catch
            // returns early and no dialog appears.
            Bundle extras = getIntent().getExtras();
            // The for header's update clause logs each key and value after the body has read it;
            // when the loop ends, lastExtraValue holds the value of the last key visited, and it is
            // then used as an extra name.
            for (Iterator<String> iterator = extras.keySet().iterator(); iterator.hasNext(); Log.d("notification", "inside tabActivity : " + key + " : " + extras.getString(key))) {
                key = iterator.next();
                lastExtraValue = extras.getString(key);
            }

            String channel = getIntent().getStringExtra(lastExtraValue);
            CustomLogger.showLog("notification", "inside tabActivity  bundle contaidsfadfns alert Key : " + channel);
            // The notification payload is a JSON string under the com.parse.Data extra. Only its
            // alert and title keys are kept, matched without regard to case, so if two keys differ
            // only in case, the later one overrides.
            JSONObject json = new JSONObject(getIntent().getExtras().getString("com.parse.Data"));
            for (Iterator<String> itr = json.keys(); itr.hasNext(); ) {
                String key1 = itr.next();
                if (key1.equalsIgnoreCase("alert"))
                    messageToAlert = json.getString(key1);
                if (key1.equalsIgnoreCase("title"))
                    titleToAlert = json.getString(key1);
                Log.d("notification", "..." + key1 + " => " + json.getString(key1));
            }

        } catch (Exception e) {
            CustomLogger.showLog("notification", "error");
            return;
        }

        // The dialog appears only when the payload carried a non-empty alert.
        if (!TextUtils.isEmpty(messageToAlert))
            showAlertDialog();
    }

    /**
     * Resets the stored demo app settings to their defaults, then starts DemoControllerActivity;
     * finish removes this screen so back does not return to it.
     */
    private static void logout(final Activity activity) {
        preferenceHelper.saveName("appidKey", "");
        preferenceHelper.savePrefernce("imageUrlDemoURLICON", "");
        preferenceHelper.savePrefernce("Dbgcolor", "");
        preferenceHelper.savePrefernce("Dsplashtype", "0");
        preferenceHelper.savePrefernce("Dwatermark", "dark");
        preferenceHelper.savePrefernce("Diswhitelabel", "1");
        preferenceHelper.savePrefernce("Dappcontentkey", "");
        Intent sintent = new Intent(activity, DemoControllerActivity.class);
        activity.startActivity(sintent);
        activity.finish();
    }

    /**
     * Filled from the alert key of a notification payload; showAlertDialog displays it.
     */
    private String messageToAlert;
    /**
     * Replaced in onCreate by the app name string before any payload is read.
     */
    private String titleToAlert = "Brightshop";

    /**
     * Adds an image header to the drawer list when sblogostatus is 1, and returns 1 on success or
     * when no header is wanted, 0 if anything throws. It reads only the bounds of the stored
     * sideimage, sets the width to 220 dp and keeps the aspect ratio. For example, a 600 by 300
     * image on a 2x screen gives a width of 440 and a ratio of 2, so the height is 220 px.
     */
    private int setHeader(Context context) {
        try {
            if (preferenceHelper.getPreference("sblogostatus").equals("1")) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View header = inflater.inflate(R.layout.activity_drawer_header, lsNavDrawer, false);
                LinearLayout rlapp = (LinearLayout) header.findViewById(R.id.rlapplogo1);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                        rlapp.getLayoutParams();
                ImageView imageview = (ImageView) header.findViewById(R.id.ivbarlogo2);
                imageview.setDrawingCacheEnabled(true);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, a decode into these options fills only outWidth and
                // outHeight without building a bitmap; Utils.SetMetricsImages is given the options
                // to fill.
                options.inJustDecodeBounds = true;
                Utils.SetMetricsImages(context, "sideimage", options);
                float h = options.outHeight;
                float w = options.outWidth;
                int dpInPx = Utils.dpToPx(220, context.getResources());
                float widthL = dpInPx;
                CustomLogger.showLog("alpha", "height :  " + h);
                CustomLogger.showLog("alpha", "width :  " + w);
                CustomLogger.showLog("alpha", "widthL :  " + widthL);
                float ratio = w / h;
                w = widthL;
                h = w / ratio;
                CustomLogger.showLog("alpha", "after height :  " + h);
                CustomLogger.showLog("alpha", "after width :  " + w);
                CustomLogger.showLog("alpha", " after widthL :  " + widthL);
                imageview.setImageBitmap(Utils.loadImageFromStorage(context, "sideimage"));
                imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageview.setLayoutParams(new LinearLayout.LayoutParams((int) w, (int) h));
                // The header goes in before setList and loadMenu set the adapter, which older
                // platform versions require for addHeaderView.
                lsNavDrawer.addHeaderView(header);
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return 0;
        }
        return 1;

    }

    /**
     * Shows messageToAlert in a light dialog titled titleToAlert, with centred text and one OK
     * button whose callback only runs the default handling.
     */
    private void showAlertDialog() {

        new MaterialDialog.Builder(context)
                .title(titleToAlert)
                .content(messageToAlert)
                .positiveText(R.string.okString)
                .positiveColorRes(R.color.appaccentcolor)
                .theme(Theme.LIGHT)
                .contentGravity(GravityEnum.CENTER)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                    }

                })
                .show();
    }

    @Override
    protected void onResume() {
        // checkFooter runs before super.onResume each time the screen comes back.
        checkFooter();
        UIApplication.analytics.Resume();
        super.onResume();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Captured here for the search listeners, which run later and toggle its display options.
        actionBar = getSupportActionBar();
        getMenuInflater().inflate(R.menu.menu_slide, menu);
        SlidingActivity.menu = menu;
        itemSortMenu = menu.findItem(R.id.sortMenu);
        itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
        itemSearchMenu = menu.findItem(R.id.SearchMenu);
        itemCloseMenu = menu.findItem(R.id.CloseMenu);
        // The close item starts hidden; onOptionsItemSelected passes it to
        // InfoFragmentSlide.closeMap when it is tapped.
        itemCloseMenu.setVisible(false);
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_sort);
        // MULTIPLY tints the white icon with the configured top-bar text colour.
        drawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
        itemSortMenu.setIcon(drawable);
        Drawable searchDrawable = context.getResources().getDrawable(R.drawable.ic_search_white_24dp);
        searchDrawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);

        itemSearchMenu.setIcon(searchDrawable);
        srvSearchView = (SearchView) itemSearchMenu.getActionView();
        srvSearchView.setQueryHint(getResources().getString(R.string.search));
        srvSearchView.setIconifiedByDefault(true);
        // Reset on every inflation, since a rebuilt menu starts with the search field collapsed.
        flagSearch = false;
        EditText editext = (EditText) srvSearchView.findViewById(R.id.search_src_text);
        editext.setTextColor(getResources().getColor(R.color.black));
        // changing the color of the textview hint in searchview
        TextView searchTextView = (TextView) srvSearchView.findViewById(R.id.search_src_text);
        searchTextView.setHintTextColor(Color.parseColor("#FF929292"));
        // tinting the search icon
        ImageView searchIcon = (ImageView) srvSearchView
                .findViewById(R.id.search_button);
        searchIcon.setImageDrawable(searchDrawable);
        // replacing the close icon
        ImageView searchCloseIcon = (ImageView) srvSearchView.findViewById(R.id.search_close_btn);
        searchCloseIcon.setImageResource(R.drawable.ic_close_grey600_24dp);

        // search_plate may be absent, so it is null-checked; the light grey matches the bar colour
        // set when search opens.
        View searchPlateView = srvSearchView.findViewById(R.id.search_plate);
        if (searchPlateView != null) {
            searchPlateView.setBackgroundColor(Color.parseColor("#FFF8F8F8"));

        }

        // The support SearchView's own text field and class.
        int queryTextViewId = R.id.search_src_text;
        View autoComplete = srvSearchView.findViewById(queryTextViewId);
        String stringSearch = getString(R.string.search);
        try {
            Class<?> clazz = Class.forName("android.support.v7.widget.SearchView$SearchAutoComplete");
            // The hint starts with three spaces. The span over index 1 to 2 replaces the middle
            // space with the grey search icon, leaving one space on each side before the word.
            SpannableStringBuilder hintWithIcon = new SpannableStringBuilder(
                    "   ");
            hintWithIcon.append(stringSearch);
            // Add the icon as an spannable
            Drawable hintIcon = getResources().getDrawable(R.drawable.ic_search_grey600_24dp);
            Method textSize = clazz.getMethod("getTextSize");
            float rawSize = (Float) textSize.invoke(autoComplete);
            // The icon is 1.25 times the text size; a 32 px text size gives a 40 px square.
            int size = (int) (rawSize * 1.25);
            hintIcon.setBounds(0, 0, size, size);
            hintWithIcon.setSpan(new ImageSpan(hintIcon), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Set the new hint text
            Method setHint = clazz.getMethod("setHint",
                    new Class[]{CharSequence.class});
            setHint.invoke(autoComplete, hintWithIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // changing the cursor of the edittext in search view
        try {
            // mCursorDrawableRes is a field of TextView, not a view id. Where it cannot be set,
            // the error is only logged and the default cursor stays.
            Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorField.setAccessible(true);
            cursorField.set(autoComplete, R.drawable.cursor);
        } catch (Exception e) {
            CustomLogger.showLog("india", "error occured in cursor data");
        }
        // Closing search restores what opening it hid: the sort and display items, the app title,
        // the tinted menu indicator and the top-bar colour. Returning false lets the SearchView
        // carry out its normal collapse.
        srvSearchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                itemSortMenu.setVisible(true);
                itemDisplayMenu.setVisible(true);
                tvAppName.setVisibility(View.VISIBLE);
                flagSearch = false;
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setDefaultDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_menu_white_24dp);
                drawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
                actionBar.setHomeAsUpIndicator(drawable);
                actionBar.setBackgroundDrawable(
                        new ColorDrawable(Color.parseColor(StaticConstant.ColorConfig.topBg)));
                return false;
            }
        });
        // Opening search hides the sort and display items and the title, turns off the home
        // indicator and paints the bar light grey, so the expanded field fills a plain bar.
        srvSearchView.setOnSearchClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemSortMenu.setVisible(false);
                itemDisplayMenu.setVisible(false);
                flagSearch = true;
                tvAppName.setVisibility(View.GONE);
                v.requestFocus();
                actionBar
                        .setDisplayShowCustomEnabled(false);
                actionBar.setDefaultDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setBackgroundDrawable(
                        new ColorDrawable(Color.parseColor("#FFF8F8F8")));
            }
        });

        // Returning true makes the inflated menu appear.
        return true;

    }

    /**
     * Reloads the three theme colours from preferences into StaticConstant.ColorConfig, the same
     * way onCreate does; views already coloured keep their old colours until they are set again.
     */
    public void setTintedColor() {
        String val = preferenceHelper.getPreference("tintColor");
        CustomLogger.showLog("india", "Color : " + val);
        StaticConstant.ColorConfig.tintedColor = val.trim();
        String topBarVal = preferenceHelper.getPreference(StaticConstant.ColorConfig.TopBg);
        CustomLogger.showLog("india", "Color topbg : " + topBarVal);
        topBarVal = topBarVal.trim();
        StaticConstant.ColorConfig.topBg = topBarVal;
        String sideBarVal = preferenceHelper.getPreference(StaticConstant.ColorConfig.SbBg);
        CustomLogger.showLog("india", "Color sidebarbanner : " + topBarVal);
        sideBarVal = sideBarVal.trim();
        StaticConstant.ColorConfig.sbBg = sideBarVal;
    }

    /**
     * Replaces whatever is in the content container with the given fragment under Tag. Every page
     * except TabsFragment adds to the analytics page count. Arguments are attached only when bun
     * is non-null, and before the commit, since a fragment's arguments cannot be set once it is
     * active.
     */
    public static void setFragment(final String Tag, Fragment fragment,
                                    Bundle bun) {
        if (!(fragment instanceof TabsFragment)) {
            UIApplication.analytics.setPageCount();
        }
        CustomLogger.showLog("Alpha", "here");

        FragmentTransaction ft = fragmentManager.beginTransaction();
        CustomLogger.showLog("tango", "fragment check : " + fragmentManager.findFragmentByTag(Tag) + " : " + (bun == null));

        if (bun != null) {
            fragment.setArguments(bun);
        }

        ft.replace(frameLayoutContainerId, fragment, Tag);
        // commit is asynchronous, so the new fragment appears when the manager next runs its
        // pending transactions.
        ft.commit();

    }

    private RelativeLayout rlUpperButtonInner;

    private static int cartCount;
    private ActionBar actionBar;

    /**
     * Static so fragments can close the drawer after a selection; it requires onCreate to have
     * bound mDrawerLayout.
     */
    public static void CloseDrawer() {
        mDrawerLayout.closeDrawer(rldrawerContainer);
    }

    /**
     * Binds views and sets first-run defaults; returns 1 on success or 0 if any step throws, and
     * onCreate builds the drawer only on 1.
     */
    private int init() {
        try {
            toolbar = (Toolbar) findViewById(R.id.tbApp);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.dlsApp);
            tvAppName = (TextView) findViewById(R.id.tvAppName);
            lsNavDrawer = (ListView) findViewById(R.id.lsMenu);
            rldrawerContainer = (RelativeLayout) findViewById(R.id.rldrawerContainer);
            ivInfoSplashPoweredByOut = (ImageView) findViewById(R.id.ivInfoSplashPoweredByOut);
            lltabbaroutside = (LinearLayout) findViewById(R.id.rloutpower);
            // Tapping the watermark bar below the list opens a web page in the browser.
            lltabbaroutside.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.brightshop.example?ref=appsplash"));
                    startActivity(viewIntent);
                }
            });
            // The display type defaults to 15 only when nothing has been saved, so an earlier
            // choice is kept.
            if (preferenceHelper.getName("DisplayTypeValue") == null) {
                preferenceHelper.saveName("DisplayTypeValue", "15");
            }
            // top_text must be loaded here, because setToolBar and onCreateOptionsMenu parse it as
            // a colour.
            StaticConstant.ColorConfig.top_text = preferenceHelper.getPreference(StaticConstant.ColorConfig.Top_text);

        } catch (Exception e) {
            CustomLogger.showLog("Error", e.getMessage());
            return 0;
        }

        return 1;
    }


    /**
     * Builds the drawer: first the header and filtered list, then the adapter and first fragment
     * through loadMenu, then the colours and the toggle. Because of the short-circuit, setList is
     * skipped if setHeader returns 0, and nothing after that runs if either step fails.
     */
    void setToolBar() {
        // The divider is the side-bar colour darkened by 0.02 through Utils.darkColor.
        lsNavDrawer.setDivider(new ColorDrawable(Color.parseColor(Utils.darkColor(preferenceHelper.getPreference(StaticConstant.ColorConfig.SbBg), (float) 0.02))));
        if (setHeader(this) == 1 && setList() == 1) {

            loadMenu();
            String appName = preferenceHelper.getPreference(StaticConstant.Hash.Appname);
            tvAppName.setText(appName);
            tvAppName.setTypeface(FontStyle.lightFont);
            CustomLogger.showLog("color", "top_text : " + StaticConstant.ColorConfig.top_text);
            tvAppName.setTextColor(Color.parseColor(StaticConstant.ColorConfig.top_text));
            toolbar.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.topBg));
            CustomLogger.showLog("color", "inside sidebar banner : " + StaticConstant.ColorConfig.sbBg);
            rldrawerContainer.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.sbBg));

            // Both drawer callbacks call syncState so the indicator matches the open or closed
            // state.
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    mDrawerToggle.syncState();
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    mDrawerToggle.syncState();
                }
            };

            Drawable menuDrawable = getResources().getDrawable(R.drawable.ic_menu_white_24dp);
            menuDrawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
            // The toggle's own indicator is turned off and the tinted menu icon is used in its
            // place, so taps on home are handled in onOptionsItemSelected.
            mDrawerToggle.setDrawerIndicatorEnabled(false);
            mDrawerToggle.setHomeAsUpIndicator(menuDrawable);
            mDrawerLayout.setDrawerListener(mDrawerToggle);
            // The toolbar becomes the support action bar here, so the getSupportActionBar calls
            // below act on it.
            setSupportActionBar(toolbar);
            // Remove default title
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.ColorConfig.topBg)));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(menuDrawable);
            mDrawerToggle.syncState();
        }
    }

    @Override
    protected void onPause() {
        UIApplication.analytics.Pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the analytics session, then calls its display step before the activity is torn
        // down.
        UIApplication.analytics.Stop();
        UIApplication.analytics.display();
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Aligns the toggle's indicator with the drawer state once any restored state has been
        // applied. setToolBar creates no toggle when the drawer could not be built.
        if (mDrawerToggle != null)
            mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the change so the toggle can refresh its indicator for the new configuration.
        if (mDrawerToggle != null)
            mDrawerToggle.onConfigurationChanged(newConfig);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home opens or closes the drawer by hand; sort and display go to HomeFragmentSlide
        // statics. The method returns true for every item, so none falls through to default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (mDrawerLayout.isDrawerOpen(rldrawerContainer))
                    mDrawerLayout.closeDrawer(rldrawerContainer);
                else openDrawer();
                break;
            case R.id.sortMenu:
                HomeFragmentSlide.showAlertDialogSort();
                break;
            case R.id.displaytypeMenu:
                HomeFragmentSlide.displaytypeMenu(item);
                break;
            case R.id.CloseMenu:
                InfoFragmentSlide.closeMap(item);
                break;
        }
        return true;
    }

    /**
     * Loads the saved navigation list, keeps only entries with non-null data, then, outside demo
     * mode, appends Rate and Share entries when their flags are 1. Returns 1 on success or 0 if
     * anything throws.
     */
    private int setList() {

        try {

            StaticConstant.lsNav = preferenceHelper.getPreferenceList("listkey");
            int navCount = StaticConstant.lsNav.size();
            ArrayList<Appcontent> navEntries = new ArrayList<Appcontent>();

            CustomLogger.showLog("List", "list length : " + navCount);

            for (int i = 0; i < navCount; i++) {

                CustomLogger.showLog("List", i + " : " + StaticConstant.lsNav.get(i).getTabTitle());

                if (StaticConstant.lsNav.get(i).getData() != null) {
                    CustomLogger.showLog("List", StaticConstant.lsNav.get(i).getTabTitle() + "is not null");
                    navEntries.add(StaticConstant.lsNav.get(i));
                }

            }
            // Filtering happens before the extra entries are added, so Rate and Share survive even
            // though their data is null; a saved index counts positions in this filtered list.
            StaticConstant.lsNav = navEntries;
if(!StaticConstant.isDemoActive) { //logic to avoid rating and share modules within demo apps

    //check for flag to display apprating panel
    if (preferenceHelper.getPreference("apprating").equals("1")) {
        // loadMenu's switch has no rate or share case, so when Itemcounter points at one of these
        // entries no fragment is replaced.
        Appcontent rate = new Appcontent();
        rate.setTabTitle("Rate");
        rate.setTabIcon("fa_star");
        rate.setTabIconUnicode("f005");
        rate.setIsHome("0");
        rate.setStatus("1");
        rate.setContentType("rate");
        rate.setModuleType("rate");
        rate.setData(null);
        StaticConstant.lsNav.add(rate);
    }
// check for flag to display whether app share is on or off
    if (preferenceHelper.getPreference("appsharing").equals("1")) {
        Appcontent share = new Appcontent();
        share.setTabTitle("Share");
        share.setTabIcon("fa_share");
        share.setTabIconUnicode("f064");
        share.setIsHome("0");
        share.setStatus("1");
        share.setContentType("share");
        share.setModuleType("share");
        share.setData(null);
        StaticConstant.lsNav.add(share);
    }
}

            CustomLogger.showLog("alpha", "lsNav count : " + StaticConstant.lsNav.size());
            return 1;
        } catch (Exception e) {
            CustomLogger.showLog("List", "asdjakkjslkalsjdla :" + e.getMessage() + " dssdfsf " + e.getCause());
            return 0;
        }
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(rldrawerContainer);
    }

    /**
     * Sets the drawer adapter, checks the footer, then opens the fragment for the entry at
     * Itemcounter based on its moduleType. Each case packs that entry's fields into a Bundle for
     * its fragment; store and contact first save titles to preferences and run their handlers, and
     * show the fragment only when the handler's init returns 1. A type with no case leaves the
     * current fragment in place.
     */
    public static void loadMenu() {
        if (setAdapterList() == 1) {
            CustomLogger.showLog("modevalue", "value inside if setAdapterList");
            if (checkFooter() == 1) {
                // Itemcounter must point at a valid entry; an index out of range throws here,
                // outside any try.
                String modevalue = StaticConstant.lsNav.get(Itemcounter).getModuleType();
                CustomLogger.showLog("modevalue", "value : " + modevalue);
                switch (modevalue) {
                    case "map":
                        Bundle bunmap = new Bundle();
                        bunmap.putString("name", StaticConstant.lsNav.get(Itemcounter).getPage_title());
                        bunmap.putString("lat", StaticConstant.lsNav.get(Itemcounter).getData().getLatitude());
                        bunmap.putString("long", StaticConstant.lsNav.get(Itemcounter).getData().getLongitude());
                        bunmap.putString("markerTitle", StaticConstant.lsNav.get(Itemcounter).getData().getMarkerTitle());
                        setFragment("map", new MapviewFragmentSlide(), bunmap);
                        break;
                    case "store":
                        DataContent data = StaticConstant.lsNav.get(Itemcounter).getData();
                        if (StaticConstant.lsNav.get(Itemcounter).getPage_title() != null) {
                            preferenceHelper.savePrefernce("StoreTitleName", StaticConstant.lsNav.get(Itemcounter).getPage_title() + "");
                        } else {
                            preferenceHelper.savePrefernce("StoreTitleName", "");
                        }

                        // The pricing flags are written only when the field is present; otherwise
                        // the values saved for an earlier store stay in preferences.
                        if (data.getEnableCallForPricing() != null) {
                            if (data.getEnableCallForPricing().equals("1")) {
                                preferenceHelper.savePrefernce("callforPricing", "true");
                                preferenceHelper.savePrefernce("phoneforPricing", data.getContactForPricing());
                            } else {
                                preferenceHelper.savePrefernce("callforPricing", "false");
                                preferenceHelper.savePrefernce("phoneforPricing", "");
                            }

                        }
                        HomeLayout homeLayout = data.getHomeLayout();
                        HomeLayoutHandler homeLayoutHandler = new HomeLayoutHandler(homeLayout, context);


                        // CateHandler.init runs before the layout check, and only the layout
                        // homeLayoutHandler's result decides whether the tabs appear.
                        CateHandler cateHandler = new CateHandler(context, data.getHiddenCategories(), data.getSortCatAlpha());
                        cateHandler.init();
                        if (homeLayoutHandler.init() == 1) {
                            setFragment("store", new TabsFragment(), null);
                        }
                        break;
                    case "contact":



                        DataContent contact = StaticConstant.lsNav.get(Itemcounter).getData();
                        if (StaticConstant.lsNav.get(Itemcounter).getPage_title() != null) {
                            preferenceHelper.savePrefernce("contactTitleName", StaticConstant.lsNav.get(Itemcounter).getPage_title() + "");
                        } else {
                            preferenceHelper.savePrefernce("contactTitleName", "");
                        }

                        ContactHandler contactHandler = new ContactHandler(context, contact);
                        if (contactHandler.init() == 1) {
                            setFragment("contact", new InfoFragmentSlide(), null);
                        }
                        break;
                    case "html":
                        Bundle bundhtml = new Bundle();
                        bundhtml.putString("dataText", StaticConstant.lsNav.get(Itemcounter).getData().getAbout());
                        bundhtml.putString("name", StaticConstant.lsNav.get(Itemcounter).getPage_title());
                        setFragment("html", new HTMLFragmentSlide(), bundhtml);
                        break;
                    case "markdown":
                        Bundle bund = new Bundle();
                        bund.putString("dataText", StaticConstant.lsNav.get(Itemcounter).getData().getAbout());
                        bund.putString("name", StaticConstant.lsNav.get(Itemcounter).getPage_title());
                        setFragment("markdown", new ATFragmentSlide(), bund);
                        break;
                    case "webview":

                        Bundle bun = new Bundle();
                        bun.putString("webname", StaticConstant.lsNav.get(Itemcounter).getPage_title());
                        bun.putString("url", StaticConstant.lsNav.get(Itemcounter).getData().getUrl());
                        // The tag is the entry's tab title rather than a fixed word, so each
                        // webview entry gets its own tag.
                        setFragment(StaticConstant.lsNav.get(Itemcounter).getTabTitle(), new WebviewFragmentSlide(), bun);

                        break;
                    case "store_web":

                        Bundle bunweb = new Bundle();
                        bunweb.putString("webname", StaticConstant.lsNav.get(Itemcounter).getPage_title());
                        // Unlike webview, this URL is the shop URL from the entry's platform data.
                        bunweb.putString("url", StaticConstant.lsNav.get(Itemcounter).getData().getPlatformData().getShopUrl());
                        setFragment(StaticConstant.lsNav.get(Itemcounter).getTabTitle(), new WebviewFragmentSlide(), bunweb);

                        break;
                    case "twitter":

                        DataContent twitter = StaticConstant.lsNav.get(Itemcounter).getData();

                        Bundle buntwit = new Bundle();
                        buntwit.putString("csk", twitter.getConsumerKey());
                        buntwit.putString("css", twitter.getConsumerSecret());
                        buntwit.putString("csn", twitter.getScreen_name());
                        buntwit.putString("name", StaticConstant.lsNav.get(Itemcounter).getPage_title());
                        setFragment("twitter", new TwitterFragmentSlide(), buntwit);

                        break;
                    case "demo":
                        // The demo entry clears the demo settings and leaves for
                        // DemoControllerActivity instead of opening a fragment.
                        logout(activity);
                        break;

                }


            }

        }
    }


    private static void setFooter(Context context)
    {
          // The footer-count check adds the watermark footer only once, so repeated checkFooter
          // calls do not stack copies; passing false to addFooterView makes the footer
          // unselectable.
          if(lsNavDrawer.getFooterViewsCount()==0) {
              LayoutInflater inflater = (LayoutInflater) context
                      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
              ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.activity_slide_footer, lsNavDrawer, false);

              ivInfoSplashPoweredBy = (ImageView) footer.findViewById(R.id.ivInfoSplashPoweredBy);
              // The watermark matches the side-bar theme: the dark drawable when SbWatermark is
              // dark, the light one for any other value.
              if (preferenceHelper.getPreference(StaticConstant.ColorConfig.SbWatermark).equals("dark"))
                  ivInfoSplashPoweredBy.setImageDrawable(context.getResources().getDrawable(R.drawable.dark_watermark));
              else {
                  ivInfoSplashPoweredBy.setImageDrawable(context.getResources().getDrawable(R.drawable.light_watermark));
              }
              ivInfoSplashPoweredBy.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.brightshop.example?ref=appsplash"));
                      context.startActivity(viewIntent);
                  }
              });

              lsNavDrawer.addFooterView(footer, null, false);
          }
    }

    /**
     * For apps that are not white-label, places the watermark either as a footer inside the list
     * or in the bar below it. The list height is taken as a percentage of the device height: 1600
     * of 1920 px gives 83, so the bar is hidden, the footer added and the list stretched to fill;
     * 1400 gives 72, so the bar shows the matching watermark. Returns 0 if any step throws, and
     * loadMenu then opens no fragment.
     */
    private static int checkFooter() {

        try {
            if (!preferenceHelper.getPreference("iswhitelabel").equals("1")) {
                int deviceHeight = Utils.heightDevice(context);
                float listHeight = Utils.getListViewHeight(lsNavDrawer);

                CustomLogger.showLog("slide", "top=" + deviceHeight + " top=" + listHeight);
                // The int cast truncates, so 79.9 percent becomes 79 and stays below the
                // threshold.
                int percent = (int) ((listHeight / (float) deviceHeight) * 100);
                CustomLogger.showLog("slide", "percentage : " + percent);
                if (percent >= 80) {
                    lltabbaroutside.setVisibility(View.INVISIBLE);
                    setFooter(context);
                    ViewGroup.LayoutParams params = lsNavDrawer.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    lsNavDrawer.setLayoutParams(params);

                } else {
                    lltabbaroutside.setVisibility(View.VISIBLE);
                    if (preferenceHelper.getPreference(StaticConstant.ColorConfig.SbWatermark).equals("dark")) {

                        ivInfoSplashPoweredByOut.setImageDrawable(context.getResources().getDrawable(R.drawable.dark_watermark));
                    } else {
                        ivInfoSplashPoweredByOut.setImageDrawable(context.getResources().getDrawable(R.drawable.light_watermark));
                    }
                }
            } else {
                // White-label apps hide the bar and get no footer.
                lltabbaroutside.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            return 0;
        }
        return 1;

    }

    /**
     * Creates the adapter with the list and the active index, then sets it and resizes the list on
     * the UI thread. runOnUiThread runs the block at once when already on the UI thread, as it is
     * from onCreate, so the checkFooter that follows sees the new height; from another thread the
     * block is only queued.
     */
    private static int setAdapterList() {
        try {

            CustomLogger.showLog("mike", "itemcounter  : " + Itemcounter);
            navAdapter = new NavListViewAdapter(context, StaticConstant.lsNav, Itemcounter);
            ((SlidingActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lsNavDrawer.setAdapter(navAdapter);
                    // The list is sized to its rows so checkFooter can compare that height with
                    // the screen.
                    Utils.setListViewHeightBasedOnChildrenList(lsNavDrawer);
                }
            });

        } catch (Exception ex) {
            CustomLogger.showLog("setAdapterList", ex.getMessage());
            return 0;
        }
        return 1;
    }

    /**
     * Asks before opening the dialer. ACTION_DIAL only fills in the number and does not place the
     * call, and cancelable false means the dialog closes only through its buttons.
     */
    public static void dialCall(final String phoneNo) {
        new MaterialDialog.Builder(context)
                .theme(Theme.LIGHT)
                .content("Call " + phoneNo + " ?")
                .positiveColorRes(R.color.appaccentcolor)
                .negativeColorRes(R.color.appaccentcolor)
                .typeface(FontStyle.mediumFont, FontStyle.thinFont)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                                + phoneNo));
                        // The flag lets the dialer start as its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                    }

                })
                .show();

    }

    public static void openBrowser(String uri) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        context.startActivity(viewIntent);
    }

    /**
     * fromParts puts the number in as the scheme-specific part of an sms URI and encodes
     * characters as needed.
     */
    public static void sendSMS(String phoneNo) {
        Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phoneNo, null));
        context.startActivity(smsIntent);
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail.
     */
    public static void sendEmail(String emailAddress) {
        String uriText = "mailto:" + emailAddress;

        Uri uri = Uri.parse(uriText);

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(uri);
        context.startActivity(Intent.createChooser(emailIntent, "Email"));
    }

    public static void share()
    {
        // The shared text is a store listing link built from this app's package name.
        String shareStringCustom = "https://play.google.com/store/apps/details?id=" + context.getPackageName();

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareStringCustom);

        String subject = "Check out " + context.getString(R.string.app_name) + " App !";
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(Intent.createChooser(shareIntent, "Choose an Email client :"));
    }


    public static void launchMarket() {
        // Opens the market details page for this package; if no app handles market URIs, the
        // ActivityNotFoundException is caught and nothing happens.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());

        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {

            context.startActivity(myAppLinkToMarket);

        } catch (ActivityNotFoundException e) {
        }
    }


    /**
     * Starts the given intent and finishes this activity. It passes the active index as
     * menu_active and, for store entries, the current tab as tab_active, so the new instance
     * reopens the same entry through onCreate. For a store entry, TabsFragment.mTabHost must
     * already exist.
     */
    public void startNew(Intent intent) {
        CustomLogger.showLog("delta", "reached into the startACTIVITY");

        intent.putExtra("menu_active", Itemcounter);
        if (StaticConstant.lsNav.get(Itemcounter).getModuleType().equalsIgnoreCase("store")) {
            int tabvalue = TabsFragment.mTabHost.getCurrentTab();
            intent.putExtra("tab_active", tabvalue);
            CustomLogger.showLog("leo", tabvalue + " inside start ");
        }
        startActivity(intent);
        finish();
    }

    public String getTvAppName() {
        return (String) tvAppName.getText();
    }

    public static void setTvAppName(String data) {
        tvAppName.setText(data);
    }

    /**
     * Back never calls super, so the default finish never happens. A store entry kills the process
     * outright; map, contact, Rate and Share entries ignore back; html, markdown and web entries
     * let their fragment handle it; demo returns to DemoControllerActivity.
     */
    @Override
    public void onBackPressed() {
        Appcontent smenu = StaticConstant.lsNav.get(Itemcounter);
        switch (smenu.getModuleType()) {
            case "store":
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            case "map":
                break;
            case "contact":
                break;

            case "html":
                HTMLFragmentSlide.backpressed();
                break;
            case "markdown":
                ATFragmentSlide.backpressed();
                break;
            case "webview":
                WebviewFragmentSlide.backpressed();
                break;
            case "store_web":
                WebviewFragmentSlide.backpressed();
                break;
            case "demo": {
                Intent sintent = new Intent(this, DemoControllerActivity.class);
                startActivity(sintent);
                finish();
            }
            break;

        }

    }

    /**
     * Handles a notification tap while this activity is already running: it reads the payload the
     * same way onCreate does, from a fresh title and message, and shows the dialog when the
     * payload carried a non-empty alert.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        CustomLogger.showLog("notification", "clicked notification new intent");
        String lastExtraValue = " ";
        // The flag is saved before parsing, so it stays true even when the payload fails to parse.
        preferenceHelper.savePrefernceBoolean("flagToDisplay", true);
        titleToAlert = getString(R.string.app_name);
        messageToAlert = null;
        try {
            String key = "";
            // Notification
            Bundle extras = intent.getExtras();
            Set<String> ks = extras.keySet( );
            for (Iterator<String> iterator = ks.iterator(); iterator.hasNext(); Log.d("notification", "inside tabActivity : " + key + " : " + extras.getString(key)))
            {
                key = iterator.next();
                lastExtraValue = extras.getString(key);
            }
            String channel = intent.getStringExtra(lastExtraValue);
            CustomLogger.showLog("notification", "inside tabActivity  bundle contaidsfadfns alert Key : " + channel);
            JSONObject json = new JSONObject(intent.getExtras().getString("com.parse.Data"));
            for (Iterator<String> itr = json.keys(); itr.hasNext();)
            {
                String key1 = itr.next();
                if (key1.equalsIgnoreCase("alert"))
                    messageToAlert = json.getString(key1);
                if (key1.equalsIgnoreCase("title"))
                    titleToAlert = json.getString(key1);
                Log.d("notification", "..." + key1 + " => " + json.getString(key1));
            }
        }
        catch (Exception e)
        {
            CustomLogger.showLog("notification", "error");
            return;
        }
        if (!TextUtils.isEmpty(messageToAlert))
            showAlertDialog();
    }

}
