/*
 * Captures the generic type List<DanMuModel>, so toDanMuModels can give Gson the element type.
 */
package com.tallatix.android.common.database;

import com.google.gson.reflect.TypeToken;
import com.tallatix.android.view.customControls.danmu.DanMuModel;

import java.util.List;

final class DanMuModelListTypeToken extends TypeToken<List<DanMuModel>> {
}
