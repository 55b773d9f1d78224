/*
 * A TextView subclass that reads a border width from a dimension resource on every construction
 * path; its drawing and alpha overrides pass straight through to TextView.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tallatix.lightnovel.R;

/**
 * 自定义描边TextView.
 * 
 */
public class StrokeTextView extends TextView {
	private TextPaint strokePaint;
	
	/**
	 * 字体描边大小.
	 */
	private int borderWidth;
	
	/**
	 * 显示描边效果与否.
	 */
	private boolean strokeEnabled = true;
	
	public StrokeTextView(Context context) {
		super(context);
		initBorderWidth();
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBorderWidth();
	}

	public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBorderWidth();
	}
	
	/**
	 * Every constructor calls this, so borderWidth is set however the view is created;
	 * getDimension returns float pixels and the int cast drops the fraction, so 2.75 becomes 2.
	 */
	private void initBorderWidth(){
		borderWidth = (int)getResources().getDimension(R.dimen.fab_text_border_width); 
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
	}
	
}
