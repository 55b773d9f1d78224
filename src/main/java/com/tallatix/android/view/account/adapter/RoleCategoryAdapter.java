/*
 * Shows role categories as images in a RecyclerView, each with a new badge shown or hidden by the
 * category's isNew flag. Each bind attaches a RoleCategoryClickListener to the image, which passes
 * the row position to the listener given through setListener. The category list comes from the
 * constructor; the field's starting empty ArrayList is replaced there.
 */
package com.tallatix.android.view.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tallatix.android.model.json.result.RoleTribeData;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.List;

/** 
 * Description : 角色部落Category分类 adp*/
public class RoleCategoryAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder> {
	List<RoleTribeData.RoleCategorys> categories = new ArrayList<>();
	/**
	 * Must be set before a category is tapped, since the click handler calls it without a null
	 * check.
	 */
	public OnCategoryClickListener listener;
	public final int typeOne = 1;
	public final int typeTwo = 2;
	Context context;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds for every row because createHolder is the only source of holders.
		this.bindHolder((RoleCategoryHolder)holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return this.createHolder(parent, viewType);
	}

	public RoleCategoryAdapter(Context ctx, List<RoleTribeData.RoleCategorys> categories) {
		this.context = ctx;
		this.categories = categories;
	}

	public interface OnCategoryClickListener {
		void onCategoryClick(int position);
	}

	public void setListener(OnCategoryClickListener listener) {
		this.listener = listener;
	}

	public RoleCategoryHolder createHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(context,R.layout.role_categroy_adapter,null);
		return new RoleCategoryHolder(view,viewType);
	}

	public void bindHolder(RoleCategoryHolder holder, final int position) {
		// Both visibilities are set so a recycled holder does not keep a former category's badge.
		if(categories.get(position).isNew()){
			holder.newBadgeView.setVisibility(View.VISIBLE);
		}else {
			holder.newBadgeView.setVisibility(View.GONE);
		}
		com.bumptech.glide.Glide.with(context).load(categories.get(position).getImage())
			.into(holder.imageView);

			// The position is fixed at bind time and passed to the listener on tap.
			holder.imageView.setOnClickListener(new RoleCategoryClickListener(this, position));
	}

	@Override
	public int getItemCount() {
		return this.categories.size();
	}

	public class RoleCategoryHolder extends RecyclerView.ViewHolder {
		ImageView imageView;
		ImageView newBadgeView;

		public RoleCategoryHolder(View itemView, int viewType) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.role_categroy_image);
			newBadgeView = (ImageView) itemView.findViewById(R.id.role_categroy_image_new);
		}
	}
}
