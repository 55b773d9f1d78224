/*
 * A single-method callback that receives a task's result as an untyped Object.
 */
package com.tallatix.android.common.task;

public abstract interface ResultCallback {
	public abstract void onResult(Object obj);
}
