/*
 * A TDListView variant that replaces the divider set by the base theming with a wrapped drawable
 * chosen by theme number.
 */
package com.tallatix.android.view.listPage.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.tallatix.lightnovel.R;

public class TDChildCommentListView extends TDListView {
    public TDChildCommentListView(Context context) {
        super(context);
    }

    public TDChildCommentListView(Context context, int mode) {
        super(context, mode);
    }

    public TDChildCommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(int theme) {
        ListView listView = (ListView)getRefreshableView();
        // Order matters: super.applyTheme sets its own divider, and the next line overrides it.
        // Theme -1 skips the base theming entirely and only removes the divider; every other value
        // uses the light wrapper.
        if (6 == theme) {
            super.applyTheme(theme);
            listView.setDivider(getResources().getDrawable(R.drawable.comment_listview_divider_night_wrapper));
        } else if (-1 == theme) {
            listView.setDivider(null);
        } else {
            super.applyTheme(theme);
            listView.setDivider(getResources().getDrawable(R.drawable.comment_listview_divider_light_wrapper));
        }
    }
}
