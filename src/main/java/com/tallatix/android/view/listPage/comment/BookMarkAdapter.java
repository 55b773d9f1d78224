/*
 * Shows a list of bookmarks, each row with a location label, the first line of the marked text and
 * a relative time. Bookmarks with no book path show their chapter name cut to at most 18
 * characters. Those with a path show their offset as a percentage of the total length reported by
 * MyBookActivity's book controller. In edit mode each row exposes a delete icon whose click goes
 * through BookMarkDeleteClickListener to the OnBookMarkDeleteListener given at construction, which
 * receives the row position.
 */
package com.tallatix.android.view.listPage.comment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.BookMarkInfo;
import com.tallatix.android.view.readbook.MyBookActivity;
import com.tallatix.lightnovel.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BookMarkAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes the caller makes to this list appear on the next
     * refresh.
     */
    private List<BookMarkInfo> bookMarks;
    private LayoutInflater inflater;
    private boolean editMode = false;
    private int themeMode;
    /**
     * Always two decimals; for example 25 formats as 25.00.
     */
    private DecimalFormat percentFormat = new DecimalFormat("0.00");
    /**
     * Package-visible so BookMarkDeleteClickListener can reach it.
     */
    OnBookMarkDeleteListener deleteListener;

    public interface OnBookMarkDeleteListener {
        void onDelete(int position);
    }

    public BookMarkAdapter(List<BookMarkInfo> bookMarks, boolean editMode, OnBookMarkDeleteListener deleteListener, int themeMode) {
        this.inflater = LayoutInflater.from(ApplicationData.instance);
        this.bookMarks = bookMarks;
        this.editMode = editMode;
        this.deleteListener = deleteListener;
        this.themeMode = themeMode;
    }

    /**
     * 更新书签信息列表
     *  editMode true:编辑模式 false:非编辑
     */
    public void updateBookMarks(List<BookMarkInfo> bookMarks, boolean editMode) {
        // Swaps the list reference and mode together, then uses notifyDataSetInvalidated so the
        // list treats the old data as no longer valid.
        this.bookMarks = bookMarks;
        this.editMode = editMode;
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return bookMarks.size();
    }

    @Override
    public Object getItem(int position) {
        return bookMarks.get(position);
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
        BookMarkViewHolder holder;
        if (convertView == null) {
            holder = new BookMarkViewHolder();
            convertView = inflater.inflate(R.layout.bookmark_adapter, null);
            holder.chapterText = (TextView) convertView.findViewById(R.id.bookmark_adapter_tv_chapter);
            holder.contentText = (TextView) convertView.findViewById(R.id.bookmark_adapter_tv_content);
            holder.timeText = (TextView) convertView.findViewById(R.id.bookmark_adapter_tv_time);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.bookmark_adapter_delete);
            convertView.setTag(holder);
        } else {
            holder = (BookMarkViewHolder) convertView.getTag();
        }

        // Each bind in edit mode attaches a fresh listener carrying the current position; outside
        // edit mode the icon is GONE, so any older listener cannot receive taps.
        if (editMode) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.deleteIcon.setOnClickListener(new BookMarkDeleteClickListener(this, position));

        } else {
            holder.deleteIcon.setVisibility(View.GONE);
        }

        String pm = bookMarks.get(position).getBookPath();
        // A null book path selects the chapter-name label; any other value selects the percentage
        // label.
        if (pm == null) {
            String chapterName = bookMarks.get(position).getChapterName();
            // Only names longer than 18 characters are trimmed and cut. For example, a
            // 25-character name shows its first 18 characters after trimming, while an
            // 18-character name is shown untouched.
            if (chapterName.length() > 18) {
                chapterName = chapterName.trim();
                chapterName = chapterName.substring(0, Math.min(18, chapterName.length()));
            }
            holder.chapterText.setText(chapterName);
        } else {

            // Reading progress as a percentage of the whole book
            float length = MyBookActivity.getInstance().getBookController().getTotalLength();
            // Example: offset 2500 with a total length of 10000 gives 25.0, shown as "25.00%".
            // With a total length of 0, a positive offset divides to infinity and is clamped to
            // 100.
            float percent = bookMarks.get(position).getOffset() / length * 100;
            if (percent > 100) {
                percent = 100;
            } else if (percent < 0) {
                percent = 0;
            }

            holder.chapterText.setText(percentFormat.format(percent) + "%");
        }
        // Mode 6 uses a different fixed color set for all three text views.
        if (themeMode == 6) {
            holder.chapterText.setTextColor(Color.parseColor("#3f3f3f"));
        } else {
            holder.chapterText.setTextColor(Color.parseColor("#8d8d8d"));
        }
        String firstLine = bookMarks.get(position).getFirstLine();
        holder.contentText.setText(firstLine);
        if (themeMode == 6) {
            holder.contentText.setTextColor(Color.parseColor("#646464"));
        } else {
            holder.contentText.setTextColor(Color.parseColor("#333333"));
        }

        String time = bookMarks.get(position).getTime();
        // Null or empty times skip parsing and are set on the view as they are.
        if (null != time && 0 != time.length()) {
            try {
                // The stored time must match this pattern; a string that does not parse is logged
                // and shown raw.
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(time);
                long longTime = date.getTime();

                long longNowLocal = AppUtil
                        .getCurrentTime();
                // Turns the parsed instant into a label relative to the current time.
                time = AppUtil.formatRelativeTime(longTime,
                        longNowLocal);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        holder.timeText.setText(time);
        if (themeMode == 6) {
            holder.timeText.setTextColor(Color.parseColor("#3f3f3f"));
        } else {
            holder.timeText.setTextColor(Color.parseColor("#8d8d8d"));
        }

        return convertView;
    }

    private class BookMarkViewHolder {
        TextView chapterText;
        TextView contentText;
        TextView timeText;
        ImageView deleteIcon;
    }
}
