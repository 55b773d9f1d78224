/*
 * Binds a list of credit records to list rows, each showing its source, income date and score in
 * three text views. Rows are recycled through a holder stored as the view's tag, and updateData
 * swaps in a whole new list and asks the list view to redraw.
 */
package com.tallatix.android.view.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallatix.android.model.json.result.CreditsListResultInfo;
import com.tallatix.lightnovel.R;

import java.util.List;

/** 
 * Description : 积分明细列表adapter */
public class CreditsDetailAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<CreditsListResultInfo> credits;
	
	public CreditsDetailAdapter(Context ctx,List<CreditsListResultInfo> credits){
		inflater = LayoutInflater.from(ctx);
		this.credits = credits;
	}
	
	@Override
	public int getCount() {
		int count = 0;
		// A null list makes size() throw; the exception is swallowed so the count stays 0 and the
		// list shows empty.
		try {
			count = credits.size();
		} catch (Exception e) {
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void updateData(List<CreditsListResultInfo> credits) {
		// Only the reference is stored, so later changes to this same list show on the next
		// redraw.
		this.credits = credits;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CreditsDetailHolder holder ;
		if(convertView==null){
			holder = new CreditsDetailHolder();
			convertView = inflater.inflate(R.layout.credits_detail_adapter, null);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_credits_detail_content);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_credits_detail_date);
			holder.countView = (TextView) convertView.findViewById(R.id.tv_credits_detail_count);
			convertView.setTag(holder);
		}else{
			holder = (CreditsDetailHolder) convertView.getTag();
		}
		
		CreditsListResultInfo info = credits.get(position);
		// A null record leaves the row's texts as they were, which on a recycled row are the
		// previous record's.
		if(info!=null){
			holder.contentView.setText(info.getSource());
			holder.dateView.setText(info.getIncomeDate());
			holder.countView.setText(info.getScore());
		}
		return convertView;
	}
	
	private class CreditsDetailHolder{
		TextView contentView;
		TextView dateView;
		TextView countView;
	}
}
