/*
 * Handles a download response on a background thread started by DownloadCallback. For status 200
 * or 206 it writes the body to the task's file through FileLoadHelper, removes the entry from the
 * shared map and checks the file. A failed check deletes the file, raises the retry count and
 * calls load again. Any other status becomes an error, and exceptions are sorted into cancel,
 * timeout or error callbacks. The entry's call is cleared at the end on every path except the
 * retry.
 */
package com.tallatix.android.common.fileload;

import android.text.TextUtils;

import com.tallatix.android.common.crash.CrashLogger;
import com.tallatix.android.common.crash.RequestErrorException;
import com.tallatix.android.common.util.AppUtil;

import java.net.SocketException;

class ResponseRunnable implements Runnable {

    final DownloadCallback callback;
    final retrofit2.Response retrofitResponse;

    ResponseRunnable(DownloadCallback callback, retrofit2.Response retrofitResponse) {
        this.callback = callback;
        this.retrofitResponse = retrofitResponse;
    }

    @Override
    public void run() {
        try {
            if (retrofitResponse.code() == 200 || retrofitResponse.code() == 206) {
            	byte[] result = FileLoadHelper.getInstance().writeResponse(callback.task.request,retrofitResponse);
                // Removing by the callback's URL before the check lets the retry in load create a
                // fresh entry instead of merging into this one.
                FileLoadHelper.getInstance().tasks.remove(callback.url);
				if(!callback.task.request.isCompleted()){
					//文件校验未通过，删除后重新下载
					callback.task.request.getFile().delete();
					// Each failed check adds one, and load stops through onRetryExceeded once the
					// count reaches 2.
					callback.task.request.setRetryCount(callback.task.request.getRetryCount() + 1);
					FileLoadHelper.getInstance().load(callback.task.request, false);
					return;
				}
				
                try {
                    callback.task.request.getListener().onSuccess(callback.task.request, result);
                } catch (Exception e1) {
                }
            } else {
                try {
                	AppUtil.log("tadu:RetrofitLoadHelper","出错了，返回的状态吗是" + retrofitResponse.code());
                    callback.task.request.getListener().onError(callback.task.request,new RequestErrorException("出错了，返回的状态吗是" + retrofitResponse.code()));
                } catch (Exception e) {
                }
            }

        } catch (Exception e) {
        	AppUtil.log("tadu:RetrofitLoadHelper",e.getClass().getSimpleName() + "---onResponse:code:" + retrofitResponse.code()
					+ ",body:" + retrofitResponse.body() + ",msg:" + retrofitResponse.message() + ",isSuccessful:" + retrofitResponse.isSuccessful() + "-------"
					+ "err:" + e.getMessage());
        	
            try {
                // A finished entry turns any exception into onCanceled, so a stream broken after
                // cancelTask is reported as a cancel.
                if (callback.task.isFinished()) {
                    //已取消
                    callback.task.request.getListener().onCanceled(callback.task.request);
                } else {
                    // A socket error whose message contains ETIMEDOUT or Socket closed is a
                    // timeout; an empty or other message is an error.
                    if(e instanceof SocketException){
                    	String msg = e.getMessage();
                    	if(TextUtils.isEmpty(msg)){
                    		callback.task.request.getListener().onError(callback.task.request, e);
                    	}else if(msg.contains("ETIMEDOUT") || msg.contains("Socket closed")){
                    		callback.task.request.getListener().onTimeout(callback.task.request);
                    	}else {
                    		callback.task.request.getListener().onError(callback.task.request, e);
                    	}
                    }else {
                    	// Errors that are not socket errors are written to a crash file and
                    	// reported to the listener.
                    	CrashLogger.writeToFile("exception.txt",e.getClass().getSimpleName() + "---onResponse:code:" + retrofitResponse.code()
    					+ ",body:" + retrofitResponse.body() + ",msg:" + retrofitResponse.message() + ",isSuccessful:" + retrofitResponse.isSuccessful() + "-------"
    					+ "err:" + e.getMessage());
                    	callback.task.request.getListener().onError(callback.task.request, e);
                    }
                	
                }
            } catch (Exception e1) {
            }
            e.printStackTrace();
        }
        // Clearing the call makes the entry count as finished for later addTask and resumePending
        // checks.
        callback.task.call = null;
    }

}
