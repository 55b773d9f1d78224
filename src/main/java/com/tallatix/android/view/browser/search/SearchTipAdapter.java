/*
 * List adapter for search suggestions. Each Tag becomes a row with an icon and, for some types, a
 * colored type label, and every occurrence of the current keyword in its name is colored.
 * setKeyword stores the keyword and redraws the list, so every visible row is highlighted again. A
 * row is inflated once, and its holder is kept as the view tag for reuse.
 */
package com.tallatix.android.view.browser.search;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.customControls.TagListView.Tag;
import com.tallatix.lightnovel.R;

import java.util.List;

/**
 * 搜索提示adapter
 */
public class SearchTipAdapter extends BaseAdapter {
    List<Tag> tags;
    Context context;
    /**
     * Stays null until setKeyword is called; TextUtils.isEmpty treats null as empty, so names are
     * shown without highlight until then.
     */
    private String keyword;

    public SearchTipAdapter(List<Tag> tags, Context context) {
        this.tags = tags;
        this.context = context;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int i) {
        return getTag(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public Tag getTag(int i) {
        return tags.get(i);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        TagViewHolder viewHoler;
        if (convertView == null) {
            // On first creation the holder finds its views and stores itself as the tag; recycled
            // rows read it back in the else branch.
            viewHoler = new TagViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_tip, viewGroup,
                    false);
            viewHoler.bindViews(convertView);
        } else {
            viewHoler = (TagViewHolder) convertView.getTag();
        }
        viewHoler.bind(i);
        return convertView;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    /**
     * Caches one row's three views. As an inner class, it reads the adapter's tags and current
     * keyword each time it binds.
     */
    private class TagViewHolder {
        TextView nameView;
        TextView typeView;
        ImageView icon;

        private void bindViews(View convertView) {
            convertView.setTag(this);
            icon = (ImageView) convertView.findViewById(R.id.iv_type);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            typeView = (TextView) convertView.findViewById(R.id.tv_type);
        }

        private void bind(int pos) {

            Tag tag = getTag(pos);
            // A new rounded background with a 5 dp radius is built on every bind, and each labeled
            // type gives it its own color.
            GradientDrawable desc = new GradientDrawable();
            desc.setCornerRadius(AppUtil.dpToPx(5.0F));
            // Type 1 is labeled author, type 2 tag and type 5 category, each with its own icon.
            // Type 3 shows only its icon and hides the label. Any other type sets nothing, so a
            // recycled row keeps the icon and label from its previous tag.
            switch (tag.getType()) {

                case 1:
                    icon.setImageResource(R.drawable.icon_search_author);
                    typeView.setText("作者");
                    typeView.setVisibility(View.VISIBLE);
                    desc.setColor(0xFF3AA8FE);
                    typeView.setBackgroundDrawable(desc);
                    break;
                case 2:
                    icon.setImageResource(R.drawable.icon_search_tip);
                    desc.setColor(0xFFFC6F89);
                    typeView.setBackgroundDrawable(desc);
                    typeView.setText("标签");
                    typeView.setVisibility(View.VISIBLE);
                    break;

                case 3:
                    icon.setImageResource(R.drawable.search_tip);
                    typeView.setVisibility(View.GONE);
                    break;

                case 5:
                    icon.setImageResource(R.drawable.icon_search_lenve);
                    desc.setColor(0xFFFFAB3D);
                    typeView.setBackgroundDrawable(desc);
                    typeView.setText("分类");
                    typeView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            String name = tag.getName();
            SpannableString spannableString = new SpannableString(name);

            // With an empty keyword no span is added. Otherwise the search resumes one character
            // past each match start, so overlapping matches are colored too; for example, name
            // abab with keyword ab colors 0 to 2 and 2 to 4.
            if (!TextUtils.isEmpty(keyword)) {
                int start = 0;
                while (true) {
                    start = name.indexOf(keyword, start);
                    if (start == -1) {
                        break;
                    }
                    spannableString.setSpan(new ForegroundColorSpan(0xFFFC6F89), start,
                            start + keyword.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start += 1;
                }
            }

            nameView.setText(spannableString);
        }
    }
}
