/*
 * Shows recently read books in a RecyclerView. Each row gets a cover loaded by Glide, the book
 * name, the last chapter read, a relative read time and the author. Tapping a row runs a
 * LateReadClickListener, which looks the book up by position and reports its id through
 * OnBookClickListener. The list and listener come from the constructor; the field's starting empty
 * ArrayList is replaced there.
 */
package com.tallatix.android.view.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.List;

/** 
 * Description : 最近阅读列表adapter */
public class LateReadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	List <BookInfo> books = new ArrayList<>();
	Context context;
	public OnBookClickListener clickListener;

	/**
	 * Receives the id of the tapped book.
	 */
	public interface OnBookClickListener{
		void onBookClick(String BookId);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Every holder comes from createHolder, so this cast holds for every row.
		this.bindHolder((LateReadViewHolder)holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return this.createHolder(parent, viewType);
	}

	public LateReadAdapter(Context context, List<BookInfo> books,OnBookClickListener clickListener) {
		this.context = context;
		this.books =  books;
		this.clickListener = clickListener;
	}
	
	public LateReadViewHolder createHolder(ViewGroup parent, int viewType) {
		// Inflated with no parent, so the root's layout parameters from the XML are not applied.
		View view =View.inflate(context, R.layout.late_read_book_adapter, null) ;
		LateReadViewHolder viewHolder = new LateReadViewHolder(view);
		return viewHolder;
	}
	
	public void bindHolder(LateReadViewHolder holder, final int position) {
		// The default cover shows while loading and also when the load fails.
		com.bumptech.glide.Glide.with(context).load(books.get(position).getBookCoverPicUrl())
			.placeholder(R.drawable.default_book_cover)
			.error(R.drawable.default_book_cover)
			.into(holder.coverView);
		holder.bookNameView.setText(books.get(position).getBookName());
		holder.chapterView.setText("已读："+books.get(position).getChapterInfo().getChapterName());
		// readTime is stored in milliseconds; shown as the bookmarks show their times
		String time = books.get(position).getTimeStamp();
		// If the stored stamp is not a whole number, parsing fails and the raw string is shown
		// unchanged.
		try {
			time = AppUtil.formatRelativeTime(Long.parseLong(time), AppUtil.getCurrentTime());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		holder.timeView.setText(time);
		holder.authorView.setText("作者："+books.get(position).getBookAuthor());
		// The position is captured now; the listener reads the book from the list only when the
		// row is tapped.
		holder.layout.setOnClickListener(new LateReadClickListener(this, position));
	}
	
	@Override
	public int getItemCount() {
		return books.size();
	}

	public class LateReadViewHolder extends RecyclerView.ViewHolder {
		ImageView coverView;
		TextView bookNameView;
		TextView chapterView;
		TextView timeView;
		TextView authorView;
		RelativeLayout layout;

		public LateReadViewHolder(View convertView) {
			super(convertView) ;
			coverView = (ImageView) convertView.findViewById(R.id.late_read_adapter_image);
			bookNameView = (TextView) convertView.findViewById(R.id.late_read_adapter_bookname);
			chapterView = (TextView) convertView.findViewById(R.id.late_read_adapter_chaptername);
			timeView = (TextView) convertView.findViewById(R.id.late_read_adapter_time);
			authorView = (TextView) convertView.findViewById(R.id.late_read_adapter_author);
			layout = (RelativeLayout) convertView.findViewById(R.id.late_read_adapter_layout);
		}
	}
}
