// Stand-in for the Baidu common library's logger (not served): passes through to android.util.Log.
package com.baidu.android.common.logging;

public class Log {

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }
}
