package com.solberix.apptuse.slide;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.solberix.apptuse.R;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.FontStyle;

/**
 * Home tab of the store: every product of the shop in a grid, list or picture layout (pref
 * "DisplayTypeValue" 15, 16 or 17), filtered by the toolbar search and ordered by the sort
 * dialog. SlidingActivity passes the sort and display menu items to the statics, which act on
 * the home tab that is shown and do nothing when there is none.
 */
public class HomeFragmentSlide extends Fragment {

    /**
     * The home tab whose view exists; null when none is shown.
     */
    private static HomeFragmentSlide live;
    /**
     * 0 the server's order; 1 name A-Z, 2 price low to high, 3 price high to low (the items of
     * the sort dialog, in order). Kept while the app runs.
     */
    private static int sortType = 0;
    private String searchText = "";
    private GridView gvProducts;
    private PreferenceHelper preferenceHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = new PreferenceHelper(getActivity());
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_slide, container, false);
        gvProducts = (GridView) view.findViewById(R.id.gvProducts);
        gvProducts.setEmptyView(view.findViewById(R.id.tvEmptyProducts));
        live = this;
        searchText = "";
        loadProducts();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (live == this) {
            live = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The other tabs hide these items, so they are shown again here.
        menu.findItem(R.id.sortMenu).setVisible(true);
        menu.findItem(R.id.displaytypeMenu).setVisible(true);
        MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
        itemSearchMenu.setVisible(true);
        final SearchView searchView = (SearchView) itemSearchMenu.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchText = newText;
                loadProducts();
                return true;
            }
        });
        // A rebuilt menu starts with the search collapsed, so the grid drops an old filter.
        if (searchText.length() != 0) {
            searchText = "";
            loadProducts();
        }
        SlidingActivity.setTvAppName(preferenceHelper.getPreference("StoreTitleName"));
    }

    /**
     * Queries the products for the current search and sort and sets a new adapter, which reads
     * the display type when it is built.
     */
    private void loadProducts() {
        Cursor cursor = DatabaseHelper.getInstance(getActivity()).getProducts(null, searchText, sortType);
        int displayType = Integer.parseInt(preferenceHelper.getPreference("DisplayTypeValue"));
        CustomLogger.showLog("home", "products : " + cursor.getCount() + " display : " + displayType + " sort : " + sortType);
        gvProducts.setNumColumns(displayType == 15 ? 2 : 1);
        gvProducts.setAdapter(new ProductGridAdapterSlide(getActivity(), getActivity(), cursor));
    }

    /**
     * Single-choice sort dialog; a choice re-queries the grid.
     */
    public static void showAlertDialogSort() {
        if (live == null) {
            return;
        }
        new MaterialDialog.Builder(live.getActivity())
                .title(R.string.home_sort_title)
                .items(R.array.home_sort_items)
                .theme(Theme.LIGHT)
                .typeface(FontStyle.mediumFont, FontStyle.regularFont)
                .itemsCallbackSingleChoice(sortType - 1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        sortType = which + 1;
                        if (live != null) {
                            live.loadProducts();
                        }
                        dialog.dismiss();
                        return true;
                    }
                })
                .show();
    }

    /**
     * Cycles the display type 15 (grid) to 16 (list) to 17 (picture) and back, and rebuilds the
     * grid.
     */
    public static void displaytypeMenu(MenuItem item) {
        if (live == null) {
            return;
        }
        String current = live.preferenceHelper.getPreference("DisplayTypeValue");
        String next = current.equals("15") ? "16" : current.equals("16") ? "17" : "15";
        live.preferenceHelper.saveName("DisplayTypeValue", next);
        live.loadProducts();
    }
}
