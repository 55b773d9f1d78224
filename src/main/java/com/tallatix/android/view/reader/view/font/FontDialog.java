/*
 * Binds the font list. FontAdapter reads the count and the models from the FontDownloadManager
 * singleton on every call, and turns each row's download status into a FontTag type, a progress
 * ring and a label. FontClickListener, FontTaskListener and FontPreviewTarget are all built with
 * this dialog. selectedFont and busy live on the dialog, and setSelectedFont and resetTagState
 * refresh the whole list through notifyDataSetChanged. The confirmation and recharge dialogs are
 * built on demand.
 */
package com.tallatix.android.view.reader.view.font;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.tallatix.android.common.fontdownload.FontDownloadManager;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.SettingFontModel;
import com.tallatix.android.view.dialog.FontSettingDialog;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.android.view.reader.view.controls.TasksCompletedView;
import com.tallatix.lightnovel.R;

/**
 * 字体列表: binds one row per font of FontDownloadManager, keeps each row's state in a FontTag and
 * hands taps to FontClickListener; downloads report back through downloadListener.
 */
public class FontDialog {
    /** Event id recorded when a font download starts. */
    public static final String downloadNotice = "reader_menu_type_downloadfont";

    /** What the list asks of its screen. */
    public interface FontListener {
        /** A font's file changed state; busy is true while a change is being made. */
        void updateFontState(boolean busy, int fontId);

        /** The user picked an installed font: its file name (without .ttf) and its name. */
        void changeFont(String hashName, String name);
    }

    /** A row's state: type 1 = not downloaded, 2 = downloading, 3 = downloaded. */
    public static class FontTag {
        public int fontId;
        public int type;
        public float size;
        public float progress;
        /**
         * key holds the font's download task id and size its file length; both are refreshed on
         * every bind.
         */
        public int key;
        public ImageView previewView;
        TextView stateView;
        TasksCompletedView progressView;
    }

    final Context context;
    final FontListener listener;
    final com.liulishuo.filedownloader.FileDownloadListener downloadListener;
    public final BaseAdapter adapter;
    /** The file name (without .ttf) of the font in use. */
    String selectedFont = "";
    /** True while a picked font waits to be applied. */
    boolean busy;

