/*
 * Confirmation callback for a paid font download, built with the sale or regular price chosen in
 * FontClickListener.onClick. Action 2 forwards that price and the size text to requestDownload,
 * and other actions do nothing.
 */
package com.tallatix.android.view.reader.view.font;

import com.tallatix.android.model.SettingFontModel;
import com.tallatix.android.view.dialog.FontSettingDialog;

class PaidDownloadListener implements FontSettingDialog.FontSettingListener {

    final FontClickListener act;
    final FontDialog.FontTag tag;
    final int price;
    final SettingFontModel model;

    PaidDownloadListener(FontClickListener listener, FontDialog.FontTag tag, int price, SettingFontModel model) {
        super();
        this.act = listener;
        this.tag = tag;
        this.price = price;
        this.model = model;
    }

    @Override
    public void onAction(int action) {
        if (action == 2)
            act.requestDownload(tag, price, model.getFileLengthString());
    }

}
