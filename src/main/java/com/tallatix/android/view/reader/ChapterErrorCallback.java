/*
 * Reports the outcome of a chapter error submission with a toast: a null result means a network
 * problem, a ChapterErrorBean shows its own message, and any other object shows a generic failure.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.ChapterErrorBean;

class ChapterErrorCallback implements CallBackInterface {
	final ChapterErrorActivity activity;

	ChapterErrorCallback(ChapterErrorActivity chapterErrorActivity) {
		this.activity = chapterErrorActivity;
	}

	@Override
	public Object callBack(Object msg) {
		if (msg != null) {
			if (msg instanceof ChapterErrorBean) {
				ChapterErrorBean chapterErrorBean = (ChapterErrorBean) msg;
				AppUtil.showToast(chapterErrorBean.getMessage(), false);
				// Only code 100 finishes the activity; other codes leave it open.
				if (chapterErrorBean.getCode() == 100) {
					this.activity.finish();
				}
			} else {
				AppUtil.showToast("提交失败，请稍后重试！", false);
			}
		} else {
			AppUtil.showToast("网络异常，请检查网络！", false);
		}
		return null;
	}
}
