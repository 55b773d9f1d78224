/*
 * An app update dialog with a title, scrollable notes, a progress bar, a confirm button and a
 * close icon. The constructor shows it at once, so onCreate has bound the views before callers use
 * the setters. exitOnClose decides what closing does. When it is true, the dialog cannot be
 * cancelled, and the close icon, handled in UpdateDialogCloseListener, clears the user session
 * through AppNavigator instead of dismissing.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallatix.lightnovel.R;

/**
 * App升级弹框
 */
public class UpdateDialog extends BaseDialog {

	private ImageView iconView, closeView;
	private TextView titleView, contentView;
	private ProgressBar progressBar;
	private Button confirmButton;
    Activity activity;
    private View.OnClickListener backKeyListener = null;
    /**
     * Read by UpdateDialogCloseListener; set once in the constructor.
     */
    boolean exitOnClose = false;

	public UpdateDialog(Context context, boolean exitOnClose) {
		super(context, R.style.TANUNCStyle);
		setCancelable(!exitOnClose);
        this.exitOnClose = exitOnClose;
		// The context must be an Activity, or this cast throws ClassCastException.
		this.activity = (Activity) context;
		this.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update_layout);

		titleView = (TextView) findViewById(R.id.dialog_update_layout_tv_title);
		contentView = (TextView) findViewById(R.id.dialog_update_layout_tv_content);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        progressBar = (ProgressBar) findViewById(R.id.dialog_update_layout_pb);
		confirmButton = (Button) findViewById(R.id.dialog_update_layout_btn_1);
		closeView = (ImageView) findViewById(R.id.close);
        // The close listener reads exitOnClose and activity from this dialog.
        closeView.setOnClickListener(new UpdateDialogCloseListener(this));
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

	public void setContentText(String text) {
		if (contentView != null) {
			contentView.setText(text);
		}
	}

	public void setContentTextRes(int resId) {
		if (contentView != null) {
			contentView.setText(resId);
		}
	}

	public void setProgressVisible(boolean visible) {
		if (visible) {
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
		} else {
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Gives callers the bar itself so they can drive it directly; it is null before onCreate runs.
	 */
	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setButtonVisible(boolean visible) {
		if (visible) {
			if (confirmButton != null) {
				confirmButton.setVisibility(View.VISIBLE);
			}
		} else {
			if (confirmButton != null) {
				confirmButton.setVisibility(View.GONE);
			}
		}
	}

	public void setButton(int resId, View.OnClickListener listener) {
		if (confirmButton != null) {
			confirmButton.setText(resId);
			confirmButton.setOnClickListener(listener);
		}
	}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean b;
        // The back key never reaches the base dispatch, so Dialog's own back handling, including
        // cancel, does not run, whatever setCancelable says. The listener, if set, is called with
        // a null view on each back key event, both press and release, and the event is returned as
        // not handled.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (backKeyListener != null) {
                    backKeyListener.onClick(null);
                }
                b = false;
                break;
            default:
                b = super.dispatchKeyEvent(event);
                break;
        }
        return b;
    }

	public void setButton(String text, View.OnClickListener listener) {
		if (confirmButton != null) {
			confirmButton.setText(text);
			confirmButton.setOnClickListener(listener);
		}
	}

    /**
     * A null listener makes the back key do nothing at all.
     */
    public void setBackKeyListener(View.OnClickListener listener) {
        this.backKeyListener = listener;
    }

}
