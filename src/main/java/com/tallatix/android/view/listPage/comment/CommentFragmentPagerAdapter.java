/*
 * Supplies a ViewPager with one page per fragment, in the order of the list given to the
 * two-argument constructor; the list is held by reference, so its size at each getCount call sets
 * the page count.
 */
package com.tallatix.android.view.listPage.comment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class CommentFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;

	public CommentFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public CommentFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fs) {
		super(fm);
		this.fragments = fs;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
