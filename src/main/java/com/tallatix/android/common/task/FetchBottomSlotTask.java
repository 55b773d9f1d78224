/*
 * Fetches the bottom operation slot for a slot id and passes it to a callback. fetchBottomSlot
 * swallows any exception from getBottomSlot without logging it, so a failed request reaches
 * onSuccess as null rather than going to onError.
 */
package com.tallatix.android.common.task;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.OperationBottom;

class FetchBottomSlotTask extends AsyncLoadTask {
	final AccountManager manager;
    final String slotId;
    final CallBackInterface callback;

    FetchBottomSlotTask(AccountManager manager,
                        ApiService apiService, boolean showLoading,
                        boolean cancelable, String slotId, CallBackInterface callback) {
        super(apiService, showLoading, cancelable);
        this.manager = manager;
        this.slotId = slotId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        deliverResult((OperationBottom) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetchBottomSlot();
    }

    public OperationBottom fetchBottomSlot() throws Exception {
        OperationBottom operationBottom = null;
        try {
            operationBottom = manager.http.getBottomSlot(slotId);
        } catch (Exception e) {
        }
        return operationBottom;
    }

    /**
     * The callback must be non-null, and it receives null both for a failed request and for a null
     * reply.
     */
    public void deliverResult(OperationBottom operationBottom) {
        callback.callBack(operationBottom);
    }
}
