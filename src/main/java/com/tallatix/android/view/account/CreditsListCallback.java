/*
 * Adds one page of points records to the credits list. The first successful page builds the
 * adapter and swaps the loading view for the content. Later pages update the adapter and end the
 * pull-to-refresh. A failure shows the error view while page is still 1, and otherwise only ends
 * the refresh.
 */
package com.tallatix.android.view.account;

import android.view.View;
import android.widget.ListView;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.CreditsList;
import com.tallatix.android.model.json.result.CreditsListResult;
import com.tallatix.android.view.account.adapter.CreditsDetailAdapter;

import java.util.ArrayList;

class CreditsListCallback implements CallBackInterface

 {
    final CreditsActivity activity;

     CreditsListCallback(final CreditsActivity activity) {
         this.activity = activity;
    }

    @Override
    public Object callBack(final Object o) {
        try {
            final CreditsList creditsList = (CreditsList)o;
            if (creditsList == null) {
                throw new Exception();
            }
            if (creditsList.getCode() != 100) {
                throw new Exception();
            }
            if (creditsList.getData() == null) {
                throw new Exception();
            }
            final CreditsListResult data = creditsList.getData();
            // This only clears isLastPage; a hasNext other than 1 leaves it unchanged.
            if (data.getHasNext() == 1) {
                this.activity.isLastPage = false;
            }
            // page advances before the records merge, so a failure after this point is judged
            // against the new page value.
            this.activity.page++;
            // Existing records are extended; an empty or null list is replaced by the reply's list
            // instead.
            if (this.activity.records != null && this.activity.records.size() > 0) {
                this.activity.records.addAll(data.getUserScoreIncomeList());
            }
            else {
                this.activity.records = data.getUserScoreIncomeList();
            }
            // Guards against a reply with no list, so the adapter gets an empty list rather than
            // null.
            if (this.activity.records == null) {
                this.activity.records = new ArrayList<>();
            }
            // A null adapter marks the first successful load.
            if (this.activity.adapter == null) {
                this.activity.loadingView.setVisibility(View.GONE);
                this.activity.errorView.setVisibility(View.GONE);
                this.activity.contentView.setVisibility(View.VISIBLE);
                this.activity.adapter = new CreditsDetailAdapter(this.activity, this.activity.records);
                ((ListView)this.activity.refreshListView.getRefreshableView()).setAdapter(this.activity.adapter);
            }
            else {
                this.activity.adapter.updateData(this.activity.records);
                this.activity.refreshListView.completeRefresh();
            }
        }
        catch (Exception ex) {
            // On page 1 nothing has been shown yet, so the full error view replaces the loading
            // view.
            if (this.activity.page == 1) {
                this.activity.loadingView.setVisibility(View.GONE);
                this.activity.errorView.setVisibility(View.VISIBLE);
                this.activity.contentView.setVisibility(View.GONE);
            }
            else {
                this.activity.refreshListView.completeRefresh();
            }
        }
        return null;
    }
}
