/*
 * Fills list rows with another user's reading records: cover image, title, authors, intro and the
 * newest part's title. Rows are recycled through an OtherLateReadHolder kept as the view's tag, so
 * the five child views are looked up once per inflated row.
 */
package com.tallatix.android.view.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.model.json.OtherUserLateRead;
import com.tallatix.lightnovel.R;

import java.util.List;

/** 
 * Description : 阅读记录列表adapter */
public class OtherLateReadAdapter extends BaseAdapter{
	List<OtherUserLateRead> otherLateReads;
	Context context;

	public OtherLateReadAdapter(Context context,List<OtherUserLateRead> otherLateReads) {
		this.context = context;
		this.otherLateReads = otherLateReads;
	}

	@Override
	public int getCount() {
		// The list is used as given, so it must not be null when the list view asks for the count.
		return otherLateReads.size();
	}

	@Override
	public Object getItem(int position) {
		return otherLateReads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OtherLateReadHolder holder;
		if(convertView==null){
			holder = new OtherLateReadHolder();
			convertView = View.inflate(context, R.layout.other_late_read_adapter, null);
			holder.coverView = (ImageView) convertView.findViewById(R.id.late_read_adapter_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.late_read_adapter_name);
			holder.authorView = (TextView) convertView.findViewById(R.id.late_read_adapter_author);
			holder.contentView = (TextView) convertView.findViewById(R.id.late_read_adapter_content);
			holder.maxPageView = (TextView) convertView.findViewById(R.id.late_read_adapter_max_page);
			convertView.setTag(holder);
		}else{
			holder = (OtherLateReadHolder) convertView.getTag();
		}
		// Glide shows the default cover while loading and if the load fails; loading into a
		// recycled row's image view replaces that view's earlier request.
		com.bumptech.glide.Glide.with(context).load(otherLateReads.get(position).getCoverImage())
			.placeholder(R.drawable.bookinfo_cover_def)
			.error(R.drawable.bookinfo_cover_def).into(holder.coverView);
		holder.nameView.setText(otherLateReads.get(position).getTitle());
		holder.authorView.setText(otherLateReads.get(position).getAuthors());
		holder.contentView.setText(otherLateReads.get(position).getIntro());
		// Every field is rewritten on each bind, so a recycled row keeps nothing from its last
		// record.
		holder.maxPageView.setText("最新："+otherLateReads.get(position).getNewPartTitle());
		return convertView;
	}
	
	class OtherLateReadHolder{
		 ImageView coverView;
		 TextView nameView;
		 TextView authorView;
		 TextView contentView;
		 TextView maxPageView;
	}
}
