/*
 * Handles a tap on a font list row by taking one of three paths. Row 0, or a row at 100 percent
 * whose .ttf file exists, is applied at once to the book settings and marked selected in the
 * adapter. A row at 100 percent with no file is saved back at zero percent and downloaded again.
 * Any other row cancels its download if the download manager tracks it, or else resumes it from
 * the percent stored in the font database. The menu's fontListChanged flag is held true while the
 * body runs.
 */
package com.tallatix.android.view.readbook.menu;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.account.FontDownloadManager;
import com.tallatix.android.common.database.FontDao;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.FontInfo;

@NBSInstrumented
class FontItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final BookMenuManager menu;

    /**
     * Indexed by the clicked position, so its order must match the adapter's rows; the item at
     * index 0 is always treated as the default font.
     */
    final java.util.List fonts;

    FontItemClickListener(BookMenuManager m, java.util.List f) {
        menu = m;
        fonts = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The flag is raised before the work and lowered after it, so a click that arrives while
        // it is true does nothing beyond the trace calls.
        if (!menu.fontListChanged) {
            menu.fontListChanged = true;
            FontInfo fontInfo = (FontInfo) fonts.get(position);
            FontDao fontData = new FontDao();
            if (position == 0) {// 如果是默认字体,直接使用
                menu.readActivity.getBookSettings().setFontStyle(
                        fontInfo.getID());
                menu.fontAdapter.setSelectedFontId(fontInfo.getID());
                menu.fontAdapter.refresh();
            } else if (100 == fontInfo.getPercent()) {
                String catalogDir = AppConstants.FONT_DIR;
                if (FileUtil.fileExists(AppUtil.getStorageRoot()
                                + catalogDir,
                        fontInfo.getID() + ".ttf")) {
                    menu.readActivity.getBookSettings().setFontStyle(
                            fontInfo.getID());
                    menu.fontAdapter.setSelectedFontId(fontInfo.getID());
                    menu.fontAdapter.refresh();
                } else {
                    // 存储为已下载状态
                    fontInfo.setIsDownload(true);
                    // Progress is reset to 0 and written to the database before the download
                    // starts, so the stored record matches the restarted download.
                    fontInfo.setPercent(0);
                    java.util.List<FontInfo> list = new java.util.ArrayList<FontInfo>();
                    list.add(fontInfo);
                    fontData.saveFonts(list);
                    FontDownloadManager.getInstance().download(fontInfo,
                            new FontDownloadCallback(this));
                }
            } else {
                // A tap on a font mid-download acts as a toggle: if the manager tracks that ID,
                // the download is cancelled instead of being started again.
                if (FontDownloadManager.getInstance().isTracked(fontInfo.getID())) {
                    FontDownloadManager.getInstance()
                            .cancel(fontInfo.getID());
                } else {
                    // The percent comes from the database record rather than the list item, so the
                    // resumed download starts from the saved progress.
                    int percent = fontData.getFont(
                            fontInfo.getID()).getPercent();
                    fontInfo.setPercent(percent);
                    fontInfo.setIsDownload(true);

                    java.util.List<FontInfo> list = new java.util.ArrayList<FontInfo>();
                    list.add(fontInfo);
                    fontData.saveFonts(list);
                    // This path uses FontSelectCallback, not FontDownloadCallback, so its
                    // completion runs a ReaderTaskRunner rather than the plain adapter refresh.
                    FontDownloadManager.getInstance().download(fontInfo,
                            new FontSelectCallback(this));
                }
            }
            menu.fontListChanged = false;
        }
        NBSEventTraceEngine.onItemClickExit();
    }

}
