/*
 * Handles one upload callback on the UI thread. For a finished upload, it takes the file's
 * extension, adds a .txt file to the activity's imported list as a new BookInfo, and shows the
 * file name in a status tip that hides itself two seconds later. Other data and other upload
 * statuses are ignored.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.view.View;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.BookInfo;

import java.io.File;
import java.util.ArrayList;

class LoadResultRunnable implements Runnable {
    /**
     * 回调传入的数据
     */

    private final Object data;
    final UiCallback callback;

    LoadResultRunnable(UiCallback aCallback, Object aData) {
        callback = aCallback;
        data = aData;

    }

    @Override
    public void run() {
        if (data != null && data instanceof WebServer.UploadEvent) {
            WebServer.UploadEvent result = (WebServer.UploadEvent) data;
            String fileName = result.getFilePath();
            switch (result.getStatus()) {
                case LOAD_FINISH:
                    // Keeps only the part after the last slash.
                    String newName = fileName.substring(fileName.lastIndexOf("/") + 1);
                    BookInfo info = null;
                    String txt = null;
                    try {
                        // For a.b.txt the extension is txt. With no dot, the first call returns
                        // the whole name, and the second call throws, which sends control to the
                        // fallback.
                        txt = newName.substring(newName.lastIndexOf(".") + 1);
                        newName.substring(0, newName.lastIndexOf("."));
                    } catch (Exception e1) {
                        try {
                            // The fallback takes the last three characters as the extension, drops
                            // the character before them and renames the file with a dot inserted:
                            // /x/novel_txt becomes /x/novel.txt, and fileName takes the new path.
                            txt = newName.substring(newName.length() - 3);
                            File f = new File(fileName);
                            String str = fileName.substring(0, fileName.length() - 4) + "." + txt;
                            f.renameTo(new File(str));
                            fileName = str;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Matches txt in any letter case.
                    if ("Txt".equalsIgnoreCase(txt)) {
                        try {
                            info = new BookInfo();
                            // The id is generated from the full storage path, rootPath followed by
                            // fileName.
                            info.setBookId(AppUtil.generateBookId(this.callback.activity.wifiService.rootPath + fileName));
                            info.setBookName(fileName);
                            info.setBookPath(this.callback.activity.wifiService.rootPath + fileName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (callback.activity.importedBooks == null) {
                            callback.activity.importedBooks = new ArrayList<BookInfo>();
                        }
                        // New books go to index 0, and a book already in the list by
                        // BookInfo.equals is not added again.
                        if (!callback.activity.importedBooks.contains(info)) {
                            callback.activity.importedBooks.add(0, info);
                        }
                    }
                    this.callback.activity.fileNameText.setText(fileName);
                    this.callback.activity.uploadTipView.setVisibility(View.VISIBLE);
                    // The status text reads "upload complete".
                    callback.activity.uploadStatusText.setText("上传完毕");
                    // Cancelling the pending hide first restarts the two-second timer, so a quick
                    // second upload keeps the tip visible for the full delay.
                    callback.activity.handler.removeCallbacks(callback.activity.hideTipRunnable);
                    callback.activity.handler.postDelayed(callback.activity.hideTipRunnable, 2000l);
                    break;
            }
        }
    }
}
