/*
 * List adapter that shows each string of a fixed array in the dialog row layout, reusing rows
 * through a ViewHolder stored as the view tag.
 */
package com.tallatix.android.view.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallatix.lightnovel.R;

public class SettingListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] items;

    public SettingListAdapter(Context context, String[] items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // Count equals the array length, so a 3-item array gives 3 rows.
        int items_size = items.length;
        return Math.min(items_size, items_size);
    }

    @Override
    public Object getItem(int position) {
        int items_size = items.length;
        // Position wraps by the array length. For example, 5 items and position 7 give index 2.
        position = position % items_size;
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its text view looked up once; recycled rows take the holder
        // from their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.dialog_listview_adapter, null);

            viewHolder.settingText = (TextView)convertView.findViewById(R.id.dialog_listview_adapter_tv_setting);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Indexes the array directly, so position must be below items.length.
        viewHolder.settingText.setText(items[position]);
        convertView.setTag(viewHolder);
        return convertView;
    }

    private class ViewHolder
    {
        TextView settingText;
    }
}
