/*
 * Implementations receive the Throwable itself and decide how to report it.
 */
package com.tallatix.android.common.crash;

/**
 * 分享线程出现未捕获异常时的回调，由 CrashHandler 调用
 */
public interface CrashCallback {

	void onShareError(Throwable e);

}
