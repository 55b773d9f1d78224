/*
 * Feeds a ListView with a book's chapter list. setDirectories copies the given entries into an
 * internal list and refreshes, and getView binds each entry to a recycled row whose holder also
 * serves as that row's click listener. Entries with a negative chapter number hide their clickable
 * area. Other entries show the chapter name, colored with the comm_color resource when the number
 * equals the chapter passed at construction. Tapping a row records a tracking event, posts a close
 * message on the default EventBus, opens the reader at that chapter and finishes the hosting
 * activity; themeMode 6 swaps in the _night resource and a different fixed color.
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
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.BookDirectoryInfo;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.lightnovel.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BookDirectoryAdapter extends BaseAdapter {

    /**
     * Owned list whose contents setDirectories replaces rather than the reference, so later
     * changes to the caller's list do not reach the rows.
     */
    private List<BookDirectoryInfo> directories = new ArrayList<BookDirectoryInfo>();
    private String bookId = "";
    private Context context;
    /**
     * Chapter number that getView highlights; fixed at construction.
     */
    private int currentChapterNum;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Compared only against 6, which switches every text color this adapter sets.
     */
    private int themeMode;

    public BookDirectoryAdapter(Activity activity, String bookId, String folder, int currentChapterNum, int themeMode) {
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
    public void setDirectories(List<BookDirectoryInfo> directories) {
        // Clearing before addAll makes this a replacement, not an append; a null argument is not
        // accepted and addAll throws after the list has already been cleared.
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
        BookDirectoryViewHolder holder;
        // Only a freshly inflated row looks up its child views and, when hosted by BookActivity,
        // captures the book info; recycled rows take both from the tag.
        if (convertView == null) {
            holder = new BookDirectoryViewHolder();
            convertView = inflater.inflate(R.layout.bookdirectory_adapter, null);
            holder.downView = (TextView) convertView.findViewById(R.id.bookdirectory_adapter_tv_down);
            holder.contentView = (TextView) convertView.findViewById(R.id.bookdirectory_adapter_tv_content);
            holder.vipIcon = (ImageView) convertView.findViewById(R.id.bookdirectory_adapter_iv_vip);
            holder.leftIcon = (ImageView) convertView.findViewById(R.id.bookdirectory_adapter_left);
            holder.clickArea = (FrameLayout) convertView.findViewById(R.id.bookdirectory_adapter_fl);

            if (activity != null && activity instanceof BookActivity) {
                holder.bookInfo = ((BookActivity) activity).getReadingController().getBookInfo();
            }

            convertView.setTag(holder);
        } else {
            holder = (BookDirectoryViewHolder) convertView.getTag();
        }

        // The holder handles clicks for whichever entry the row shows now, so the position must be
        // refreshed on every bind or a tap on a recycled row would open the chapter it showed
        // before.
        holder.position = position;

        holder.clickArea.setOnClickListener(holder);

        // A negative chapter number hides the clickable area, leaving an empty row for that entry.
        if (directories.get(position).getChapterNum() < 0) {
            holder.clickArea.setVisibility(View.GONE);
        } else {
            holder.clickArea.setVisibility(View.VISIBLE);
            // Reset on every bind so a recycled row never keeps the label or icons from an earlier
            // position.
            holder.downView.setVisibility(View.INVISIBLE);
            holder.leftIcon.setVisibility(View.INVISIBLE);
            holder.vipIcon.setVisibility(View.INVISIBLE);


                // Example: constructed with chapter 12, the entry numbered 12 gets the highlight
                // color and every other entry gets the fixed color for its mode.
                if (directories.get(position).getChapterNum() == currentChapterNum) {
                    holder.contentView.setText(directories.get(position).getChapterName());
                    // The color resource is read as a string and handed to Color.parseColor, so
                    // its value must be in a form parseColor accepts.
                    if (themeMode == 6) {
                        //动态改变字体的颜色
                        holder.contentView.setTextColor(Color.parseColor(AppUtil.getString(R.color.comm_color_night)));
                    } else {
                        //动态改变字体的颜色
                        holder.contentView.setTextColor(Color.parseColor(AppUtil.getString(R.color.comm_color)));
                    }
                } else {
                    if (themeMode == 6) {
                        holder.contentView.setTextColor(Color.parseColor("#3f3f3f"));
                    } else {
                        holder.contentView.setTextColor(Color.parseColor("#222222"));
                    }
                }
            holder.contentView.setText(directories.get(position).getChapterName());
        }
        return convertView;
    }

    @NBSInstrumented
    private class BookDirectoryViewHolder implements View.OnClickListener {

        TextView contentView;
        TextView downView;
        ImageView vipIcon;
        ImageView leftIcon;
        FrameLayout clickArea;

        /**
         * Adapter position this row currently shows, written in getView.
         */
        int position;
        /**
         * Set only when the row is created inside BookActivity; null otherwise.
         */
        BookInfo bookInfo = null;

        @Override
        public void onClick(View v) {
            // The enter and exit calls bracket the handler for the click tracing library, and
            // every path reaches the exit call.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.bookdirectory_adapter_fl:
                    TrackingEvents.trackEvent("reader_menu_catalog_catalog_click");
                    // Reads the entry at the position stored on the last bind, so it matches what
                    // the row displays.
                    int chapterNum = directories.get(position).getChapterNum();
                    String chapterId = directories.get(position).getChapterID();
                    EventBus.getDefault().post("event_pop_browser_close");
                    AppNavigator.openBookReader(activity, bookId, chapterNum, chapterId, 0, -1, true);
                    // Finishing the hosting activity after starting the reader requires the
                    // adapter to have been built with a non-null activity.
                    activity.finish();
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
