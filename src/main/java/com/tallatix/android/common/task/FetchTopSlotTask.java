/*
 * Fetches the top operation slot for a slot id in the background and hands the result to a
 * callback through onSuccess and deliverResult.
 */
package com.tallatix.android.common.task;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.OperationTop;

class FetchTopSlotTask extends AsyncLoadTask {
	final AccountManager manager;
    final String slotId;
    final CallBackInterface callback;

    FetchTopSlotTask(AccountManager manager,
                     ApiService apiService, boolean showLoading,
                     boolean cancelable, String slotId, CallBackInterface callback) {
        super(apiService, showLoading, cancelable);
        this.manager = manager;
        this.slotId = slotId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        deliverResult((OperationTop) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetchTopSlot();
    }

    public OperationTop fetchTopSlot() throws Exception {
        OperationTop operationTop = null;
        // Exceptions from getTopSlot are printed and swallowed, so a failure reaches the callback
        // as null instead of going to onError.
        try {
            operationTop = manager.http.getTopSlot(slotId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return operationTop;
    }

    public void deliverResult(OperationTop operationTop) {
        // The callback must be non-null and must accept a null value.
        callback.callBack(operationTop);
    }
}
