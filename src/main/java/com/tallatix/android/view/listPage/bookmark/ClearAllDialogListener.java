/*
 * Handles the clear-all entry of the long-press menu by swapping that menu for a confirmation
 * bottom dialog. It closes the menu it was given, inflates the confirmation layout, recolours it
 * for theme 6 and shows it. Only then does it hand the new dialog to ClearAllConfirmListener and
 * ClearAllCancelListener, which reach the fragment through this object's fragment field.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.lightnovel.R;

@NBSInstrumented
class ClearAllDialogListener implements View.OnClickListener {

    /**
     * Read by both confirmation listeners through their parent field, to get the bookmark mode and
     * to reload the list.
     */
    final BookmarkFragment fragment;
    final BottomDialog dialog;

    ClearAllDialogListener(BookmarkFragment fragment, BottomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        TrackingEvents.trackEvent("reader_menu_catalog_bookmark_holddown_clearall");
        // The menu is closed first, so only the confirmation dialog remains on screen.
        dialog.cancel();
        View longItemClearAll = View.inflate(fragment.getActivity(),
                R.layout.markfragment_longitem_clearall, null);
        Button certain = (Button) longItemClearAll
                .findViewById(R.id.markfragment_clearall_certain);
        Button cancel = (Button) longItemClearAll
                .findViewById(R.id.markfragment_clearall_cancel);
        View ll = longItemClearAll.findViewById(R.id.mark_longitem_clearall_ll);
        TextView d1 = (TextView) longItemClearAll.findViewById(R.id.mark_longitem_clearall_divider1);
        TextView d2 = (TextView) longItemClearAll.findViewById(R.id.mark_longitem_clearall_divider2);
        TextView deleteTitle = (TextView) longItemClearAll.findViewById(R.id.mark_longitem_clearall_tv);
        // Theme 6 recolours the background, both dividers, the title and both buttons; other
        // themes keep the layout's colours.
        if (fragment.theme == 6) {
            ll.setBackgroundColor(Color.parseColor("#7f7f7f"));
            d1.setBackgroundColor(Color.parseColor("#555555"));
            d2.setBackgroundColor(Color.parseColor("#555555"));
            deleteTitle.setTextColor(Color.parseColor("#191919"));
            cancel.setTextColor(Color.parseColor("#191919"));
            cancel.setBackgroundColor(Color.parseColor("#7f7f7f"));
            certain.setBackgroundColor(Color.parseColor("#126253"));
            certain.setTextColor(Color.parseColor("#999999"));
        }
        BottomDialog deleteAll = new BottomDialog(fragment.getActivity(), longItemClearAll, true, true, false);
        deleteAll.show();
        // The listeners receive the new confirmation dialog, not the menu, so confirm and cancel
        // each close the dialog that is showing.
        certain.setOnClickListener(new ClearAllConfirmListener(this,deleteAll));
        cancel.setOnClickListener(new ClearAllCancelListener(this,deleteAll));
        NBSEventTraceEngine.onClickEventExit();
    }
}
