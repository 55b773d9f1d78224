package com.tallatix.android.model.json;

/**
 * 用户空间勋章
 *
 */
public class UserSpaceMedals {
}
