/*
 * Hosts one container into which home, product, category and web-view fragments are swapped, with
 * the first one chosen in onCreate from an integer code in the launching intent's "bundle" extra.
 * The fragment manager, action bar, bundle stack and current bundle are static and shared with the
 * static load methods, so onCreate must run before any of those methods is called. Each load
 * pushes one bundle and adds one back-stack entry, and Up pops both together, so the current
 * bundle follows the visible page. Back or Up on the last page returns to SlidingActivity through
 * getBack, and flagCat switches Back into stepping through category levels.
 */
package com.solberix.apptuse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;
import android.view.WindowManager;

import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.infographics.IAnalyticsMain;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.BundleStack;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;

public class LoadActivity extends ActionBarActivity implements OnBackStackChangedListener {
    private Context context;
    // Variables
    private static PreferenceHelper preferenceHelper;
    private static DatabaseHelper databaseHelper;

    /**
     * Arguments of the page now shown, kept equal to the top of bundleStack by the load and pop
     * methods.
     */
    private static Bundle bundle;
    /**
     * Read from the intent in onCreate; it selects only the first fragment shown.
     */
    private static int fragmentCode;


    // Variables to hold different Fragments
    public static FragmentManager fragmentManager;
    /**
     * Every fragment replacement targets this one container.
     */
    private static int frameLayoutContainerId = R.id.fl_load_container;


    // Support Library Actionbar variables
    public static ActionBar actionbar;

    // Fragment Bundle stack
    public static BundleStack bundleStack;

    public static Bundle getBundle() {
        return bundle;
    }

    /**
     * When true, Back on a page other than the last closes the home search instead of navigating
     * up.
     */
    public static boolean flagToSearchClose = false;

    public static void setBundle(Bundle bundle) {
        LoadActivity.bundle = bundle;
    }

    /**
     * True only while the category screen is current: catFragment sets it and every other load
     * method clears it.
     */
    public static boolean flagCat = false;



    // Methods

    public static void viewProductImageFragment(Fragment frag, Bundle bun){
        flagCat = false;
        loadFragment(frag, bun);
        // Runs after the load because executing the transaction fires onBackStackChanged, which
        // would turn the Up arrow back on for this page.
        actionbar.setDefaultDisplayHomeAsUpEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(false);
    }

    static void homeFragment(){
        flagCat = false;
        loadFragment(new HomeFragment());
    }
    static void homeFragment(Bundle bun){
        flagCat = false;
        loadFragment(new HomeFragment(),bun);
    }


    public static void individualFragment(Bundle bun){
        flagCat = false;
        loadFragment(new IndividualProductFragment(),bun);
    }


    private static void loadFragment(Fragment fragmentToLoad) {


        // Pushes the current shared bundle again, so the stack gains one bundle for each
        // back-stack entry even when no new arguments are given.
        FragmentTransaction ft = fragmentManager.beginTransaction();

        Bundle bundle = LoadActivity.getBundle();
        LoadActivity.bundleStack.bundlePush(bundle);
        CustomLogger.showLog("bundle stack", "bundle Stack count : " + LoadActivity.bundleStack.getCount());
        LoadActivity.setBundle(bundle);

        IAnalyticsMain.setPageCount();

        ft.replace(frameLayoutContainerId, fragmentToLoad);
        ft.addToBackStack(null);
        ft.commit();
        // Runs the replace at once, so the new fragment and back-stack count are in place before
        // the caller continues.
        fragmentManager.executePendingTransactions();
    }
    /**
     * The given bundle becomes both the fragment's arguments and the shared current bundle, for
     * example a product bundle passed by individualFragment(Bundle).
     */
    private static void loadFragment(Fragment fragmentToLoad, Bundle bun) {
        IAnalyticsMain.setPageCount();
        bundleStack.bundlePush(bun);

        LoadActivity.setBundle(bun);
        CustomLogger.showLog("bundle stack", "bundle Stack count : " + bundleStack.getCount());
        FragmentTransaction ft = fragmentManager.beginTransaction();
        fragmentToLoad.setArguments(bun);
        ft.replace(frameLayoutContainerId, fragmentToLoad);
        ft.addToBackStack(null);
        ft.commit();
        fragmentManager.executePendingTransactions();

    }

    /**
     * Drops the bundle of the page being left and makes the one below current; it expects a bundle
     * to remain, because the log reads from it.
     */
    public static void setbundlepop(){
        LoadActivity.bundleStack.bundlePop();

        Bundle bun =  LoadActivity.bundleStack.bundlePeek();

        CustomLogger.showLog("bundle stack", "product id : " + bun.getString("product_Id") +
                "variant ID : " + bun.getString("variantId") + bun + " jkaldsajfla \n Count : " + LoadActivity.bundleStack.getCount());
        LoadActivity.setBundle(bun);

    }