    public FontDialog(Context context, FontListener listener) {
        this.context = context;
        this.listener = listener;
        // The download listener and the adapter are both built with this dialog.
        this.downloadListener = new FontTaskListener(this);
        this.adapter = new FontAdapter(this);
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void setSelectedFont(String hashName) {
        // null counts as no font in use, and the refresh moves the in-use label.
        selectedFont = hashName == null ? "" : hashName;
        adapter.notifyDataSetChanged();
    }

    /** Puts a row back to "not downloaded". */
    static void resetTagState(FontDialog dialog, FontTag tag) {
        tag.type = 1;
        tag.progress = 0;
        dialog.adapter.notifyDataSetChanged();
    }

    /** Asks before a paid download (mode 1) or a download over mobile data (mode 2). */
    void showConfirmDialog(FontSettingDialog.FontSettingListener l, int price, int mode, String size) {
        FontSettingDialog dialog = new FontSettingDialog(context);
        dialog.setListener(l);
        dialog.setPrice(price);
        dialog.setTrafficSize(size);
        dialog.setState(mode);
        dialog.show();
    }

    /** The balance is too low to buy the font: offer the recharge page. */
    void showRechargeDialog() {
        TextDialog dialog = new TextDialog(context);
        dialog.setTitle(R.string.font_recharge_title);
        dialog.setContentTextRes(R.string.font_recharge_message);
        dialog.setFirstButton(R.string.font_recharge, new RechargeClickListener(this, dialog));
        dialog.setSecondButton(R.string.cancel, new DismissClickListener(this, dialog));
        dialog.show();
    }

    static boolean installed(SettingFontModel model) {
        // A font counts as installed when its .ttf file exists under the storage root's font
        // directory, whatever the download manager reports.
        return FileUtil.exists(AppUtil.getStorageRoot() + AppConstants.FONT_DIR + model.getHashFontName() + ".ttf");
    }

    /** Rows of the fonts FontDownloadManager holds. */
    static class FontAdapter extends BaseAdapter {
        final FontDialog dialog;

        FontAdapter(FontDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public int getCount() {
            try {
                // Any failure from the manager shows as an empty list.
                return FontDownloadManager.getInstance().getFontCount();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return FontDownloadManager.getInstance().getFontModel(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FontTag tag;
            // Rows are recycled. The FontTag and the click listener are attached once when a row
            // is inflated, and a reused row gets its tag back and is rebound below.
            if (convertView == null) {
                convertView = LayoutInflater.from(dialog.context).inflate(R.layout.item_setting_font, parent, false);
                tag = new FontTag();
                tag.previewView = (ImageView) convertView.findViewById(R.id.font_item_preview);
                tag.stateView = (TextView) convertView.findViewById(R.id.font_item_state);
                tag.progressView = (TasksCompletedView) convertView.findViewById(R.id.font_item_progress);
                convertView.setTag(tag);
                convertView.setOnClickListener(new FontClickListener(dialog));
            } else {
                tag = (FontTag) convertView.getTag();
            }
            SettingFontModel model = FontDownloadManager.getInstance().getFontModel(position);
            ((TextView) convertView.findViewById(R.id.font_item_name)).setText(model.getName());
            // Comparing this with the new font id tells whether a recycled row now shows another
            // font.
            int previousFontId = tag.fontId;
            tag.fontId = model.getFontId();
            tag.key = model.getTaskId();
            tag.size = model.getFileLength();
            // The value from getDownloadTaskId is compared against FileDownloadStatus codes, and
            // an installed file wins over any status.
            int status = FontDownloadManager.getInstance().getDownloadTaskId(model);
            if (installed(model) || status == FileDownloadStatus.completed) {
                tag.type = 3;
            } else if (FileDownloadStatus.isIng(status)) {
                tag.type = 2;
                long total = FontDownloadManager.getInstance().getTotalBytes(tag.key);
                // Progress is downloaded bytes over total bytes: 300 of 1200 gives 0.25, shown as
                // a quarter ring and "25%". With no known total, the previous progress is kept.
                if (total > 0) {
                    tag.progress = FontDownloadManager.getInstance().getDownloadedBytes(tag.key) / (float) total;
                }
            } else if (tag.type != 2 || previousFontId != tag.fontId) {
                tag.type = 1;
                tag.progress = 0;
            }
            if (tag.type == 2) {
                tag.progressView.setVisibility(View.VISIBLE);
                tag.progressView.setProgress((int) (tag.progress * 100));
                tag.stateView.setText((int) (tag.progress * 100) + "%");
            } else {
                tag.progressView.setVisibility(View.GONE);
                if (tag.type == 3) {
                    // An installed font shows whether it is the one in use. A missing font shows
                    // its size when free; otherwise it shows the sale price when charged at
                    // STATE_SALE and the full price in other cases.
                    tag.stateView.setText(model.getHashFontName().equals(dialog.selectedFont) ? "使用中" : "使用");
                } else if (model.isFree()) {
                    tag.stateView.setText("下载 " + model.getFileLengthString());
                } else {
                    int price = model.getIsCharged() == SettingFontModel.STATE_SALE ? model.getSale() : model.getPrice();
                    tag.stateView.setText(price + "塔豆");
                }
            }
            if (model.getImage() != null) {
                try {
                    // The preview loads as a bitmap into a FontPreviewTarget that holds this row's
                    // tag. A failure is only printed.
                    Glide.with(dialog.context).load(model.getImage()).asBitmap().into(new FontPreviewTarget(dialog, tag));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return convertView;
        }
    }
}
