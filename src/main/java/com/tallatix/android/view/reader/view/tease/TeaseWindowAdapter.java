/*
 * Supplies the rows of the comment list from a TeaseWindowResult, reading its comment list
 * directly and extending that same list in place when more comments arrive. Each row shows an
 * avatar, a like box with its count, a nickname and the text. The row layout is the night or day
 * version, picked from TeaseWindow's mode. Avatar and like listeners are created on every bind and
 * receive this adapter and the row's comment.
 */
package com.tallatix.android.view.reader.view.tease;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.result.TeaseWindowResult;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;

public class TeaseWindowAdapter extends BaseAdapter {
    private TeaseWindowResult result;
    ParagraphInfo controller;
    /**
     * Raised once in the constructor and once per addComments call.
     */
    int dataVersion;
    /**
     * Stays -1 until setSelectedPosition is called.
     */
    int selectedPosition = -1;

    @Override
    public Object getItem(int i) {
        return getComment(i);
    }

    public TeaseWindowAdapter(TeaseWindowResult result1, ParagraphInfo paragraph) {
        result = result1;
        controller = paragraph;
        dataVersion++;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return result.getTuCaos().size();
    }

    public TeaseWindowResult.Comment getComment(int i) {
        return result.getTuCaos().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // The layout is chosen only at inflation, so a recycled row keeps the mode it was
            // first inflated in.
            view = LayoutInflater.from(viewgroup.getContext()).inflate(TeaseWindow.getInstance().isNightMode()? R.layout.item_tease_window_night : R.layout.item_tease_window, viewgroup, false);
            holder.likeCheckBox = (CheckBox) view.findViewById(R.id.tease_cb_like);
            holder.contentView = (TextView) view.findViewById(R.id.tv_content);
            holder.nicknameView = (TextView) view.findViewById(R.id.tv_nickname);
            holder.headView = (ImageView) view.findViewById(R.id.iv_head);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TeaseWindowResult.Comment comment = getComment(i);

        // With no head image path a bundled default image is shown. Otherwise the path is appended
        // to result.getDomain() to form the load address.
        if (TextUtils.isEmpty(comment.getHeadImage()))
            holder.headView.setImageResource(R.drawable.tease_head_color_default);
        else
            Glide.with(viewgroup.getContext()).load(result.getDomain() + comment.getHeadImage())
                    .placeholder(TeaseWindow.getInstance().isNightMode()? R.drawable.tease_default_night : R.drawable.tease_default).dontAnimate().into(holder.headView);
        holder.headView.setOnClickListener(new CommentAvatarClickListener(this, viewgroup, comment));
        // The old listener is removed before setChecked, so restoring the state on a recycled row
        // doesn't fire a like change for the comment the row showed before.
        holder.likeCheckBox.setOnCheckedChangeListener(null);
        holder.likeCheckBox.setChecked(comment.isLikeIt());
        // The like count string is parsed with Integer.valueOf, so a non-numeric value throws
        // NumberFormatException here.
        holder.likeCheckBox.setText(AppUtil.formatCount(Integer.valueOf(comment.getLikeNums())));
        holder.likeCheckBox.setOnCheckedChangeListener(new CommentLikeListener(this, comment));
        holder.contentView.setText(comment.getContent());
        holder.nicknameView.setText(comment.getNickname());
        return view;
    }

    public void addComments(ArrayList<TeaseWindowResult.Comment> comments) {
        // Appends to the same list that getCount reads; notifyDataSetChanged then makes the list
        // redraw with the new rows.
        result.getTuCaos().addAll(comments);
        dataVersion++;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView headView;
        CheckBox likeCheckBox;
        TextView nicknameView;
        TextView contentView;
    }
}
