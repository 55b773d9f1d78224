/*
 * Copies the three payment result entries out of a raw string map into fields and exposes the
 * status plus a combined text for logging.
 */
package com.tallatix.android.common.util;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝支付结果解析：结果Map中的 resultStatus、result、memo
 */
public class PayResultParser {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map leaves all three fields null; other keys are ignored, and TextUtils.equals also
     * tolerates a null key.
     */
    public PayResultParser(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if (TextUtils.equals(entry.getKey(), "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "result")) {
                result = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "memo")) {
                memo = entry.getValue();
            }
        }
    }

    /**
     * 9000 成功，8000 等待确认，6001 用户取消，其他为失败
     */
    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        // Null fields print as "null", e.g. a map holding only resultStatus 9000 gives
        // resultStatus={9000};memo={null};result={null}.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
