/*
 * Holds the views of one search result row and fills them from a book item: cover, description,
 * category and weekly-popularity tags, name and author. It also sets up an add button whose look
 * depends on whether the bookshelf already has the book. Name and author have every occurrence of
 * the result's current tip colored. The row and add-button listeners keep a reference to this
 * holder, so a successful add can rebind the same row.
 */
package com.tallatix.android.view.browser.search;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.model.json.result.BookResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;
import com.tallatix.android.view.customControls.EllipsizingTextView;
import com.tallatix.lightnovel.R;

/**
 * SearchResultViewHolder
 */
public class SearchResultViewHolder {
    View root;
    ImageView cover;
    TextView bookName;
    TextView author;

    TextView tag1;
    TextView tag2;
    TextView tag3;
    TextView tag4;
    EllipsizingTextView description;
    ImageView addButtonTop;
    View addButton;
    View firstItem;
    View container;
    BaseActivity activity;
    private BookResult result;

    public SearchResultViewHolder(View convertView, BookResult result, BaseActivity activity) {
        this.root = convertView;
        // Storing the holder as the tag lets the adapter fetch it again when the view is recycled.
        convertView.setTag(this);
        this.result = result;
        this.activity = activity;
        tag1 = (TextView) root.findViewById(R.id.item_result_tag1);

        tag2 = (TextView) root.findViewById(R.id.item_result_tag2);
        tag3 = (TextView) root.findViewById(R.id.item_result_tag3);
        tag4 = (TextView) root.findViewById(R.id.item_result_tag4);
        bookName = (TextView) root.findViewById(R.id.tv_bookname);
        author = (TextView) root.findViewById(R.id.tv_author);
        description = (EllipsizingTextView) root.findViewById(R.id.tv_description);
        cover = (ImageView) root.findViewById(R.id.iv_bookcover);
        container = root.findViewById(R.id.ll);
        // firstItem and addButtonTop may be missing from the inflated layout, and bind checks them
        // for null. With no top image, addButton is treated as a TextView; otherwise it is treated
        // as an ImageView.
        firstItem = root.findViewById(R.id.first);
        addButton = root.findViewById(R.id.iv_add);
        addButtonTop = (ImageView) root.findViewById(R.id.iv_add_top);
    }

    public void bind(final BookResult.SearchBookInfo info) {
        Glide.with(activity.getApplicationContext()).load(info.getPicUrl())
                .placeholder(R.drawable.default_book_cover).into(cover);

        container.setOnClickListener(new BookClickListener(SearchResultViewHolder.this, info));

        description.setText(info.getDescription());
        description.setMaxLines(2);
        // An empty category or weekly-popularity value hides its tag. VISIBLE is set back in the
        // other case because a recycled row may still be GONE from an earlier item.
        tag1.setText(info.getCategoryName());
        if (TextUtils.isEmpty(info.getCategoryName())) {
            tag1.setVisibility(View.GONE);
        } else {
            tag1.setVisibility(View.VISIBLE);
        }
        tag4.setText(info.getWeekPop());
        if (TextUtils.isEmpty(info.getWeekPop())) {
            tag4.setVisibility(View.GONE);
        } else {
            tag4.setVisibility(View.VISIBLE);
        }

        // Exceptions in this block are only printed, so the name and author below are still set
        // even if the button setup fails.
        try {
            if (firstItem != null) {
                // Only the item at index 0 of the result gets the light background. Other rows get
                // 0, a transparent color, which clears the background left on a recycled row.
                if (result.indexOf(info) == 0) {
                    firstItem.setBackgroundColor(0xFFF5F5F5);
                } else {
                    firstItem.setBackgroundColor(0);
                }
            }
            // 判断是否已在书架中
            if (BookshelfManager.getInstance().hasBook(info.getBookId())) {
                // With no top image, the button is a text button: on the shelf it is disabled,
                // labeled "followed", and has no icon; otherwise it is enabled, labeled "follow",
                // and has the add icon.
                if (addButtonTop == null) {
                    addButton.setEnabled(false);
                    ((TextView) addButton).setText("已关注");
                    ((TextView) addButton).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    ((ImageView) addButton).setImageResource(R.drawable.search_result_added);
                    addButtonTop.setImageResource(R.drawable.search_result_added_top);
                }
            } else {
                if (addButtonTop == null) {
                    addButton.setEnabled(true);
                    ((TextView) addButton).setText("关注");
                    ((TextView) addButton)
                            .setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_addbook, 0, 0,
                                    0);
                } else {
                    ((ImageView) addButton).setImageResource(R.drawable.search_result_add);
                    addButtonTop.setImageResource(R.drawable.search_result_add_top);
                }
            }

            // The listener is replaced on every bind, so a recycled row adds the book it now shows
            // rather than an earlier one.
            addButton.setOnClickListener(
                    new AddBookClickListener(SearchResultViewHolder.this, info));

        } catch (Exception e) {
            e.printStackTrace();
        }
        bookName.setText(highlight(info.getName(), result.getTip(), 0xFFFC6F89));
        author.setText(highlight(info.getAuthor(), result.getTip(), 0xFFFC6F89));
    }

    /**
     * Returns the string unchanged when it or the tip is empty; otherwise it colors every match of
     * the tip. The search resumes one character after each match start, so overlapping matches are
     * colored too; for example, string aaa with tip aa colors 0 to 2 and 1 to 3.
     */
    private CharSequence highlight(String string, String tip, int highColor) {

        if (TextUtils.isEmpty(string) || TextUtils.isEmpty(tip)) {
            return string;
        }

        SpannableString spannableString = new SpannableString(string);

        int fromIndex = 0;
        while (true) {
            fromIndex = string.indexOf(tip, fromIndex);
            if (fromIndex == -1) {
                break;
            }

            spannableString.setSpan(new ForegroundColorSpan(highColor), fromIndex,
                    fromIndex + tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fromIndex += 1;

        }

        return spannableString;
    }

}
