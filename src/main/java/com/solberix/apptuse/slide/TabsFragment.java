package com.solberix.apptuse.slide;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.solberix.apptuse.FavouriteFragment;
import com.solberix.apptuse.R;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;

/**
 * The store module: a tab bar with 0 home, 1 categories, 2 favourites and 3 cart, each tab a
 * child fragment. It opens the tab named by the activity intent's "tab_active" extra. The tab
 * host is static so SlidingActivity.startNew can pass the current tab on, and so the cart badge
 * can be refreshed from other screens.
 */
public class TabsFragment extends Fragment {

    static FragmentTabHost mTabHost;
    private static TextView tvCartCount;
    private FragmentTabHost tabHost;
    private List<View> indicators = new ArrayList<View>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        PreferenceHelper preferenceHelper = new PreferenceHelper(getActivity());
        // The stored tab colours replace the defaults; SlidingActivity may run in a fresh process.
        StaticConstant.ColorConfig.tabBg = colour(preferenceHelper, StaticConstant.ColorConfig.TabBg, StaticConstant.ColorConfig.tabBg);
        StaticConstant.ColorConfig.tabSelect = colour(preferenceHelper, StaticConstant.ColorConfig.TabSelect, StaticConstant.ColorConfig.tabSelect);
        StaticConstant.ColorConfig.deSelectedTabColor = colour(preferenceHelper, StaticConstant.ColorConfig.DeSelectedTabColor, StaticConstant.ColorConfig.deSelectedTabColor);

        tabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.flTabsContent);
        addTab(inflater, "home", getString(R.string.tabs_home), HomeFragmentSlide.class);
        addTab(inflater, "category", getString(R.string.category), CategoryFragmentSlide.class);
        addTab(inflater, "favourite", getString(R.string.favourite), FavouriteFragment.class);
        View cartTab = addTab(inflater, "cart", getString(R.string.shopping_cart), CheckoutFragmentSlide.class);
        view.findViewById(android.R.id.tabs).setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.tabBg));
        mTabHost = tabHost;
        tvCartCount = (TextView) cartTab.findViewById(R.id.tvTabCount);

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                colourTabs();
            }
        });
        tabHost.setCurrentTab(getActivity().getIntent().getIntExtra("tab_active", 0));
        colourTabs();
        setTabView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A newer TabsFragment may already have taken the statics over.
        if (mTabHost == tabHost) {
            mTabHost = null;
            tvCartCount = null;
        }
    }

    private static String colour(PreferenceHelper preferenceHelper, String key, String fallback) {
        String value = preferenceHelper.getPreference(key).trim();
        return value.length() == 0 ? fallback : value;
    }

    private View addTab(LayoutInflater inflater, String tag, String title, Class<?> fragment) {
        View indicator = inflater.inflate(R.layout.fragment_tabs_item, (ViewGroup) tabHost.findViewById(android.R.id.tabs), false);
        TextView tvTitle = (TextView) indicator.findViewById(R.id.tvTabTitle);
        tvTitle.setText(title);
        tvTitle.setTypeface(FontStyle.regularFont);
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator), fragment, null);
        indicators.add(indicator);
        return indicator;
    }

    /**
     * Selected tab title in the select colour, the others in the tab text colour.
     */
    private void colourTabs() {
        for (int i = 0; i < indicators.size(); i++) {
            View indicator = indicators.get(i);
            indicator.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.tabBg));
            TextView tvTitle = (TextView) indicator.findViewById(R.id.tvTabTitle);
            tvTitle.setTextColor(Color.parseColor(i == tabHost.getCurrentTab()
                    ? StaticConstant.ColorConfig.tabSelect : StaticConstant.ColorConfig.deSelectedTabColor));
        }
    }

    /**
     * Shows the number of units in the cart on the cart tab, hidden when 0. Does nothing when no
     * tab bar is shown (for example while LoadActivity is in front).
     */
    public static void setTabView() {
        if (mTabHost == null || tvCartCount == null) {
            return;
        }
        int count = DatabaseHelper.getInstance(mTabHost.getContext()).getCartCount();
        tvCartCount.setText(String.valueOf(count));
        tvCartCount.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Makes the tab bar visible.
     */
    public static void showTab() {
        if (mTabHost != null) {
            mTabHost.findViewById(android.R.id.tabs).setVisibility(View.VISIBLE);
        }
    }
}
