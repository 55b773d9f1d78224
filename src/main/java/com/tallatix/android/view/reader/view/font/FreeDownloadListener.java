/*
 * Confirmation callback for a free font download. When the dialog reports action 2, it calls
 * requestDownload with price 0 and the model's size text. Every other action is ignored.
 */
package com.tallatix.android.view.reader.view.font;

import com.tallatix.android.model.SettingFontModel;
import com.tallatix.android.view.dialog.FontSettingDialog;

class FreeDownloadListener implements FontSettingDialog.FontSettingListener {

    final FontClickListener act;
    final FontDialog.FontTag tag;
    final SettingFontModel model;

    FreeDownloadListener(FontClickListener listener, FontDialog.FontTag tag, SettingFontModel model) {
        super();
        this.act = listener;
        this.tag = tag;
        this.model = model;
    }

    @Override
    public void onAction(int action) {
        if (action == 2)
            act.requestDownload(tag, 0, model.getFileLengthString());
    }

}
