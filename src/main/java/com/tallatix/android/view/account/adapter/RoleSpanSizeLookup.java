/*
 * Makes header and footer rows of the role grid span the full width, while role rows keep the span
 * the grid's previous lookup gave them; RoleListAdapter installs it on attach.
 */
package com.tallatix.android.view.account.adapter;

import android.support.v7.widget.GridLayoutManager;

class RoleSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final RoleListAdapter adapter;
    final GridLayoutManager manager;
    final GridLayoutManager.SpanSizeLookup originalLookup;

    RoleSpanSizeLookup(RoleListAdapter adapter, GridLayoutManager manager, GridLayoutManager.SpanSizeLookup originalLookup) {
        this.adapter = adapter;
        this.manager = manager;
        this.originalLookup = originalLookup;
    }

    @Override
    public int getSpanSize(int i) {
        int itemViewType = adapter.getItemViewType(i);
        // header (1) and footer (3) rows span the whole grid
        if (itemViewType == 1 || itemViewType == 3) {
            // With a span count of 3, the header and footer each return 3 and take a whole line.
            return manager.getSpanCount();
        }
        // Role rows defer to the wrapped lookup, which for a GridLayoutManager's default lookup is
        // one span each.
        return originalLookup.getSpanSize(i);
    }
}
