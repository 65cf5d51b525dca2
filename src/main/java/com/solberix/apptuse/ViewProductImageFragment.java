/*
 * Pages through a list of image URLs in a ViewPager, one ImageView per page. Each page is made on
 * demand and removed when the pager discards it. The inner adapter reads the outer list on every
 * call, so setImageUrlList must come before the view is built.
 */
package com.solberix.apptuse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solberix.apptuse.staticconstant.StaticConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen, swipeable viewer of a product's images, opened from the product screen through
 * LoadActivity.viewProductImageFragment. The list is given with setImageUrlList before the
 * fragment is shown; the argument "pageno" is the page shown first. An empty url shows the
 * placeholder.
 */
public class ViewProductImageFragment extends Fragment {

    /**
     * Starts empty, so the pager has zero pages if setImageUrlList is never called.
     */
    private List<String> imageUrlList = new ArrayList<String>();

    /**
     * The framework needs an empty public constructor to recreate the fragment.
     */
    public ViewProductImageFragment() {
    }

    public void setImageUrlList(List<String> imageUrlList) {
        // The product screen may pass null before its images are read.
        this.imageUrlList = imageUrlList == null ? new ArrayList<String>() : imageUrlList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_product_image, container, false);
        ViewPager vpProductImages = (ViewPager) view.findViewById(R.id.vpProductImages);
        vpProductImages.setAdapter(new ImagePagerAdapter());
        // Arguments must have been set, or getArguments returns null. A missing "pageno" gives
        // page 0, and ViewPager clamps a number past the last page.
        vpProductImages.setCurrentItem(getArguments().getInt("pageno"));
        return view;
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // An empty or null entry falls to the placeholder.
            String url = imageUrlList.get(position);
            if (TextUtils.isEmpty(url)) {
                StaticConstant.getInstance(container.getContext()).load(R.drawable.ic_placeholder).into(imageView);
            } else {
                StaticConstant.getInstance(container.getContext()).load(url).into(imageView);
            }
            // The page must be added to the container here; the pager does not add it.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ImageView that instantiateItem returned.
            container.removeView((View) object);
        }
    }
}
