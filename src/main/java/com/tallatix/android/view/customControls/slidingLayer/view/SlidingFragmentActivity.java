/*
 * An activity base that hands its sliding-menu work to a SlidingActivityHelper, which it creates
 * in onCreate and calls from each lifecycle, lookup, content and key method. onCreate must run
 * before any other method here, because every delegating call uses the helper field and it is null
 * until then. Every setContentView overload ends in the view-and-params one, which installs the
 * view and then registers it with the helper as the view shown above. The three behind-view
 * setters likewise end in setBehindContentViewWithParams. The show, toggle and enable methods
 * simply forward to the helper.
 */
package com.tallatix.android.view.customControls.slidingLayer.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.slidingLayer.SlidingMenu;

public class SlidingFragmentActivity extends BaseActivity {

	private SlidingActivityHelper slidingDelegate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built after super.onCreate so the helper sees an activity that has finished base setup.
		slidingDelegate = new SlidingActivityHelper(this);
		slidingDelegate.onCreate(savedInstanceState);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		slidingDelegate.onPostCreate(savedInstanceState);
	}

	@Override
	public View findViewById(int id) {
		// The activity's own hierarchy is searched first; only a miss there falls through to the
		// views the helper holds, such as the behind view.
		View v = super.findViewById(id);
		if (v != null)
			return v;

		return slidingDelegate.findViewById(id);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		slidingDelegate.onSaveInstanceState(outState);
	}

	@Override
	public void setContentView(int id) {
		// Inflated with no root, so the layout's own root params are dropped and replaced by the
		// MATCH_PARENT params added by the single-view overload.
		setContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setContentView(View v) {
		setContentView(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params) {
		super.setContentView(v, params);
		slidingDelegate.registerAboveContentView(v, params);
	}

	public void setBehindContentViewId(int id) {
		// Same inflate-with-no-root pattern as setContentView, ending in full-size params.
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}
	
	public void setBehindContentView(View v) {
		setBehindContentViewWithParams(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setBehindContentViewWithParams(View v,
			ViewGroup.LayoutParams params) {
		slidingDelegate.setBehindContentView(v, params);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingDelegate.getSlidingMenu();
	}

	public void showContent() {
		slidingDelegate.showContent();
	}

	public void showMenu() {
		slidingDelegate.showMenu();
	}

	public void showSecondaryMenu() {
		slidingDelegate.showSecondaryMenu();
	}

	public void toggle() {
		slidingDelegate.toggle();
	}

	public void setSlidingEnabled(boolean b) {
		slidingDelegate.setSlidingEnabled(b);
	}
	
	public void setSecondaryEnabled(boolean b) {
		slidingDelegate.setSecondaryEnabled(b);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean b = slidingDelegate.onKeyUp(keyCode, event);
		// The helper gets the key first; only if it reports the event unhandled does the normal
		// activity handling run.
		return b ? b : super.onKeyUp(keyCode, event);
	}
	
}
