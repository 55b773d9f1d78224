/*
 * Binds FontInfo items into the font-choice list, reusing inflated rows through a view holder kept
 * in each row's tag. Each bind first resets the row's widgets and picks day or night resources. It
 * then chooses the state shown. A selected font whose .ttf is on disk, or row 0 when the selection
 * is "default", shows the in-use icon. Otherwise a percent merged from FontDao, the FontInfo and
 * FontDownloadManager selects the finished, in-progress, paused, failed or not-downloaded look.
 * Callers change selection or theme through the setters, then call refresh() to redraw.
 */
package com.tallatix.android.view.reader.view.font;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.account.FontDownloadManager;
import com.tallatix.android.common.database.FontDao;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.FontInfo;
import com.tallatix.android.view.reader.view.controls.TasksCompletedView;
import com.tallatix.lightnovel.R;

import java.text.DecimalFormat;
import java.util.List;

public class FontListAdapter extends BaseAdapter {


    private List<FontInfo> fonts;
    /**
     * Id of the font in use. The value "default" marks row 0 as in use without any file check.
     */
    private String selectedFontId = "";
    /**
     * themeStyle and readerTheme are checked together: a value of 6 in either one switches every
     * night-specific icon and color.
     */
    private int themeStyle = 0;
    private int readerTheme = 0;
    private LayoutInflater inflater;
    /**
     * Preview images are indexed by list position, so only the first two rows get a preview
     * image; rows at position 2 or more show none.
     */
    int[] dayPreviewIcons = {R.drawable.xtht_iv, R.drawable.syht_iv};
    int[] nightPreviewIcons = {R.drawable.xtht_iv_night, R.drawable.syht_iv_night};
    /**
     * Holder of the row currently being bound. getView overwrites it on each call, so its value
     * only holds within one getView.
     */
    FontViewHolder holder = null;
    /**
     * Caches the row's child views so that recycled rows skip findViewById. It is stored as the
     * row view's tag.
     */
    private class FontViewHolder {
        ImageView fontPreview, stateIcon;
        TextView sizeLabel;
        TasksCompletedView progressView;
        ImageView failedIcon;
        FrameLayout itemLayout;
        TextView speakerDownloadText;
    }

    public FontListAdapter(Activity a,
                           List<FontInfo> fonts, String selectedId) {
        inflater = LayoutInflater.from(a);
        // The list is kept by reference, so changes the caller makes to it appear after refresh().
        this.fonts = fonts;
        this.selectedFontId = selectedId;
    }

    /**
     * Takes effect on the next redraw; call refresh() afterwards to update the rows.
     */
    public void setSelectedFontId(String id) {
        selectedFontId = id;
    }

    public void setThemeStyle(int style) {
        themeStyle = style;
    }

