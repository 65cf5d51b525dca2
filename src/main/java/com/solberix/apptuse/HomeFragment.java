/*
 * Shows one category's products in a grid and filters them live from a search field in the action
 * bar. Every text change re-queries the database through loadProducts and swaps in a new adapter.
 * The static search view and LoadActivity.flagToSearchClose are shared with LoadActivity, so a
 * back press can collapse the search. onDestroyView resets both. Up either leaves LoadActivity or
 * pops one page.
 */
package com.solberix.apptuse;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.solberix.apptuse.adapter.ProductGridAdapter;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;

/**
 * Products of one category inside LoadActivity (code 3001, or a leaf tapped in CategoryFragment).
 * The category comes from LoadActivity.getBundle(): "category_id" (int) and "name", the title
 * of the custom action bar, which also holds a search field. While the search is open,
 * LoadActivity.flagToSearchClose makes back close it first (closeSearch).
 */
public class HomeFragment extends Fragment {

    /**
     * Static so that the static closeSearch can reach it with no instance. It is set in
     * setCustomActionBar and nulled in onDestroyView.
     */
    private static SearchView srvSearchView;
    /**
     * Static as well; the search listeners hide and show it.
     */
    private static TextView tvAppHeader;
    private GridView gvProducts;
    /**
     * Held as a String because getProducts takes it that way, converted from the bundle's int.
     */
    private String categoryId;
    private String categoryName;

    /**
     * Clears and collapses the search field and resets the flag; called by LoadActivity on back.
     */
    static void closeSearch() {
        // The field is null before setCustomActionBar has run and after onDestroyView; in those
        // cases only the flag is reset.
        if (srvSearchView != null) {
            // The empty query clears the text without submitting it.
            srvSearchView.setQuery("", false);
            srvSearchView.setIconified(true);
        }
        LoadActivity.flagToSearchClose = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the activity does not route the Up item to onOptionsItemSelected here.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        Bundle bundle = LoadActivity.getBundle();
        // getInt gives 0 when the key is missing, so the id becomes "0".
        categoryId = String.valueOf(bundle.getInt("category_id"));
        categoryName = bundle.getString(CategoryFragment.CATEGORY_NAME_KEY);
        CustomLogger.showLog("Home", "category id : " + categoryId + " name : " + categoryName);
        setCustomActionBar();
        gvProducts = (GridView) view.findViewById(R.id.gvProducts);
        // The empty view shows when the cursor has no rows, for example when a search matches
        // nothing.
        gvProducts.setEmptyView(view.findViewById(R.id.tvEmptyProducts));
        // An empty query lists the whole category.
        loadProducts("");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next page must not take back presses for this search.
        LoadActivity.flagToSearchClose = false;
        // A later closeSearch then skips the detached view and only clears the flag.
        srvSearchView = null;
    }

    private void loadProducts(String query) {
        Cursor cursor = DatabaseHelper.getInstance(getActivity()).getProducts(categoryId, query, 0);
        // The stored display type must parse as an int.
        int displayType = Integer.parseInt(new PreferenceHelper(getActivity()).getPreference("DisplayTypeValue"));
        // A value of 15 gives two columns; any other number, such as 14, gives one.
        gvProducts.setNumColumns(displayType == 15 ? 2 : 1);
        gvProducts.setAdapter(new ProductGridAdapter(getActivity(), getActivity(), cursor));
    }

    private void setCustomActionBar() {
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        // The layout is set first, then fetched back with getCustomView so it can be styled.
        actionBar.setCustomView(R.layout.fragment_home_actionbar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Drawable drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        // MULTIPLY tints the back arrow with the top text colour.
        drawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
        actionBar.setHomeAsUpIndicator(drawable);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.ColorConfig.topBg)));
        View crowActionBar = actionBar.getCustomView();
        crowActionBar.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.topBg));
        tvAppHeader = (TextView) crowActionBar.findViewById(R.id.tvAppName);
        tvAppHeader.setTextColor(Color.parseColor(StaticConstant.ColorConfig.top_text));
        tvAppHeader.setTypeface(FontStyle.lightFont);
        // The name comes from the bundle and may be null, which shows an empty title.
        tvAppHeader.setText(categoryName);

        srvSearchView = (SearchView) crowActionBar.findViewById(R.id.srvSearchView);
        srvSearchView.setQueryHint(getString(R.string.search));
        srvSearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true flag tells LoadActivity that back must call closeSearch first; the title
                // is hidden while the field is expanded.
                LoadActivity.flagToSearchClose = true;
                tvAppHeader.setVisibility(View.GONE);
            }
        });
        srvSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false lets the SearchView carry out its own collapse.
                LoadActivity.flagToSearchClose = false;
                tvAppHeader.setVisibility(View.VISIBLE);
                return false;
            }
        });
        srvSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only drops focus, since filtering already ran on each change; true
                // marks the event handled.
                srvSearchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change runs a new query; typing "ab" queries "a" and then "ab".
                loadProducts(newText);
                return true;
            }
        });
        actionBar.setCustomView(crowActionBar);
        actionBar.show();
    }

    /**
     * Up: at the first page back to SlidingActivity as LoadActivity.getBack does, else one page
     * back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // A count of 1 means this is the only page on the back stack.
            if (LoadActivity.fragmentManager.getBackStackEntryCount() == 1) {
                ((LoadActivity) getActivity()).getBack();
            } else {
                // setbundlepop runs before the page is popped.
                LoadActivity.setbundlepop();
                LoadActivity.fragmentManager.popBackStack();
            }
            // Up is consumed here; every other item goes to the superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
