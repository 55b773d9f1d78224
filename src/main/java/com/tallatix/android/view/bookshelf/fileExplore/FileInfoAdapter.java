/*
 * Adapter for the list on the local import page. It reads a FileInfo list owned by the caller and
 * binds each entry on demand. Folders show only their name with a trailing slash. Files also show
 * their parent folder name and a check box that mirrors isSelected. The caller changes the list in
 * place and then calls notifyDataSetChanged.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tallatix.lightnovel.R;

import java.util.List;

/**
 * 本地导入的文件列表: 文件夹只显示名称, txt文件显示所在文件夹和选中框.
 */
class FileInfoAdapter extends BaseAdapter {
    /**
     * The list is kept by reference and never copied, so clearing or refilling it in the caller
     * changes what this adapter shows.
     */
    private final List<FileInfo> files;
    private final LayoutInflater inflater;

    FileInfoAdapter(Context context, List<FileInfo> files) {
        this.files = files;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is only the position, so ids change when the list is re-sorted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so every field below is set in both directions. A reused folder row
        // must not keep a file row's check box.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_file_info, parent, false);
        }
        FileInfo info = files.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.file_info_name);
        TextView folder = (TextView) convertView.findViewById(R.id.file_info_folder);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.file_info_check);
        // A folder named "books" shows as "books/"; a file keeps its plain name.
        name.setText(info.isDirectory() ? info.getName() + "/" : info.getName());
        folder.setText(info.getFolder());
        folder.setVisibility(info.isDirectory() ? View.GONE : View.VISIBLE);
        check.setVisibility(info.isDirectory() ? View.GONE : View.VISIBLE);
        check.setChecked(info.isSelected());
        return convertView;
    }
}
