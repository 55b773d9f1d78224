/*
 * Binds a list of category books to list rows. setBooks replaces the held list, appendBooks
 * extends it, and getView fills a new or recycled row through a view holder. Each row shows a
 * 1-based rank, title, author, a two-line intro, a popularity value (only when sortMode is "0"),
 * up to two tags plus the character count, and a cover loaded with Glide. The sort mode is read
 * when a row is bound, so after setSortMode a row changes only when it is next rebound.
 */
package com.tallatix.android.view.bookstore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.model.json.CategoryBookBean;
import com.tallatix.android.view.customControls.EllipsizingTextView;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryBookAdapter extends BaseAdapter {
    private Context context;
    private List<CategoryBookBean> books = new ArrayList<>();
    private String sortMode = "0"; // 排序模式：0-热度排序

    public CategoryBookAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify the adapter; it takes effect on the next getView for each row.
     */
    public void setSortMode(String sortMode) {
        this.sortMode = sortMode;
    }

    /**
     * A null list keeps the current books but still refreshes; an empty list clears them.
     */
    public void setBooks(List<CategoryBookBean> books) {
        if (books != null) {
            this.books.clear();
            this.books.addAll(books);
        }
        notifyDataSetChanged();
    }

    /**
     * New books go after the existing ones, so their ranks continue from the current count; a null
     * list adds nothing.
     */
    public void appendBooks(List<CategoryBookBean> books) {
        if (books != null) this.books.addAll(books);
        notifyDataSetChanged();
    }

    public CategoryBookBean getBook(int position) {
        return books.get(position);
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a given book's id changes when the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryBookViewHolder holder;

        if (convertView == null) {
            holder = new CategoryBookViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category_book, null);

            holder.infoLine = convertView.findViewById(R.id.layout_info_line_2);
            holder.cover = (ImageView) convertView.findViewById(R.id.book_cover);
            holder.index = (TextView) convertView.findViewById(R.id.book_index);
            holder.name = (TextView) convertView.findViewById(R.id.book_name);
            holder.author = (TextView) convertView.findViewById(R.id.book_author);
            holder.intro = (EllipsizingTextView) convertView.findViewById(R.id.book_intro);
            holder.votes = (TextView) convertView.findViewById(R.id.book_votes);
            holder.firstTag = (TextView) convertView.findViewById(R.id.tag1);
            holder.secondTag = (TextView) convertView.findViewById(R.id.tag2);
            holder.thirdTag = (TextView) convertView.findViewById(R.id.tag3);

            // Storing the holder as the tag lets a recycled convertView skip every findViewById
            // lookup.
            convertView.setTag(holder);
        } else {
            holder = (CategoryBookViewHolder) convertView.getTag();
        }

        CategoryBookBean book = books.get(position);
        holder.name.setText(book.getTitle());
        // Rank is position plus one, e.g. the first row shows "1".
        holder.index.setText(String.valueOf(position + 1));
        if (book.isAuthorsEmpty()) {
            holder.author.setVisibility(View.GONE);
        } else {
            holder.author.setVisibility(View.VISIBLE);
        }
        holder.author.setText(book.getAuthors());
        holder.intro.setMaxLines(2); // 小说简介最多显示两行
        holder.intro.setText(book.getIntro());

        if (TextUtils.equals("0", sortMode)) {
            // 热度排序时显示热度标签
            holder.votes.setText(book.getNumOfPopularity());
            holder.votes.setVisibility(View.VISIBLE);
        } else {
            // The text is cleared, not only hidden, because the next check reads it. A recycled
            // row would otherwise keep an old popularity value.
            holder.votes.setText("");
            holder.votes.setVisibility(View.INVISIBLE);
        }
        // The whole info line is hidden only when both the author and the votes text are empty,
        // e.g. a book with no author under any sort mode other than "0".
        if (book.isAuthorsEmpty() && TextUtils.isEmpty(holder.votes.getText())) {
            // 「热力指数」和「作者」均为空时不显示整行
            holder.infoLine.setVisibility(View.GONE);
        } else {
            holder.infoLine.setVisibility(View.VISIBLE);
        }

        // bind tags and length
        String[] tags = splitTags(book.getTags());
        // A fixed two-slot array leaves missing slots null, and setTextOrHide then hides them. For
        // example, tags "a b c" copy only a and b, and a single tag leaves the second slot null.
        String[] firstTwoTags = new String[2];
        System.arraycopy(tags, 0, firstTwoTags, 0, tags.length > 2 ? 2 : tags.length);
        String length = book.getNumOfChars();
        setTextOrHide(holder.firstTag, firstTwoTags[0]);
        setTextOrHide(holder.secondTag, firstTwoTags[1]);
        // The third tag slot shows the character count instead of a tag.
        setTextOrHide(holder.thirdTag, length);

        // The placeholder shows while loading, which also covers the old cover on a recycled row.
        Glide.with(context)
                .load(book.getCoverImage())
                .placeholder(R.drawable.default_book_cover)
                .centerCrop()
                .into(holder.cover);

        return convertView;
    }

    private String[] splitTags(String tags) {
        // Splits on each single whitespace character, so two spaces in a row yield an empty tag
        // that setTextOrHide hides. Null or empty input gives no tags.
        return TextUtils.isEmpty(tags) ? new String[0] : tags.split("\\s");
    }

    /**
     * On null or empty text the view is hidden and keeps its previous text.
     */
    private void setTextOrHide(TextView tv, String text) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }

    private static class CategoryBookViewHolder {
        View infoLine;
        ImageView cover;
        TextView index;
        TextView name;
        TextView author;
        EllipsizingTextView intro;
        TextView votes;
        TextView firstTag;
        TextView secondTag;
        TextView thirdTag;
    }
}
