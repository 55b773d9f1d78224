/*
 * Feeds a RecyclerView a role list framed by one header row and one load-more footer row.
 * getItemViewType derives each row's type from its position alone. createRoleViewHolder inflates
 * the matching view, and bindRoleViewHolder fills role rows from roles and the footer from
 * loadState. Role rows report taps through RoleClickHandler to the OnRoleSelectedListener. When
 * the host uses a GridLayoutManager, RoleSpanSizeLookup stretches the header and footer across the
 * full width.
 */
package com.tallatix.android.view.account.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatix.android.model.json.RoleDetailData;
import com.tallatix.lightnovel.R;

import java.util.List;

/**
 * 角色列表的adapter，带头部和加载更多的底部
 */

public class RoleListAdapter extends RecyclerView.Adapter {
    /**
     * RoleSpanSizeLookup repeats the values 1 and 3 as literals, so changing the header or footer
     * type here means changing them there too.
     */
    final private int typeHeader = 1;
    final private int typeItem = 2;
    final private int typeFooter = 3;

    /**
     * Footer states accepted by setLoadState; bindRoleViewHolder maps each one to a spinner
     * visibility and a footer text.
     */
    final private int stateIdle = 0x1;
    final private int stateLoading = 0x2;
    final private int stateEnd = 0x3;

    public OnRoleSelectedListener itemClickListener;
    Context context;
    List<RoleDetailData> roles;
    /**
     * Starts equal to stateIdle, so the footer first shows the pull-to-load-more text.
     */
    int loadState = 0x1;

    public RoleListAdapter(Context context, List<RoleDetailData> roles) {
        this.context = context;
        this.roles = roles;
    }

    public void setOnRoleSelectedListener(OnRoleSelectedListener onRoleSelectedListener) {
        itemClickListener = onRoleSelectedListener;
    }

    /**
     * Rebinds every row, not just the footer, so the new state shows at once.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    /**
     * Any type other than header or item gets the footer layout, and the holder looks up views by
     * the same type.
     */
    public RoleViewHolder createRoleViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == typeHeader) {
            view = createHeaderView();
        }else if (viewType == typeItem) {
            view = View.inflate(context, R.layout.role_list_adapter, null);
        } else {
            view = View.inflate(context, R.layout.load_more_default_footer, null);
        }
        return new RoleViewHolder(view, viewType);
    }

    /**
     * Header rows get no binding, because the header is an empty TextView built in code.
     */
    public void bindRoleViewHolder(RoleViewHolder holder, int position) {
        if (getItemViewType(position) == typeItem) {
            // position 0 is the header row
            final int roleIndex = position - 1;
            // roleIndex maps an adapter position to a list index, e.g. position 1 reads
            // roles.get(0).
            if (roles.get(roleIndex).isNew()) {
                holder.newBadge.setVisibility(View.VISIBLE);
            }else {
                holder.newBadge.setVisibility(View.GONE);
            }
            holder.roleName.setText(roles.get(roleIndex).getRoleName());
            holder.zanCount.setText(roles.get(roleIndex).getZanCount());
            com.bumptech.glide.Glide.with(context).load(roles.get(roleIndex).getThumbnailImageView()).into(holder.roleImage);

            // A new handler is set on every bind, so a recycled row always reports its current
            // role's list index, not its adapter position.
            holder.roleLayout.setOnClickListener(new RoleClickHandler(this, roleIndex));
        } else if (getItemViewType(position) == typeFooter) {
            // Unknown state values fall to default and leave the footer's last text and spinner
            // unchanged.
            switch (loadState) {
                case stateIdle:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.footerText.setText("上拉加载更多");
                    break;
                case stateLoading:
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.footerText.setText("正在加载...");
                    break;
                case stateEnd:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.footerText.setText("已经加载全部");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows: 3 roles give 5 rows, position 0 header, 1 to 3 roles, 4 footer; an empty
        // list still shows header and footer.
        return roles.size() + 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindRoleViewHolder((RoleViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createRoleViewHolder(viewGroup, i);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer position is roles.size() + 1, so adding or removing roles moves the footer
        // without other bookkeeping.
        if (position == 0) {
            return typeHeader;
        }else if (position == roles.size() + 1) {
            return typeFooter;
        } else {
            return typeItem;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new RoleSpanSizeLookup(this, gridManager, spanSizeLookup));
            gridManager.setSpanCount(gridManager.getSpanCount());
        }
    }

    /**
     * Full-width, wrap-content TextView with no text, used as the header row.
     */
    public View createHeaderView() {
        TextView view = new TextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Only the fields for the holder's type are looked up; all other view fields stay null, and a
     * header holder has all of them null.
     */
    public class RoleViewHolder extends RecyclerView.ViewHolder {
        ImageView roleImage;
        TextView zanCount;
        ImageView newBadge;
        TextView roleName;
        RelativeLayout roleLayout;
        ProgressBar progressBar;
        RelativeLayout footerRoot;
        TextView footerText;
        ImageView footerImage;

        public RoleViewHolder(View view, int type) {
            super(view);

            switch (type) {
                case typeItem:
                    roleImage = (ImageView) view.findViewById(R.id.role_adapter_image);
                    zanCount = (TextView) view.findViewById(R.id.role_adapter_zan);
                    newBadge = (ImageView) view.findViewById(R.id.role_adapter_new);
                    roleName = (TextView) view.findViewById(R.id.role_adapter_name);
                    roleLayout = (RelativeLayout) view.findViewById(R.id.role_adapter_layout);
                    break;
                case typeFooter:
                    footerRoot = (RelativeLayout) view.findViewById(R.id.root);
                    footerText = (TextView) view.findViewById(R.id.cube_views_load_more_default_footer_text_view);
                    footerImage = (ImageView) view.findViewById(R.id.cube_views_load_more_default_footer_image_view);
                    progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                    break;
            }
        }

    }

    /**
     * The argument is an index into the roles list; it excludes the header offset.
     */
    public interface OnRoleSelectedListener {
        void onRoleSelected(int position);
    }
}
