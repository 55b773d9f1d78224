/*
 * A bottom-anchored dialog for casting recommendation votes for one book. onCreate builds the
 * views and starts loadVoteInfo, whose callback fills voteCount, totalCount and selectedCount. The
 * plus and minus buttons then move selectedCount between 1 and the smaller of those two counts,
 * keeping the number on screen in step. The vote button sends the chosen count with submitVote,
 * and a second callback class closes the dialog. Both callbacks write into this class's
 * package-visible fields.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.RecommendVoteApi;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.lightnovel.R;

@NBSInstrumented
public class RecommendVoteDialog extends BaseDialog implements
		View.OnClickListener {

	private ImageView instructionView; // 投票说明
	private TextView bookNameView; // 投票作品名称
	TextView haveNumView; // 拥有票数
	TextView maxNumView; // 总票数
	TextView voteNumView; // 本次投票数
	private ImageView reduceButton; // 减
	private ImageView addButton; // 加
	private Button voteButton; // 投票
	LinearLayout haveNumLayout;
	RelativeLayout haveNoNumLayout;
	private TextView haveNoNumView;
	TextView noInternetView;// 无网络

	int voteCount; // 拥有票数
	int totalCount; // 总票数
	int selectedCount; // 本次投票数
	/**
	 * Only 0, 1 and 2 map to tracking events on vote; any other value tracks nothing.
	 */
	private int source; // 发起投票的界面
	private String bookName; // 书名
	private String bookId; // 书的id

    BaseActivity activity;

	/**
	 * This constructor leaves activity, bookId, bookName and source unset; only the four-argument
	 * constructor fills them.
	 */
	public RecommendVoteDialog(Activity context) {
		super(context);
	}

    public RecommendVoteDialog(BaseActivity activity, String bookId, String name, int source) {
        super(activity);
        this.activity = activity;
        this.bookId = bookId;
        this.bookName = name;
        this.source = source;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.recommend_dialog);
		setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		setCancelable(true); // 设置返回键关闭
		applyWindowLayout(this, false);
		initViews();
	}

	public void initViews() {
		instructionView = (ImageView) findViewById(R.id.recommend_instruction);
		bookNameView = (TextView) findViewById(R.id.recommend_book_name);
		haveNumView = (TextView) findViewById(R.id.recommend_have_num);
		maxNumView = (TextView) findViewById(R.id.recommend_max_num);
		voteNumView = (TextView) findViewById(R.id.recommend_vote_num);
		reduceButton = (ImageView) findViewById(R.id.recommend_reduce);
		addButton = (ImageView) findViewById(R.id.recommend_add);
		voteButton = (Button) findViewById(R.id.recommend_vote_button);
		haveNumLayout = (LinearLayout) findViewById(R.id.recommend_have_num_layout);
		haveNoNumLayout = (RelativeLayout) findViewById(R.id.recommend_have_no_num_layout);
		haveNoNumView = (TextView) findViewById(R.id.recommend_have_no_num);
		noInternetView = (TextView) findViewById(R.id.recommend_no_internet);

		instructionView.setOnClickListener(this);
		reduceButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		voteButton.setOnClickListener(this);
		haveNoNumView.setOnClickListener(this);
		noInternetView.setOnClickListener(this);
		// Both layouts stay hidden until the vote-count callback picks which one to show.
		haveNumLayout.setVisibility(View.INVISIBLE);
		haveNoNumLayout.setVisibility(View.INVISIBLE);
		loadVoteInfo();
        String userName = "感谢您对我的作品《" + bookName + "》投票！";
        bookNameView.setText(userName);
    }

	@Override
	public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
		case R.id.recommend_instruction:
			// Cancels first, then opens the vote explanation page through AppNavigator with the
			// stored activity.
			cancel();
			String url = AppUtil.buildUrl("/android/qingMengVote/votes/?explain=yes");
			AppNavigator.showMessage(activity, url);
			break;
		case R.id.recommend_reduce:
			decreaseVote();
			break;
		case R.id.recommend_add:
			increaseVote();
			break;
		case R.id.recommend_vote_button:
			// A zero count, as when the callback found no owned votes, is refused with a toast and
			// nothing is sent.
			if (selectedCount == 0) {
				AppUtil.showToast("投票数不能为0", false);
			} else {
				submitVote();
				if (source == 0) {
					TrackingEvents.trackEvent("Reader_RecommendedVotes_Vote");
				} else if (source == 1) {
					TrackingEvents.trackEvent("BookDetails_RecommendedVotes_Vote");
				} else if (source == 2) {
					TrackingEvents.trackEvent("BookTrailer_RecommendedVotes_Vote");
				}
			}
			break;
		case R.id.recommend_have_no_num:
			// Opens the same explanation page as the instruction icon.
			cancel();
            String address = AppUtil.buildUrl("/android/qingMengVote/votes/?explain=yes");
            AppNavigator.showMessage(activity, address);
			break;
		case R.id.recommend_no_internet:
			// Tapping the no-network text retries the count request.
			loadVoteInfo();
			break;
		}
        NBSEventTraceEngine.onClickEventExit();
    }

	public void loadVoteInfo() {
        // The cast selects the buildRequest overload that takes a BaseBeen; the reply arrives
        // asynchronously in RecommendVoteCallback.
        new SessionDialogHelper().buildRequest((BaseBeen) null).create(RecommendVoteApi.class)
                .getMyVoteCount()
                .enqueue(new RecommendVoteCallback(RecommendVoteDialog.this));
	}

	public void submitVote() {
        new SessionDialogHelper().buildRequest((BaseBeen) null).create(RecommendVoteApi.class)
                .addVote(selectedCount, bookId)
                .enqueue(new RecommendVoteToBookCallback(RecommendVoteDialog.this));
	}

	public void increaseVote() {
		// Reads the count back from the text view so the field matches what is shown. It stops at
		// whichever limit comes first: with 4 owned and a total of 10, it stops at 4.
		selectedCount = Integer.parseInt(voteNumView.getText().toString());
		// / 如果投票数等于拥有数或总票数,不再加数字
		if (selectedCount == totalCount || selectedCount == voteCount) {

		} else {
			selectedCount++;
			voteNumView.setText(selectedCount + "");
			refreshButtonState();
		}
	}

	public void decreaseVote() {
		// The floor is 1, so the minus button never brings the count to 0; a count that started at
		// 0 stays at 0.
		selectedCount = Integer.parseInt(voteNumView.getText().toString());
		// / 如果投票数小于等于1,不再减数字
		if (selectedCount <= 1) {

		} else {
			selectedCount--;
			voteNumView.setText(selectedCount + "");
			refreshButtonState();
		}
	}

	/**
	 * Only swaps button images; increaseVote and decreaseVote enforce the limits themselves. With
	 * exactly one owned vote, both buttons look disabled. Otherwise plus looks disabled at either
	 * limit and minus looks disabled at 1: with 4 owned, a count of 4 disables plus and a count of
	 * 1 disables minus.
	 */
	public void refreshButtonState() {
		if (voteCount == 1) {
			reduceButton.setImageResource(R.drawable.recommend_reduce_disable);
			addButton.setImageResource(R.drawable.recommend_add_disable);
		} else {
			if (totalCount == selectedCount || voteCount == selectedCount) {
				// / 加按钮不能再点击
				reduceButton.setImageResource(R.drawable.recommend_reduce);
				addButton.setImageResource(R.drawable.recommend_add_disable);
			} else {
				if (selectedCount == 1) {
					reduceButton.setImageResource(R.drawable.recommend_reduce_disable);
					addButton.setImageResource(R.drawable.recommend_add);
				} else {
					reduceButton.setImageResource(R.drawable.recommend_reduce);
					addButton.setImageResource(R.drawable.recommend_add);
				}
			}
		}
	}

	/**
	 * With isFull false, as onCreate passes, the window spans the full width at content height and
	 * uses the bottom animation style.
	 */
	private void applyWindowLayout(RecommendVoteDialog dialog, boolean isFull) {
		Window win = dialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.BOTTOM);
		if (isFull) {
			win.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		} else {
			win.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		win.setAttributes(lp);
		win.setWindowAnimations(R.style.BookShelf_bottom_DialogAnimation);
	}
}
