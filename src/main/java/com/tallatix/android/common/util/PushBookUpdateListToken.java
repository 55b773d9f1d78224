/*
 * Gson token subclass that keeps List<PushBookUpdateInfo> as a full generic type despite erasure.
 */
package com.tallatix.android.common.util;

import com.google.gson.reflect.TypeToken;
import com.tallatix.android.model.PushBookUpdateInfo;

import java.util.List;

final class PushBookUpdateListToken extends TypeToken<List<PushBookUpdateInfo>> {
}
