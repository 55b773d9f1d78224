/*
 * Renders a book's chapter list with download and lock states and opens the reader when a row is
 * tapped. setDirectories copies the entries in and refreshes. getView hides rows with a negative
 * chapter number and, for the others, decides whether the chapter counts as downloaded: either the
 * whole non-serial book has finished downloading or BookDirectoryUtil reports that chapter.
 * Downloaded rows go through bindChapterView, which shows the download label and highlights the
 * chapter passed at construction. The remaining rows get a lock icon and color from their status,
 * and each row's holder is also its click listener.
 */
package com.tallatix.android.view.listPage.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.BookDirectoryUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.json.result.DirectoryResultInfo;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.lightnovel.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DirectoryResultAdapter extends BaseAdapter {

    /**
     * Owned list whose contents setDirectories replaces, so the caller keeps its own list.
     */
    private List<DirectoryResultInfo> directories = new ArrayList<DirectoryResultInfo>();
    private String bookId = "";
    private Context context;
    /**
     * Chapter shown with the highlight color; fixed at construction.
     */
    private int currentChapterNum;
    private LayoutInflater inflater;
    private Activity activity;
    private int themeMode;

    public DirectoryResultAdapter(Activity activity, String bookId, String folder, int currentChapterNum, int themeMode) {
        this.context = ApplicationData.instance;
        this.inflater = LayoutInflater.from(context);
        this.bookId = bookId;
        this.currentChapterNum = currentChapterNum;
        this.activity = activity;
        this.themeMode = themeMode;
    }

    /**
     * 设置书籍目录列表
     */
    public void setDirectories(List<DirectoryResultInfo> directories) {
        this.directories.clear();
        this.directories.addAll(directories);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return directories != null ? directories.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 绑定响应事件
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DirectoryResultViewHolder holder;
        if (convertView == null) {
            holder = new DirectoryResultViewHolder();
            convertView = inflater.inflate(R.layout.bookdirectory_adapter, null);
            holder.downView = (TextView) convertView.findViewById(R.id.bookdirectory_adapter_tv_down);
            holder.contentView = (TextView) convertView.findViewById(R.id.bookdirectory_adapter_tv_content);
            holder.vipIcon = (ImageView) convertView.findViewById(R.id.bookdirectory_adapter_iv_vip);
            holder.leftIcon = (ImageView) convertView.findViewById(R.id.bookdirectory_adapter_left);
            holder.clickArea = (FrameLayout) convertView.findViewById(R.id.bookdirectory_adapter_fl);

            // The book info is captured once when a row is created and travels with the row
            // through recycling. Outside BookActivity it stays null, so only the per-chapter check
            // applies.
            if (activity != null && activity instanceof BookActivity) {
                holder.bookInfo = ((BookActivity) activity).getReadingController().getBookInfo();
            }

            convertView.setTag(holder);
        } else {
            holder = (DirectoryResultViewHolder) convertView.getTag();
        }

        // Refreshed on every bind because the holder handles clicks for whichever entry the row
        // now shows.
        holder.position = position;

        holder.clickArea.setOnClickListener(holder);

        // getChapterNum returns a boxed number, unboxed here, and a negative value hides the row's
        // content.
        if (directories.get(position).getChapterNum().intValue() < 0) {
            holder.clickArea.setVisibility(View.GONE);
        } else {
            holder.clickArea.setVisibility(View.VISIBLE);
            // Reset before the branches so a recycled row never shows a label or icon left over
            // from another entry.
            holder.downView.setVisibility(View.INVISIBLE);
            holder.leftIcon.setVisibility(View.INVISIBLE);
            holder.vipIcon.setVisibility(View.INVISIBLE);

            // Order matters: the book-level flags are read only when bookInfo is set, and the
            // per-chapter lookup runs only when the whole book does not qualify.
            if (holder.bookInfo != null && !holder.bookInfo.isSerial() && holder.bookInfo.getDownloadFinishFlag()) {
                //已经现在全本 && 现在已经下载完毕的 则更改状态
                bindChapterView(holder, position);
            } else if (BookDirectoryUtil.isChapterDownloaded(bookId, directories.get(position).getChapterNum().intValue())) {
                bindChapterView(holder, position);
            } else {
                holder.downView.setVisibility(View.INVISIBLE);

                // Status -1 gets the lock icon and a muted text color, while 0 and 1 get no icon.
                // Any other value only gets the chapter name, and its icon stays hidden from the
                // earlier reset.
                int status = directories.get(position).getStatus();
                if (-1 == status) {
                    if (themeMode == 6) {
                        holder.vipIcon.setImageResource(R.drawable.directory_nobuy_lock_icon_night);
                        holder.contentView.setTextColor(Color.parseColor("#3f3f3f"));
                    } else {
                        holder.vipIcon.setImageResource(R.drawable.directory_nobuy_lock_icon);
                        holder.contentView.setTextColor(Color.parseColor("#b0b0b0"));
                    }
                    holder.vipIcon.setVisibility(View.VISIBLE);
                } else if (0 == status || 1 == status) {
                    holder.vipIcon.setVisibility(View.INVISIBLE);
                    if (themeMode == 6) {
                        holder.contentView.setTextColor(Color.parseColor("#3f3f3f"));
                    } else {
                        holder.contentView.setTextColor(Color.parseColor("#222222"));
                    }
                }
                holder.contentView.setText(directories.get(position).getChapterName());

            }
        }
        return convertView;
    }

    /**
     * Binds a chapter already counted as downloaded: the download label is always made visible,
     * and its color and the name's follow the current-chapter and mode 6 rules. Example: with
     * currentChapterNum 3, entry 3 gets the comm_color resource on both views (comm_color_night in
     * mode 6), while entry 4 gets fixed colors.
     */
    private void bindChapterView(DirectoryResultViewHolder holder, int position) {
        if (directories.get(position).getChapterNum().intValue() == currentChapterNum) {
            holder.contentView.setText(directories.get(position).getChapterName());
            if (themeMode == 6) {
                //动态改变字体的颜色
                holder.contentView.setTextColor(Color.parseColor(AppUtil.getString(R.color.comm_color_night)));
                holder.downView.setTextColor(Color.parseColor(AppUtil.getString(R.color.comm_color_night)));

            } else {

                //动态改变字体的颜色
                holder.contentView.setTextColor(Color.parseColor(AppUtil.getString(R.color.comm_color)));
                holder.downView.setTextColor(Color.parseColor(AppUtil.getString(R.color.comm_color)));

            }

            holder.downView.setVisibility(View.VISIBLE);
        } else {
            holder.downView.setVisibility(View.VISIBLE);
            if (themeMode == 6) {
                //动态改变字体的颜色
                holder.downView.setTextColor(Color.parseColor("#3f3f3f"));
                holder.contentView.setTextColor(Color.parseColor("#3f3f3f"));
            } else {

                //动态改变字体的颜色
                holder.downView.setTextColor(Color.parseColor("#999999"));
                holder.contentView.setTextColor(Color.parseColor("#222222"));
            }

            holder.contentView.setText(directories.get(position).getChapterName());

        }
    }

    @NBSInstrumented
    private class DirectoryResultViewHolder implements View.OnClickListener {

        TextView contentView;
        TextView downView;
        ImageView vipIcon;
        ImageView leftIcon;
        FrameLayout clickArea;

        int position;
        BookInfo bookInfo = null;

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.bookdirectory_adapter_fl:
                    TrackingEvents.trackEvent("reader_menu_catalog_catalog_click");
                    // Auto-unboxes the chapter number of the entry at the position stored on the
                    // last bind.
                    int chapterNum = directories.get(position).getChapterNum();
                    String chapterId = directories.get(position).getChapterId();
                    // The close message is posted before the reader opens and the hosting activity
                    // finishes, and finishing requires a non-null activity.
                    EventBus.getDefault().post("event_pop_browser_close");
                    AppNavigator.openBookReader(activity, bookId, chapterNum, chapterId, 0, -1, true);//跳转到阅读页面
                    activity.finish();
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

}
