/*
 * Single-method callback that takes and returns an untyped object.
 */
package com.tallatix.android.model;

/**
 * 通用回调接口
 *
 */
public interface CallBackInterface {
	Object callBack(Object object);
}