    public void setReaderTheme(int theme) {
        this.readerTheme = theme;
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are list positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            // A recycled row reuses the holder stored in its tag. A new row is inflated and its
            // holder filled once.
            if (convertView != null) {
                holder = (FontViewHolder) convertView.getTag();
            } else {
                holder = new FontViewHolder();
                convertView = inflater.inflate(
                        R.layout.dialog_change_font_listview_layout, null);
                holder.fontPreview = (ImageView) convertView.findViewById(R.id.dialog_changefont_lv_fontname_img);
                holder.stateIcon = (ImageView) convertView.findViewById(R.id.dialog_changefont_state_iv);
                holder.sizeLabel = (TextView) convertView.findViewById(R.id.dowload_size);
                holder.progressView = (TasksCompletedView) convertView.findViewById(R.id.dialog_changefont_progress_iv);
                holder.failedIcon = (ImageView) convertView.findViewById(R.id.dialog_changefont_download_failed);
                holder.itemLayout = (FrameLayout) convertView.findViewById(R.id.dialog_change_font_listview_layout_linearlayout);
                holder.speakerDownloadText = (TextView) convertView.findViewById(R.id.plugin_speaker_download_tv);
                convertView.setTag(holder);
            }
            // Setting a null drawable on rows past the icon arrays clears a preview that a
            // recycled row may still show.
            if (themeStyle == 6 || readerTheme == 6) {//夜间模式
                if (position < nightPreviewIcons.length) {
                    holder.fontPreview.setImageResource(nightPreviewIcons[position]);
                } else {
                    holder.fontPreview.setImageDrawable(null);
                }
                // Only the night branch sets a background color; the day branch leaves the row's
                // background as it is.
                holder.itemLayout.setBackgroundColor(Color.parseColor("#191819"));
            }else{
                if (position < dayPreviewIcons.length) {
                    holder.fontPreview.setImageResource(dayPreviewIcons[position]);
                } else {
                    holder.fontPreview.setImageDrawable(null);
                }
            }
            FontInfo info = fonts.get(position);
            // Every bind resets all state widgets first, because a recycled row may still show
            // progress, failure or speaker text from the font it showed before.
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.progressView.setVisibility(View.INVISIBLE);
            holder.failedIcon.setVisibility(View.INVISIBLE);
            holder.sizeLabel.setVisibility(View.VISIBLE);
            holder.speakerDownloadText.setVisibility(View.GONE);
            // With selection "default", row 0 is in use regardless of files. Other rows are in use
            // only when their id matches and <id>.ttf exists in the font folder.
            if (selectedFontId.equals("default") && position == 0) {
                if (themeStyle == 6 || readerTheme == 6) {//夜间模式
                    holder.stateIcon.setImageResource(R.drawable.download_use_night);
                } else {
                    holder.stateIcon.setImageResource(R.drawable.download_use);
                }
                holder.sizeLabel.setVisibility(View.INVISIBLE);
            } else if (info.getID().equals(selectedFontId) && FileUtil.fileExists(AppUtil.getStorageRoot() + AppConstants.FONT_DIR, info.getID() + ".ttf")) {
                if (themeStyle == 6 || readerTheme == 6) {//夜间模式
                    holder.stateIcon.setImageResource(R.drawable.download_use_night);
                } else {
                    holder.stateIcon.setImageResource(R.drawable.download_use);
                }
                holder.sizeLabel.setVisibility(View.INVISIBLE);
            } else {
                holder.sizeLabel.setVisibility(View.VISIBLE);
                if (themeStyle == 6 || readerTheme == 6) {//夜间模式
                    holder.sizeLabel.setTextColor(Color.parseColor("#646464"));
                }
                // 根据任务状态显示不同图标
                int percent;
                // 查询数据库中的记录
                FontInfo tracedInfo = new FontDao().getFont(info.getID());
                // The percent used below is the larger of two values. The first is the FontDao
                // record, or the FontInfo when there is no record. The second is
                // FontDownloadManager's live value. For example, a record of 40 and a live 55 give
                // 55, and a live -1 keeps 40.
                if (tracedInfo != null) {
                    percent = tracedInfo.getPercent();
                } else {
                    percent = info.getPercent();
                }
                // 下载任务中的进度
                int queued = FontDownloadManager.getInstance().getPercent(info.getID());
                percent = queued > percent ? queued : percent;

                // Row 0 counts as downloaded whatever its percent or file. Other rows at 100
                // percent hide the icon and size only if their .ttf exists. Otherwise they show
                // the download icon and size again.
                if (percent == 100 || position == 0) {
                    // 检查文件是否存在
                    if (FileUtil.fileExists(AppUtil.getStorageRoot() + AppConstants.FONT_DIR, info.getID() + ".ttf") || position == 0) {
                        holder.stateIcon.setVisibility(View.INVISIBLE);
                        holder.sizeLabel.setVisibility(View.INVISIBLE);
                    } else {
                        long size = info.getSize();
                        DecimalFormat format = new DecimalFormat("0.0");
                        String sizeText;
                        // Sizes of 1048576 bytes or more print in M with one decimal, and smaller
                        // ones in K. For example, 2621440 gives "2.5M" and 512000 gives "500.0K".
                        if (size >= 1024 * 1024) {
                            sizeText = format.format((float)(((double)size) / (1024 * 1024))) + "M";
                        } else {
                            sizeText = format.format((float)(((double)size) / 1024)) + "K";
                        }
                        if (themeStyle == 6 || readerTheme == 6) {//夜间模式
                            holder.stateIcon.setImageResource(R.drawable.download_night);
                        } else {
                            holder.stateIcon.setImageResource(R.drawable.download);
                        }
                        holder.sizeLabel.setText(sizeText);
                    }
                } else {
                    long size = info.getSize();
                    DecimalFormat format = new DecimalFormat("0.0");
                    String sizeText;
                    if (size >= 1024 * 1024) {
                        sizeText = format.format((float)(((double)size) / (1024 * 1024))) + "M";
                    } else {
                        sizeText = format.format((float)(((double)size) / 1024)) + "K";
                    }
                    holder.sizeLabel.setText(sizeText);

                    // 进行中显示动态图标
                    if (FontDownloadManager.getInstance().isTracked(info.getID())) {
                        // Tracked tasks are drawn from their manager state. A live percent of -1
                        // or 0 falls back to the FontInfo percent.
                        int fontState = FontDownloadManager.getInstance().getState(info.getID());
                        int targetPercent = FontDownloadManager.getInstance().getPercent(info.getID());
                        if (-1 == targetPercent || 0 == targetPercent) {
                            targetPercent = info.getPercent();
                        }
                        // State 0 swaps the icon for the progress ring. States 1 and unknown show
                        // the pause icon, 2 and 3 hide the icon, and 4 shows the failure icon.
                        switch (fontState) {
                            case 0:
                                holder.stateIcon.setVisibility(View.GONE);
                                holder.progressView.setVisibility(View.VISIBLE);
                                holder.progressView.setProgress(targetPercent);
                                break;
                            case 1:
                                if (themeStyle == 6 || readerTheme == 6) {//夜间模式
                                    holder.stateIcon.setImageResource(R.drawable.down_pause_night);
                                } else {
                                    holder.stateIcon.setImageResource(R.drawable.down_pause);
                                }
                                holder.progressView.setProgress(targetPercent);
                                break;
                            case 2:
                                holder.stateIcon.setVisibility(View.INVISIBLE);
                                break;
                            case 3:
                                holder.stateIcon.setVisibility(View.INVISIBLE);
                                break;
                            case 4:
                                //下载失败
                                holder.failedIcon.setVisibility(View.VISIBLE);
                                if (themeStyle == 6 || readerTheme == 6) {//夜间模式
                                    holder.failedIcon.setImageResource(R.drawable.download_failed_night);
                                } else {
                                    holder.failedIcon.setImageResource(R.drawable.download_failed);
                                }
                                break;
                            default:
                                if (themeStyle == 6 || readerTheme == 6) {//夜间模式
                                    holder.stateIcon.setImageResource(R.drawable.down_pause_night);
                                } else {
                                    holder.stateIcon.setImageResource(R.drawable.down_pause);
                                }
                                holder.progressView.setProgress(targetPercent);
                                break;
                        }
                    } else if (info.getIsDownload()) {
                        // An untracked font still flagged as downloading is shown paused. If there
                        // is no network, a toast is raised during the bind.
                        if (!AppUtil.getNetworkInfo().isConnectToNetwork()) {
                            AppUtil.showToast("网络异常,请检查网络!", false);
                        }
                        if (themeStyle == 6 || readerTheme == 6) {//夜间模式
                            holder.stateIcon.setImageResource(R.drawable.down_pause_night);
                        } else {
                            holder.stateIcon.setImageResource(R.drawable.down_pause);
                        }
                        holder.progressView.setProgress(percent);
                    } else {
                        // 显示下载图标
                        if (themeStyle == 6 || readerTheme == 6) {//夜间模式
                            // With no task and no download flag, the row shows the plain download
                            // icon with the size set above.
                            holder.stateIcon.setImageResource(R.drawable.download_night);
                        } else {
                            holder.stateIcon.setImageResource(R.drawable.download);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while binding is printed, and the row is returned as far as it was
            // bound, so one bad item does not stop the list from drawing.
            e.printStackTrace();
        }
        return convertView;
    }

}
