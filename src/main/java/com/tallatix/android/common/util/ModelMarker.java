package com.tallatix.android.common.util;

/**
 * 标记接口，没有成员（弹幕数据模型实现它）
 */
public interface ModelMarker {
}
