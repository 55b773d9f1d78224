/*
 * Shows a string array as a list through SettingListAdapter. The constructor shows the dialog at
 * once, so onCreate builds the list before construction returns. Item taps go to whatever
 * setItemClickListener installs, and BackKeyListener cancels the dialog on Back.
 */
package com.tallatix.android.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tallatix.android.view.dialog.adapter.SettingListAdapter;
import com.tallatix.lightnovel.R;

public class ListDialog extends BaseDialog {
    private String[] items = null;

    private ListView listView;
    private Context context = null;

    public ListDialog(Context context, String[] items) {
        super(context, R.style.TANCStyle);
        this.items = items;
        this.context = context;
        setCanceledOnTouchOutside(true);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_listview_layout);
        listView = (ListView) this.findViewById(R.id.dialog_listview_layout_lv_custom);
        listView.setAdapter(new SettingListAdapter(context, items));
        listView.setOnKeyListener(new BackKeyListener(this));
    }
    /**
     * listView is null until onCreate runs; the constructor's show call makes sure it exists for
     * callers that hold a built instance.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener clickListener){
        listView.setOnItemClickListener(clickListener);
    }
}
