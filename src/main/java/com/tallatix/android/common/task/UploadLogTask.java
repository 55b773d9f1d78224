/*
 * Uploads log text as a file. doInBackground writes the text to clientLog.txt in the cache
 * directory, sends that path through HeaderUtil.upload, and requires the reply to carry a response
 * status. The file is deleted afterwards whatever happens. The optional callback gets true on
 * success and false on error.
 */
package com.tallatix.android.common.task;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.CallBackInterface;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 把日志写成文件后上传（/api4/client_log/），结果以 true/false 回调
 */
class UploadLogTask extends AsyncLoadTask {
    final AccountManager manager;
    final String logText;
    final CallBackInterface callback;

    UploadLogTask(AccountManager manager, ApiService apiService, boolean showLoading,
                  boolean cancelable, String logText, CallBackInterface callback) {
        super(apiService, showLoading, cancelable);
        this.manager = manager;
        this.logText = logText;
        this.callback = callback;
    }

    @Override
    public Object doInBackground() throws Exception {
        File file = new File(ApplicationData.instance.getCacheDir(), "clientLog.txt");
        // The stream is closed before uploading, so every byte is on disk when upload reads the
        // file by its path.
        FileOutputStream out = new FileOutputStream(file);
        try {
            // A null logText produces an empty file rather than failing.
            out.write(logText == null ? new byte[0] : logText.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        try {
            // Because the path names an existing file, upload sends that file's bytes under the
            // name clientLog.txt; parseResponse throws when the reply has no response element,
            // which fails the task.
            XmlResponseParser.parseResponse(apiService.http.upload("/api4/client_log/", file.getAbsolutePath()));
        } finally {
            // Runs even when the upload or the parsing throws.
            file.delete();
        }
        return true;
    }

    @Override
    public void onSuccess(Object result) {
        if (callback != null)
            callback.callBack(result);
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        if (callback != null)
            callback.callBack(false);
    }
}
