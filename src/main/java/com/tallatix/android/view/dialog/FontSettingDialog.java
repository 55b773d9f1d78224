/*
 * Dialog for buying and downloading a font in two steps, driven by the state field. The buy state
 * shows the price. Tapping buy then either reports action 2 to the listener and closes, or,
 * depending on the network type, switches to a traffic warning that needs a second tap. Callers
 * set the state, price and traffic size before showing, since onCreate renders the state once.
 */
package com.tallatix.android.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.lightnovel.R;

@NBSInstrumented
public class FontSettingDialog extends BaseDialog implements View.OnClickListener {
	public static final int TYPE_BUY = 1;
	public static final int TYPE_TRAFFIC = 2;
	public static final int TYPE_PAYMENT = 3;

	public static final int STATE_BUY = 1;
	public static final int STATE_TRAFFIC = 2;
	private Context context;
	private TextView titleView;
	private TextView tipView;
	private TextView cancelView;
	private TextView buyView;
	private TextView extraView;
	/**
	 * Holds STATE_BUY or STATE_TRAFFIC; any other value leaves the layout's own title and button
	 * text.
	 */
	private int state;
	private String trafficSize;
	private BottomDialog helper;
	private TextDialog trafficDialog;
	private int price;
	private FontSettingListener listener;

	public FontSettingDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_book_setting_font);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setAttributes(lp);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		tipView = (TextView) findViewById(R.id.tip);
		cancelView = (TextView) findViewById(R.id.cancel);
		buyView = (TextView) findViewById(R.id.action_buy);

		cancelView.setOnClickListener(this);
		buyView.setOnClickListener(this);
		showState(state);

	}

	/**
	 * Closes this dialog and, when trafficDialog is set and showing, that one as well.
	 */
	public void dismissAll() {
		dismiss();
		if (trafficDialog != null && trafficDialog.isShowing()) {
			trafficDialog.dismiss();
		}
	}

	public void showState(int state) {
		if (state == STATE_BUY) {
			showPriceText();
			buyView.setText("购买并下载");
		} else if (state == STATE_TRAFFIC) {
			// If setTrafficSize was not called first, the text contains the word null.
			this.titleView.setText("您当前数据网络流量，下载字体会消耗" + trafficSize + "流量，是否继续下载？");
			buyView.setText("继续下载");
		}
	}

	public void showPriceText() {
		String price2 = price + "";
		String result = "下载此字体需支付 " + price2 + " 塔豆，是否继续？";
		SpannableString str = new SpannableString(result);
		ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ffab3d"));
		// For a price of 12, both spans run from the prefix length to the prefix length plus 2, so
		// only the digits are coloured and enlarged.
		str.setSpan(span, "下载此字体需支付 ".length(), "下载此字体需支付 ".length() + price2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		AbsoluteSizeSpan bigSize = new AbsoluteSizeSpan(AppUtil.dpToPx(19.0F));
		str.setSpan(bigSize, "下载此字体需支付 ".length(), "下载此字体需支付 ".length() + price2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		titleView.setText(str);
	}

	public void setTrafficSize(String size) {
		trafficSize = size;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	/**
	 * Calls onAction without a null check, so a listener must be set; onClick only reaches here
	 * when one is.
	 */
	public void buyOrRecharge() {
		// Network type 1 finishes at once with action 2; any other type shows the traffic prompt
		// instead.
		if (AppUtil.getNetworkInfo().getType() == 1) {
			listener.onAction(2);
			dismiss();
		} else {
			setState(STATE_TRAFFIC);
			showState(state);
		}
	}

	public void setListener(FontSettingListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.cancel:// 取消
			if (listener != null) {
				listener.onAction(1);
			}
			dismiss();
			break;
		case R.id.action_buy:
			if (listener != null) {
				// This break leaves the switch. The outer break covers the traffic branch and the
				// no-listener case, where a buy tap does nothing.
				if (state == STATE_BUY) {// 购买字体
					buyOrRecharge();
					break;
				} else if (state == STATE_TRAFFIC) {// 流量下载
					listener.onAction(2);
					dismiss();
				}
			}
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Action 1 means cancel and action 2 means go ahead with the download.
	 */
	public interface FontSettingListener {

		public void onAction(int action);
	}

}
