/*
 * Exit dialog that can hand off to the app managed through QqUtil. The mode chosen with setMode is
 * applied in show, after the layout exists: MODE_FORCE keeps the full layout and blocks
 * cancelling, while MODE_CLOSABLE allows cancelling and shows the close control instead of the
 * title, lines and buttons. Pressing clear either opens a page in that app, when QqUtil reports it
 * present with a valid link, or queues a download of it through DownloadManager. The other buttons
 * dismiss, or post a backup event and clear the user session.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.download.DownloadManager;
import com.tallatix.android.common.fileload.DownloadTask;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.QqUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.lightnovel.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 清理数据弹窗
 */
@NBSInstrumented
public class ClearDataDialog extends BaseDialog implements View.OnClickListener {

	public static final int MODE_FORCE = 1;

	public static final int MODE_CLOSABLE = 2;

	private View line1View, line2View, buttonLayout;

	private TextView titleView;

	private View closeView;

	private int mode = MODE_FORCE;

	String qqUrl = "http://qqwx.qq.com/s?aid=index&g_f=562";

	private Activity hostActivity;

	/**
	 * The context must be an Activity; it is cast and kept for strings, QqUtil calls and session
	 * clearing.
	 */
	public ClearDataDialog(Context context) {
		super(context);
		hostActivity = (Activity) context;
	}

	public ClearDataDialog(Context context, int theme) {
		super(context, theme);
		hostActivity = (Activity) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_clear_data);

		line1View = findViewById(R.id.line1);
		line2View = findViewById(R.id.line2);
		buttonLayout = findViewById(R.id.layout_button);
		titleView = (TextView) findViewById(R.id.title);
		closeView = findViewById(R.id.close);

		findViewById(R.id.dialog_textview_layout_btn_2).setOnClickListener(this);
		findViewById(R.id.dialog_textview_layout_btn_1).setOnClickListener(this);
		findViewById(R.id.clear).setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);

		titleView.setText("退出" + hostActivity.getString(R.string.app_name));
	}

	@Override
	public void show() {
		super.show();
		// Applied after super.show because the views it changes are looked up in onCreate, which
		// runs during the first show. setMode therefore has to be called before show to take
		// effect.
		applyMode();
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.clear:
			// Only MODE_FORCE records a tracking event; both modes then hand off and dismiss.
			if (mode == MODE_FORCE) {
				TrackingEvents.trackEvent("QQGuanJia_ExitPopup_click");
			} else if (mode == MODE_CLOSABLE) {
			}
			clearData();
			dismiss();
			break;
		case R.id.dialog_textview_layout_btn_2:
			dismiss();
			break;
		case R.id.dialog_textview_layout_btn_1:
			// Posts the backup event and clears the session without dismissing the dialog.
			EventBus.getDefault().post("event_backup_data");
			AppNavigator.clearUserSession(hostActivity);
			break;
		case R.id.close:
			dismiss();
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Values other than the two modes change nothing here.
	 */
	private void applyMode() {
		if (mode == MODE_FORCE) {
			setCancelable(false);
		} else if (mode == MODE_CLOSABLE) {
			setCancelable(true);
			line1View.setVisibility(View.GONE);
			line2View.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
			closeView.setVisibility(View.VISIBLE);
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	private void clearData() {
		// No manager info means the app is treated as absent, so it is downloaded. An invalid link
		// also falls back to the download.
		if (QqUtil.getManagerInfo(hostActivity) == null) {
			downloadQqCleaner(hostActivity, qqUrl);
		} else {
			// 判断外链释放有效
			if (QqUtil.isManagerLinkValid(hostActivity)) {
				openQqCleanPage(); // 调用外链
			} else {
				downloadQqCleaner(hostActivity, qqUrl);
			}
		}
	}

	/**
	 * 下载腾讯手机管家
	 * 
	 * @param activity
	 */
	private void downloadQqCleaner(Activity activity, String downloadUrl) {
		DownloadTask task = new DownloadTask();
		task.setUrl(downloadUrl);
		task.setFileName("com.tencent.qqpimsecure_clean_mini.apk");
		task.setTitle("腾讯手机管家");
		DownloadManager.getInstance().enqueue(task);
	}

	private void openQqCleanPage() {
		String callerPkgName = hostActivity.getPackageName();
		int dest_view = 9502721;
		String show_id = "0";
		String show_channel = "0";
		// Builds a single-quoted parameter string of the form
		// {'dest_view':N,'show_id':'0','show_channel':'0'}. It is passed with this package name to
		// QqUtil.openManagerPage.
		String actionParams = String.format("{'dest_view':%d,'show_id':'%s','show_channel':'%s'}", dest_view, show_id,
				show_channel);
		QqUtil.openManagerPage(hostActivity, callerPkgName, actionParams, null);
	}
}
