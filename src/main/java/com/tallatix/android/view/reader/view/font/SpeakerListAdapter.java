/*
 * Binds SpeakerInfo items into a list that reuses the font list's row layout, with a white
 * background and the same speaker preview image on every row. Each bind resets the row's widgets.
 * It then merges the progress percent from SpeakerDao, the SpeakerInfo and SpeakerDownloadManager.
 * Below 100 percent the row shows the size plus a state icon driven by the queued task. At 100
 * percent it shows the speaker-download text when the plugin folder state is 3 or the speaker's
 * zip exists.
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

import com.tallatix.android.common.account.SpeakerDownloadManager;
import com.tallatix.android.common.database.SpeakerDao;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.SpeakerInfo;
import com.tallatix.android.view.reader.view.controls.TasksCompletedView;
import com.tallatix.lightnovel.R;

import java.text.DecimalFormat;
import java.util.List;

public class SpeakerListAdapter extends BaseAdapter {


    private List<SpeakerInfo> speakers;
    private String selectedSpeakerId = "";
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * holder and sizeText are shared fields that each getView overwrites, so their values only
     * hold for the row currently being bound.
     */
    SpeakerViewHolder holder = null;
    String sizeText = "";
    /**
     * Holds the same child views as the font row, because the same layout is inflated. It is kept
     * in the row's tag.
     */
    private class SpeakerViewHolder {
        ImageView fontPreview, stateIcon;
        TextView sizeLabel;
        TasksCompletedView progressView;
        ImageView failedIcon;
        FrameLayout itemLayout;
        TextView speakerDownloadText;
    }

    public SpeakerListAdapter(Activity a, List<SpeakerInfo> speakers, String selectedId) {
        inflater = LayoutInflater.from(a);
        // The list is held by reference; updates made to it appear after refresh().
        this.speakers = speakers;
        this.selectedSpeakerId = selectedId;
        this.activity = a;
    }

    public void setSelectedSpeakerId(String id) {
        selectedSpeakerId = id;
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return speakers.size();
    }

    @Override
    public Object getItem(int position) {
        return speakers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            // Recycled rows reuse their tagged holder. New rows are inflated once and tagged.
            if (convertView != null) {
                holder = (SpeakerViewHolder) convertView.getTag();
            } else {
                holder = new SpeakerViewHolder();
                convertView = inflater.inflate(
                        R.layout.dialog_change_font_listview_layout, null);
                holder.fontPreview = (ImageView) convertView
                        .findViewById(R.id.dialog_changefont_lv_fontname_img);
                holder.stateIcon = (ImageView) convertView
                        .findViewById(R.id.dialog_changefont_state_iv);
                holder.sizeLabel = (TextView) convertView
                        .findViewById(R.id.dowload_size);
                holder.progressView = (TasksCompletedView) convertView
                        .findViewById(R.id.dialog_changefont_progress_iv);
                holder.failedIcon = (ImageView) convertView
                        .findViewById(R.id.dialog_changefont_download_failed);
                holder.itemLayout = (FrameLayout) convertView
                        .findViewById(R.id.dialog_change_font_listview_layout_linearlayout);
                holder.speakerDownloadText = (TextView) convertView
                        .findViewById(R.id.plugin_speaker_download_tv);
                convertView.setTag(holder);
            }
            // Background and preview are the same for all speakers and are set on every bind.
            holder.itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.fontPreview.setImageResource(R.drawable.plugin_speaker);
            SpeakerInfo info = this.speakers.get(position);
            // All state widgets are reset first, because a recycled row may still show progress,
            // failure or the speaker-download text from a previous speaker.
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.progressView.setVisibility(View.INVISIBLE);
            holder.failedIcon.setVisibility(View.INVISIBLE);
            holder.sizeLabel.setVisibility(View.VISIBLE);
            holder.speakerDownloadText.setVisibility(View.GONE);

            // 根据任务状态显示不同图标
            int percent;
            // 查询数据库中的记录
            SpeakerInfo tracededInfo = new SpeakerDao()
                    .getSpeaker(info.getID());
            // The percent is the larger of two values. The first is the SpeakerDao record, or the
            // SpeakerInfo when none is stored. The second is the manager's live percent. For
            // example, a record of 70 with a live 90 gives 90, and a live -1 keeps 70.
            if (tracededInfo != null) {
                percent = tracededInfo.getPercent();
            } else {
                percent = info.getPercent();
            }
            // 下载任务中的进度
            int queued = SpeakerDownloadManager.getInstance().getPercent(
                    info.getID());
            percent = queued > percent ? queued : percent;

            //100代表已下载完成
            if (percent != 100) {
                // For an unfinished speaker, the size prints in M from 1048576 bytes up and in K
                // below, with one decimal. For example, 3145728 gives "3.0M" and 204800 gives
                // "200.0K".
                long size = info.getSize();
                DecimalFormat format = new DecimalFormat("0.0");
                if (size >= 1024 * 1024) {
                    sizeText =format.format((float) (size / (1024.0 * 1024))) + "M";
                } else {
                    sizeText =format.format((float) (size / 1024.0)) + "K";
                }
                holder.sizeLabel.setText(sizeText);
                // 进行中显示动态图标
                if (SpeakerDownloadManager.getInstance()
                        .isQueued(info.getID())) {
                    // 获取任务状态
                    int fontState = SpeakerDownloadManager.getInstance()
                            .getState(info.getID());
                    // 获取当前进度
                    int targetPercent = SpeakerDownloadManager.getInstance()
                            .getPercent(info.getID());
                    // A live percent of -1 or 0 is replaced by the SpeakerInfo percent before it
                    // is drawn.
                    if (-1 == targetPercent || 0 == targetPercent) {
                        targetPercent = info.getPercent();
                    }
                    // The size stays visible for queued tasks except in state 3, which swaps it
                    // for the speaker-download text.
                    holder.sizeLabel.setVisibility(View.VISIBLE);
                    // State 0 shows the progress ring instead of the icon, and states 1 and
                    // unknown show the pause icon. State 2 hides the icon and state 4 shows the
                    // failure icon. Unlike the font list, there are no night variants.
                    switch (fontState) {
                        case 0:
                            holder.stateIcon.setVisibility(View.GONE);
                            holder.progressView.setVisibility(View.VISIBLE);
                            holder.progressView.setProgress(targetPercent);
                            break;
                        case 1:
                            holder.stateIcon
                                    .setImageResource(R.drawable.down_pause);
                            holder.progressView.setProgress(targetPercent);
                            break;
                        case 2:
                            holder.stateIcon.setVisibility(View.INVISIBLE);
                            break;
                        case 3:
                            holder.stateIcon.setVisibility(View.INVISIBLE);
                            holder.speakerDownloadText.setVisibility(View.VISIBLE);
                            holder.sizeLabel.setVisibility(View.INVISIBLE);
                            break;
                        case 4:
                            //下载失败
                            holder.failedIcon.setVisibility(View.VISIBLE);
                            holder.failedIcon.setImageResource(R.drawable.download_failed);
                            break;
                        default:
                            holder.stateIcon
                                    .setImageResource(R.drawable.down_pause);
                            holder.progressView.setProgress(targetPercent);
                            break;
                    }
                } else if (info.isDownload()) {
                    // A speaker flagged as downloading but not queued is drawn paused. A toast is
                    // shown during the bind when there is no network.
                    if (!AppUtil.getNetworkInfo().isConnectToNetwork()) {
                        AppUtil.showToast("网络异常,请检查网络!",
                                false);
                    }
                    holder.stateIcon
                            .setImageResource(R.drawable.down_pause);
                    holder.progressView.setProgress(percent);
                } else {
                    // 显示下载图标
                    holder.stateIcon.setImageResource(R.drawable.download);
                }
            } else {
                // 检查文件是否存在
                if (FileUtil.getFileState(AppConstants.READ_PLUG_DIR) == 3 || FileUtil.exists(AppUtil.getStorageRoot() + AppConstants.BASE_DIR + info.getID() + ".zip")) {
                    // Reached at 100 percent when the plugin folder state is 3 or <id>.zip exists
                    // under the base folder; the speaker-download text then replaces the icon and
                    // size.
                    holder.stateIcon.setVisibility(View.INVISIBLE);
                    holder.speakerDownloadText.setVisibility(View.VISIBLE);
                    holder.sizeLabel.setVisibility(View.INVISIBLE);
                } else {
                    // At 100 percent with neither condition met, the row falls back to the
                    // download icon and size.
                    long size = info.getSize();
                    DecimalFormat format = new DecimalFormat("0.0");
                    if (size >= 1024 * 1024) {
                        sizeText =format.format((float) (size / (1024.0 * 1024))) + "M";
                    } else {
                        sizeText =format.format((float) (size / 1024.0)) + "K";
                    }
                    // 显示下载图标
                    holder.stateIcon.setImageResource(R.drawable.download);
                    holder.sizeLabel.setText(sizeText);
                }
            }
        } catch (Exception e) {
            // Exceptions during binding are printed, and the partly bound row is returned.
            e.printStackTrace();
        }
        return convertView;
    }

}
