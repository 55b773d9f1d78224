/*
 * Supplies a ViewPager with a list of prebuilt page views. setViews or addView fill the list and
 * refresh the pager. instantiateItem attaches the view for a position and returns that same view
 * as its key, and isViewFromObject matches page to key by identity.
 */
package com.tallatix.android.view.bookstore.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private List<View> views;

    public BannerPagerAdapter() {
        views = new ArrayList<>();
    }

    /**
     * Refills the held list instead of replacing it, so a list obtained from getViews stays the
     * live one.
     */
    public void setViews(List<View> list) {
        views.clear();
        views.addAll(list);
        notifyDataSetChanged();
    }

    public void addView(View obj) {
        views.add(obj);
        notifyDataSetChanged();
    }

    public List<View> getViews() {
        return views;
    }

    /**
     * Removes the page view the pager hands back, so it holds even after the list has changed.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With an empty list nothing is attached and null is returned as the page key.
        return views.size() == 0 ? null : createBannerView(container, position);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private Object createBannerView(ViewGroup parent, int position) {
        View item = views.get(position);
        // The view is inserted at index 0 of the container and returned as is, so the identity
        // check in isViewFromObject links it to its key.
        parent.addView(item, 0);
        return item;
    }
}
