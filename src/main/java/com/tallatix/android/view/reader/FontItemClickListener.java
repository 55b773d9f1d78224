/*
 * Handles taps in the font list. The first entry always applies the default font; a fully
 * downloaded font whose .ttf is present is applied; a complete record whose file is missing is
 * downloaded again from zero; a font the download manager is tracking is cancelled; and any other
 * font is saved as downloading and downloaded. Applying writes the font id into the book's or the
 * default settings, chosen by fromBook, and marks it selected in the static adapter.
 */
package com.tallatix.android.view.reader;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.account.FontDownloadManager;
import com.tallatix.android.common.database.FontDao;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.FontInfo;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
class FontItemClickListener implements AdapterView.OnItemClickListener {
	final FontPluginActivity activity;

	FontItemClickListener(FontPluginActivity fontPluginActivity) {
		this.activity = fontPluginActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		int percent = 0;
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// Set on every tap, including taps that only cancel or start a download.
		this.activity.fontChanged = true;
		FontInfo fontInfo = this.activity.fontList.get(position);
		if (position == 0) {
			TrackingEvents.trackEvent("reader_menu_type_changetype_useDefault");
			if (this.activity.fromBook) {
				this.activity.bookOwner.getBookSettings().setFontStyle(fontInfo.getID());
			} else {
				this.activity.defaultOwner.getBookSettings().setFontStyle(fontInfo.getID());
			}
			FontPluginActivity.fontAdapter.setSelectedFontId(fontInfo.getID());
			FontPluginActivity.fontAdapter.refresh();
		} else {
			try {
				// Any failure while reading the stored record leaves percent at 0, which sends the
				// tap to the cancel or download branch.
				percent = new FontDao().getFont(fontInfo.getID()).getPercent();
			} catch (Exception e) {
			}
			if (100 == percent) {
				if (FileUtil.fileExists(AppUtil.getStorageRoot() + AppConstants.FONT_DIR, fontInfo.getID() + ".ttf")) {
					if (fontInfo.getName().equals("思源黑体")) {
						TrackingEvents.trackEvent("reader_menu_type_changetype_useSYHT");
					}
					if (this.activity.fromBook) {
						this.activity.bookOwner.getBookSettings().setFontStyle(fontInfo.getID());
					} else {
						this.activity.defaultOwner.getBookSettings().setFontStyle(fontInfo.getID());
					}
					FontPluginActivity.fontAdapter.setSelectedFontId(fontInfo.getID());
					FontPluginActivity.fontAdapter.refresh();
				} else {
					// The record says 100 but the file is gone, so the font is stored as
					// downloading at 0 percent and fetched again.
					fontInfo.setIsDownload(true);
					fontInfo.setPercent(0);
					List<FontInfo> arrayList = new ArrayList<>();
					arrayList.add(fontInfo);
					if (fontInfo.getName().equals("思源黑体")) {
						TrackingEvents.trackEvent("reader_menu_type_changetype_downloadSYHT");
					}
					new FontDao().saveFonts(arrayList);
					FontDownloadManager.getInstance().download(fontInfo, new FontDownloadCallback(this));
				}
			} else if (FontDownloadManager.getInstance().isTracked(fontInfo.getID())) {
				FontDownloadManager.getInstance().cancel(fontInfo.getID());
			} else {
				// Keeps the stored percent: a record at 40 is saved back as downloading at 40
				// before the download call.
				fontInfo.setPercent(new FontDao().getFont(fontInfo.getID()).getPercent());
				fontInfo.setIsDownload(true);
				List<FontInfo> arrayList = new ArrayList<>();
				arrayList.add(fontInfo);
				new FontDao().saveFonts(arrayList);
				FontDownloadManager.getInstance().download(fontInfo, new FontTrackCallback(this));
			}
		}
		NBSEventTraceEngine.onItemClickExit();
	}
}
