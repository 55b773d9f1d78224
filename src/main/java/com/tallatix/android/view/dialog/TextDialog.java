/*
 * A two-button text dialog with a title and a scrollable body, built on the TANUNCStyle theme. The
 * constructor makes it non-cancelable and shows it at once, so callers set it up through the
 * setters after construction. Each guarded setter does nothing if its view was not found in the
 * layout.
 */
package com.tallatix.android.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.lightnovel.R;

/**
 * 弹出文本框，用于显示弹出内容
 */
public class TextDialog extends BaseDialog {

	private ImageView iconView;
	private TextView titleView, contentView;
	private Button firstButton, secondButton;

	public TextDialog(Context context) {
		super(context, R.style.TANUNCStyle);
		this.setCancelable(false);
		// show() runs onCreate on first display, so the views are bound by the time the
		// constructor returns.
		this.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_textview_layout);

		titleView = (TextView) findViewById(R.id.dialog_textview_layout_tv_title);
		contentView = (TextView) findViewById(R.id.dialog_textview_layout_tv_content);
		// The scrolling movement method lets long content scroll inside the text view.
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
		firstButton = (Button) findViewById(R.id.dialog_textview_layout_btn_1);
		secondButton = (Button) findViewById(R.id.dialog_textview_layout_btn_2);
	}

	public TextView getContentView() {
		return contentView;
	}

	public void setIconResource(int resId) {
		if (iconView != null) {
			iconView.setImageResource(resId);
		}
	}

	public void setTitleText(String text) {
		if (titleView != null) {
			titleView.setText(text);
		}
	}

	@Override
	public void setTitle(int resId) {
		if (titleView != null) {
			titleView.setText(resId);
		}
	}

	/**
	 * The argument goes to setTextColor, so it is used as a colour value and is not looked up as a
	 * resource.
	 */
	public void setTitleColor(int resId) {
		if (titleView != null) {
			titleView.setTextColor(resId);
		}
	}

	public void setContentText(CharSequence text) {
		if (contentView != null) {
			contentView.setText(text);
		}
	}

	public void setContentTextRes(int resId) {
		if (contentView != null) {
			contentView.setText(resId);
		}
	}

	public void setFirstButtonVisible(boolean visible) {
		if (visible) {
			if (firstButton != null) {
				firstButton.setVisibility(View.VISIBLE);
			}
		} else {
			if (firstButton != null) {
				firstButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * INVISIBLE keeps the buttons' space; this method has no null check, so it needs both button
	 * views from the layout.
	 */
	public void hideButtons() {
		firstButton.setVisibility(View.INVISIBLE);
		secondButton.setVisibility(View.INVISIBLE);
	}

	public void setFirstButton(int resId, View.OnClickListener listener) {
		if (firstButton != null) {
			firstButton.setText(resId);
			firstButton.setOnClickListener(listener);
		}
	}

	public void setFirstButton(String text, View.OnClickListener listener) {
		if (firstButton != null) {
			firstButton.setText(text);
			firstButton.setOnClickListener(listener);
		}
	}

	public void setSecondButton(int resId, View.OnClickListener listener) {
		if (secondButton != null) {
			secondButton.setText(resId);
			secondButton.setOnClickListener(listener);
		}
	}

	public void setSecondButton(String text, View.OnClickListener listener) {
		if (secondButton != null) {
			secondButton.setText(text);
			secondButton.setOnClickListener(listener);
		}
	}

}
