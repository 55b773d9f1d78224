/*
 * Updates the reader once the current chapter's access state is known. If outOfDate, the chapter's
 * cached file and database row are removed, page flipping is stopped, and an out-of-date panel is
 * themed for night or day mode, with a renew button whose label depends on the book's category
 * flag and the last free-check result. If autopay is on for the book, the chapter is opened again
 * instead of showing the panel; if not outOfDate, the panel is only hidden.
 */
package com.tallatix.android.view.reader;

import android.graphics.Color;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.BookDirectoryUtil;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.lightnovel.R;

class BuyButtonUpdater implements Runnable {
	final boolean outOfDate;

	final BookActivity activity;

	BuyButtonUpdater(BookActivity bookActivity, boolean outOfDate) {
		this.activity = bookActivity;
		this.outOfDate = outOfDate;
	}
	
	@Override
	public void run() {
		if (this.outOfDate) {
			// Deletion failures are only logged, so the panel is still set up when the file or row
			// cannot be removed.
			try {
				BookDirectoryUtil.deleteChapterFile(this.activity.readingController.getBookInfo().getBookId(), this.activity.readingController.getCurrentChapter().getChapterNum());
				new ChapterDao().deleteChapter(this.activity.readingController.getBookInfo().getBookId(), this.activity.readingController.getCurrentChapter().getChapterNum());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Stops page turns while the chapter can no longer be read.
			this.activity.readerView.flipEnabled = false;
			// The panel covers the whole page in the page's own background.
			this.activity.paintPanels();
			if (this.activity.getBookSettings().isNightMode()) {
				this.activity.outOfDateContainer.setBackgroundColor(-16777216);
				this.activity.outOfDateText.setTextColor(Color.parseColor("#999999"));
				this.activity.outOfDateLayout.findViewById(R.id.line_outofdate).setBackgroundColor(Color.parseColor("#999999"));
				this.activity.outOfDateIcon.setImageResource(R.drawable.book_comment_fail_icon_night);
				this.activity.renewButton.setBackgroundResource(R.drawable.btn_free_out_of_date_night);
				this.activity.renewButton.setTextColor(Color.parseColor("#ffffff"));
			} else {
				this.activity.outOfDateContainer.setBackgroundColor(-1);
				this.activity.outOfDateText.setTextColor(this.activity.resolveColor(R.color.comm_link_color));
				this.activity.outOfDateLayout.findViewById(R.id.line_outofdate).setBackgroundColor(this.activity.resolveColor(R.color.comm_link_color));
				this.activity.outOfDateIcon.setImageResource(R.drawable.free_outofdate);
				this.activity.renewButton.setBackgroundResource(R.drawable.btn_free_out_of_date);
				this.activity.renewButton.setTextColor(Color.parseColor("#ffffff"));
			}
            try {
                // parseBoolean gives false for null or any text other than "true" in any case,
                // which leads to the plain renew label. With the flag true, the label changes only
                // when a free-check result exists and isBaoYue is false; otherwise the button
                // keeps its previous text.
                if(Boolean.parseBoolean(this.activity.readingController.getBookInfo().getIsCategory270())){
                    if(this.activity.freeCheckResult!=null&&!this.activity.freeCheckResult.isBaoYue()){
                        if(this.activity.freeCheckResult.isOneYuan()){
                            this.activity.renewButton.setText("开通包月畅读全站");
                        }else{
                            this.activity.renewButton.setText("1元包月继续畅读");
                        }
                    }
                }else{
                    this.activity.renewButton.setText("续费阅读");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
			// With autopay on, the chapter is reopened at its current number and the panel's
			// visibility is left unchanged.
			if (AppPreferences.getAutopayBoolean(this.activity.readingController.getBookInfo().getBookId())) {
				this.activity.openChapter(this.activity.readingController.getCurrentChapter().getChapterNum(), "", 0, false, false);
			} else if (this.activity.outOfDateLayout != null) {
				this.activity.loadingView.setVisibility(8);
				this.activity.outOfDateLayout.setVisibility(0);
			}
		} else if (this.activity.outOfDateLayout != null) {
			// Only the panel is touched here; flipEnabled and the chapter data keep whatever state
			// they had.
			this.activity.outOfDateLayout.setVisibility(8);
		}
	}
}
