/*
 * A list adapter for bookshelf rows that also keeps a multi-selection of books. The selection is
 * held twice, as row positions and as the BookInfo objects at those rows. toggleSelection,
 * selectAll and deselectAll change both lists together, send the handler a message with what 1 and
 * arg1 the number of selected positions, and then refresh the list. normalMode decides whether
 * rows show checkboxes and whether the comment button responds. getView binds either a local book
 * (default cover, percent read) or an online book (cover loaded by Glide, latest chapter, last
 * read chapter, category, comment count and update badge).
 */
package com.tallatix.android.view.homepage.bookshelf;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.BookInfo;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookshelfAdapter extends BaseAdapter {
    
    /**
     * May be null: getCount then reports zero, but getBook and getView index it directly.
     */
    private List<BookInfo> books;
    private List<BookInfo> selectedBooks;
    /**
     * Boxed positions, so a contains or remove call with an Integer matches by value rather than
     * by index.
     */
    private List<Integer> selectedPositions;
    private boolean normalMode = true;
    private boolean allSelected = false;
    private LayoutInflater inflater = LayoutInflater.from(ApplicationData.instance);
    /**
     * Receives one message per selection change so the owner can show the selected count.
     */
    private Handler handler;
    
    public BookshelfAdapter(List<BookInfo> books, Handler handler) {
        this.books = books;
        this.selectedPositions = new ArrayList<Integer>();
        this.selectedBooks = new ArrayList<BookInfo>();
        this.handler = handler;
        
    }
    
    public void setBooks(List<BookInfo> books) {
        this.books = books;
        // Invalidated rather than changed; the selection lists are left as they are, so stored
        // positions now point at rows of the new list.
        notifyDataSetInvalidated();
    }
    
    public void toggleSelection(Integer position) {
        Message message = Message.obtain();
        message.what = 1;
        
        if (selectedPositions.contains(position)) {
            // position is an Integer, so this is remove(Object) and deletes the stored value; with
            // an int it would remove by index instead.
            selectedPositions.remove(position);
            // Removes the first element equal to the book now at that row, using BookInfo
            // equality.
            selectedBooks.remove(books.get(position));
        } else {
            selectedPositions.add(position);
            selectedBooks.add(books.get(position));
        }
        // For example, with 3 rows, selecting the third gives 3 >= 3 and allSelected becomes true;
        // toggling one off gives 2 and false again.
        if (selectedPositions.size() >= getCount()) {
            allSelected = true;
        } else {
            allSelected = false;
        }
        message.arg1 = selectedPositions.size();
        handler.sendMessage(message);
        // Redraws rows so each checkbox picks the checked or default drawable from the updated
        // positions.
        notifyDataSetChanged();
    }
    
    public void selectAll() {
        allSelected = true;
        selectedPositions.clear();
        selectedBooks.clear();
        
        // Fills every index, for example 0, 1, 2, 3 for four books, so arg1 below equals getCount.
        for (int i = 0; i < getCount(); i++) {
            selectedPositions.add(i);
        }
        selectedBooks.addAll(books);
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = selectedPositions.size();
        handler.sendMessage(message);
        
        notifyDataSetChanged();
    }
    
    public void deselectAll() {
        allSelected = false;
        selectedPositions.clear();
        selectedBooks.clear();
        
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = 0;
        handler.sendMessage(message);
        
        notifyDataSetChanged();
    }
    
    /**
     * Returns the adapter's own list, so later selection changes show up in what the caller holds.
     */
    public List<BookInfo> getSelectedBooks() {
        return selectedBooks;
    }
    
    /**
     * Clears only the book list and reports zero; the positions, allSelected and the drawn
     * checkboxes stay unchanged, since no refresh is requested.
     */
    public void clearSelectedBooks() {
        if (selectedBooks != null) {
            selectedBooks.clear();
        }
        
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = 0;
        handler.sendMessage(message);
    }
    
    public boolean isAllSelected() {
        return allSelected;
    }
    
    @Override
    public int getCount() {
        return books != null ? books.size() : 0;
    }
    
    @Override
    public Object getItem(int position) {
        return getBook(position);
    }
    
    public BookInfo getBook(int position) {
        return books.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id names a row, not a book.
        return position;
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycling: a new row is inflated and its child views cached in a holder tag once; later
        // binds reuse the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.bookshelf_listview_item, null);
            holder.checkView = (ImageView) convertView.findViewById(R.id.bookshelf_item_check_iv);
            holder.coverView = (ImageView) convertView.findViewById(R.id.bookshelf_item_bookcover_iv);
            holder.updateView = (ImageView) convertView.findViewById(R.id.bookshelf_item_bookcover_updata);
            holder.coverLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bookshelf_item);
            holder.nameView = (TextView) convertView.findViewById(R.id.bookshelf_item_bookname_tv);
            holder.readView = (TextView) convertView.findViewById(R.id.bookshelf_item_read_tv);
            holder.coverNameView = (TextView) convertView.findViewById(R.id.bookshelf_item_cover_bookname);
            holder.classifyView = (TextView) convertView.findViewById(R.id.bookshelf_item_classify_btn);
            holder.commentView = (TextView) convertView.findViewById(R.id.bookshelf_item_comment_btn);
            holder.maxPartView = (TextView) convertView.findViewById(R.id.bookshelf_item_max_part_name);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        final BookInfo info = books.get(position);
        // Checkboxes are hidden in normal mode and shown in selection mode.
        holder.checkView.setVisibility(normalMode ? View.GONE : View.VISIBLE);
        holder.checkView.setBackgroundResource(selectedPositions.contains(position) ? R.drawable.batchdownload_checkbox_checked : R.drawable.batchdownload_checkbox_def);
        holder.nameView.setText(info.getBookName());
        holder.coverNameView.setText(info.getBookName());
        // Reset on every bind because rows are reused: the cover title starts visible and the
        // category starts hidden, and only later steps may change them.
        holder.coverNameView.setVisibility(View.VISIBLE);
        holder.classifyView.setVisibility(View.GONE);
        if (info.isNativeBook()) { //本地书本
            // Cancels any cover load still aimed at this reused view, so an online cover cannot
            // later replace the default image.
            Glide.clear(holder.coverView);
            holder.coverView.setImageResource(R.drawable.default_book_cover);
            // The read percentage for local books comes from this field; empty or null becomes 0,
            // so the label shows 0%.
            String offset = info.getADType1();
            if (TextUtils.isEmpty(offset)) {
                offset = "0";
            }
            holder.readView.setText("已读：" + offset + "%");
            
            // Local books show neither the comment button nor the update badge.
            holder.commentView.setVisibility(View.GONE);
            holder.updateView.setVisibility(View.GONE);
        } else { //网络小说
            // The placeholder shows until the load ends; on success the listener hides the
            // overlaid title, and on failure the title stays over the placeholder.
            Glide.with(ApplicationData.instance).load(info.getBookCoverPicUrl())
                                         .placeholder(R.drawable.default_book_cover)
                                         .dontAnimate()
                                         .listener(new CoverLoadListener(this, holder))
                                         .into(holder.coverView);
            
            //章节信息
            if (info.getMaxPartName() != null && info.getMaxPartName().length() > 0) {
                holder.maxPartView.setText("最新：" + info.getMaxPartName());
            } else {
                holder.maxPartView.setText("最新：暂无章节更新");
            }
            //阅读信息
            if (info.getChapterInfo() != null && info.getChapterInfo().getChapterNum() > 0) {
                holder.readView.setText("已读：" + info.getChapterInfo().getChapterName());
            } else {
                holder.readView.setText("已读：还没有开始阅读哦");
            }
            //分类
            if (!TextUtils.isEmpty(info.getClassify())) {
                holder.classifyView.setText(info.getClassify());
                holder.classifyView.setVisibility(View.VISIBLE);
            }
            //评论
            if (info.getCommentCount() > 0) {
                holder.commentView.setText("最新评论" + info.getCommentCount() + "条");
            } else {
                holder.commentView.setText("戳我！留下魔语");
            }
            holder.commentView.setVisibility(View.VISIBLE);
            // A new listener is made on every bind so the click opens comments for the book now in
            // this row.
            holder.commentView.setOnClickListener(new CommentClickListener(this, parent, info));
            // Must follow setOnClickListener, which marks the view clickable; in selection mode
            // this turns clicks back off.
            holder.commentView.setClickable(normalMode);
            //更新提示
            Map<String, Boolean> isUpdateList = ApplicationData.getUpdateWarnInfo().isUpdateList;
            // The badge shows only when the map exists, holds the book id and maps it to true; any
            // other case hides it.
            if (isUpdateList != null && isUpdateList.containsKey(info.getBookId()) && isUpdateList.get(info.getBookId())) {
                holder.updateView.setVisibility(View.VISIBLE);
            } else {
                holder.updateView.setVisibility(View.GONE);
            }
        }
        
        return convertView;
    }
    
    public boolean isNormalMode() {
        return normalMode;
    }
    
    /**
     * Clears the positions, so no checkbox is checked in the new mode, but leaves selectedBooks
     * and allSelected as they were and does not refresh the list.
     */
    public void setNormalMode(boolean normalMode) {
        this.normalMode = normalMode;
        selectedPositions.clear();
    }
    
    /**
     * Child views cached per row through the view tag; the private constructor keeps creation
     * inside the adapter.
     */
    class ViewHolder {
        ImageView checkView;
        ImageView coverView;
        ImageView updateView;
        TextView nameView;
        TextView readView;
        TextView coverNameView;
        RelativeLayout coverLayout;
        TextView classifyView;
        TextView commentView;
        TextView maxPartView;

        private ViewHolder() {
        }
    }
    
}