    @Override
    protected void onPause() {
        IAnalyticsMain.Pause();
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // Clears the saved category list when the activity is destroyed, so it does not carry over
        // to the next visit.
        if(preferenceHelper.containsPreference(StaticConstant.listcat)){
            preferenceHelper.savePrefernce(StaticConstant.listcat, "");
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        IAnalyticsMain.Resume();
        super.onResume();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);
        // A fresh stack replaces the static one each time the activity is created.
        bundleStack  = new BundleStack();
        context = LoadActivity.this;
        preferenceHelper = new PreferenceHelper(context);
        new FontStyle(LoadActivity.this);
        // Finds out the fragment in bundle passed
        fragmentManager = getSupportFragmentManager();
        // The listener keeps the Up arrow in step with the back stack after every push and pop.
        fragmentManager.addOnBackStackChangedListener(this);
        actionbar = getSupportActionBar();
        // No fragment is loaded yet, so the count is 0 and Up starts hidden.
        shouldDisplayHomeUp();
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setDisplayShowTitleEnabled(false);

        Intent intent = getIntent();
        // The intent must carry a "bundle" extra holding "fragmentToLoad"; this bundle is the one
        // pushed by the first no-argument load below.
        bundle = intent.getExtras().getBundle("bundle");
        fragmentCode = bundle.getInt("fragmentToLoad");
        // On API 21 and up, the status bar takes a colour derived from the configured top-bar
        // colour through Utils.darkColor.
        if(android.os.Build.VERSION.SDK_INT >= 21) {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.parseColor(Utils.darkColor(StaticConstant.ColorConfig.topBg,0.45F)));
        }
        switch (fragmentCode) {
            case 3000:
                flagCat = false;
                individualFragment();
                break;
            case 3001:
                flagCat = false;
                homeFragment();
                break;
            case 3002:
                flagCat = true;
                catFragment();
                break;

            case 3004:
                flagCat = false;

                break;
            case 3005:
                flagCat = false;

                break;

            case 3006:
                flagCat = false;
                prodDetails();

                break;
            case 3007:
                webCheckout();
                break;

        }

    }

    void prodDetails(){
        flagCat = false;
        loadFragment(new IndividualProductFragment());
    }

    void webCheckout(){
        flagCat = false;
        loadFragment(new WebviewFragment());
    }

    void catFragment(){
        flagCat = true;
        loadFragment(new CategoryFragment());
    }

    /**
     * Unlike the static overload, this uses the bundle already held, which at startup is the
     * intent's bundle.
     */
    void individualFragment(){
        flagCat = false;
        loadFragment(new IndividualProductFragment());
    }

    /**
     * Back stack listener callback.
     */
    @Override
    public void onBackStackChanged() {
        shouldDisplayHomeUp();
    }

    private void shouldDisplayHomeUp() {
        /* Enable Up button only if there are entries in the back stack */

        CustomLogger.showLog("leo","Count of fragment : " + fragmentManager.getBackStackEntryCount());
        // Even the first loaded page counts, so Up shows there too and then leaves through
        // getBack.
        boolean canback = fragmentManager.getBackStackEntryCount() >= 1;
        actionbar.setDisplayHomeAsUpEnabled(canback);
    }

    @Override
    public boolean onSupportNavigateUp() {


        CustomLogger.showLog("bundle stack", "bundle cat : " + flagCat);
        // In the category screen, Up does nothing, so the category state is not popped from here.
        // On the first page there is no page below to pop to, so Up leaves as back does.
        if(!flagCat && fragmentManager.getBackStackEntryCount() == 1) {
            getBack();
        } else if(!flagCat) {
            // The bundle is popped before the fragment so the current bundle matches the page
            // being returned to.
            setbundlepop();

            fragmentManager.popBackStack();
            CustomLogger.showLog("bundle stack", "bundle Stack count : " + bundleStack.getCount());
        }

        // Up is always reported as handled, including on the category screen where it does
        // nothing.
        return true;
    }

    @Override
    public void onBackPressed() {

        // Example: with 3 entries and no open search, Back goes through onSupportNavigateUp, which
        // pops one bundle and one entry, leaving 2.
        boolean lastEntry = fragmentManager.getBackStackEntryCount() == 1;
        // Read before any branch, so CategoryFragment.listCat must already exist even when no
        // category screen is shown.
        int size = CategoryFragment.listCat.size();

        CustomLogger.showLog("button",flagCat + " <--- flag .... size --> " + size);

        if (lastEntry){
            if(flagCat){
                // With one level of categories left, or none, leave the screen. Otherwise step up
                // one category level.
                if (size <= 1){
                    getBack();
                }
                else{
                    CategoryFragment.redirectOne();
                }
            }
            else {
                getBack();
            }
        }else {
            // An open search takes precedence over page navigation.
            if(flagToSearchClose) {
                HomeFragment.closeSearch();
            }else{
                onSupportNavigateUp();
            }
        }
    }


    /**
     * Returns to SlidingActivity and finishes this activity, so Back from there does not return
     * here.
     */
    public void getBack(){

        Intent intent = new Intent(this, SlidingActivity.class);

        // A value of -1 is treated as absent, so the extra is forwarded only when the launching
        // intent supplied it.
        int active = getIntent().getExtras().getInt("menu_active",-1);
        if(active != -1){
            intent.putExtra("menu_active", active);
        }
        int tab = getIntent().getExtras().getInt("tab_active", -1);
        if(tab != -1){
            intent.putExtra("tab_active",tab);
        }

        // The saved category list is cleared on every exit through this path.
        preferenceHelper.savePrefernce(StaticConstant.listcat,"");

        startActivity(intent);
        finish();
    }
}
