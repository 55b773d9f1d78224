/*
 * An ImageView tab that shows a normal image and swaps to a selected one on setSelected(true). It
 * takes either resource ids, where -1 means unset, or BitmapDrawables, and ids are checked first.
 * Selecting either sets the selected image at once or, with animateOnSelect on, starts a 100 ms
 * fade-out to 0.3 alpha handled by a TabButtonAnimationListener. Deselecting sets the normal image
 * at once.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Tab按钮类.
 */
public class TabButton extends ImageView {
	BitmapDrawable selectedDrawable;
	BitmapDrawable normalDrawable;
	/** 选中资源ID **/
	int selectedResId = -1;
	/** 未选中资源ID **/
	int normalResId = -1;

	/** 是否选中标志 **/
	boolean selected = false;

	/** 淡入动画. **/
	Animation fadeInAnimation;
	private Animation fadeOutAnimation;

	private final int animationDuration = 100;

	private boolean animateOnSelect = true;

	public TabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		fadeInAnimation = new AlphaAnimation(0.3f, 1f);
		fadeInAnimation.setDuration(animationDuration);
		fadeOutAnimation = new AlphaAnimation(1f, 0.3f);
		fadeOutAnimation.setDuration(animationDuration);
	}

	public TabButton(Context context) {
		this(context, null);
	}

	/**
	 * 设置可以id资源.
	 * 
	 * @param selectedResId
	 *            选中资源ID.
	 * @param normalResId
	 *            未选中资源ID.
	 */
	public void setImageResIds(int selectedResId, int normalResId) {
		this.selectedResId = selectedResId;
		this.normalResId = normalResId;
		setImageResource(this.normalResId);
	}

	public void setDrawables(BitmapDrawable selectedDrawable, BitmapDrawable normalDrawable) {
		this.selectedDrawable = selectedDrawable;
		this.normalDrawable = normalDrawable;
		// The normal drawable goes in as the background here, while selection changes call
		// setImageDrawable on the image layer.
		setBackgroundDrawable(this.normalDrawable);
	}

	/**
	 * 设置可以id资源.
	 * 
	 * @param selectedResId
	 *            选中资源ID.
	 * @param normalResId
	 *            未选中资源ID.
	 */
	public void setImageAndBackground(int selectedResId, int normalResId, int backgroundResId, boolean animateOnSelect) {
		this.selectedResId = selectedResId;
		this.normalResId = normalResId;
		setImageResource(this.normalResId);
		setBackgroundResource(backgroundResId);
		// Passing false makes selection swap the image immediately instead of fading.
		this.animateOnSelect = animateOnSelect;
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		this.selected = selected;
		if (selected) {
			playSelectAnimation();
		} else {
			playDeselectAnimation();
		}

	}

	/**
	 * 播放选中动画.
	 */
	private void playSelectAnimation() {
		if (animateOnSelect) {
			// A new listener is set each time, replacing the previous one; this branch does not
			// set the selected image itself.
			fadeOutAnimation.setAnimationListener(new TabButtonAnimationListener(this));
			startAnimation(fadeOutAnimation);
		} else {
			if (selectedResId != -1) {
				setImageResource(selectedResId);
			} else if (selectedDrawable != null) {
				setImageDrawable(selectedDrawable);
			}
		}

	}

	/**
	 * 显示未选中状态.
	 */
	private void playDeselectAnimation() {
		// If neither normalResId nor normalDrawable is set, the image is left unchanged.
		if (normalResId != -1) {
			setImageResource(normalResId);
		} else if (normalDrawable != null) {
			setImageDrawable(normalDrawable);
		}
	}

}
