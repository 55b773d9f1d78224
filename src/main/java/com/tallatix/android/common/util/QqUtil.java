/*
 * Checks whether a fixed companion package is installed and launchable, and opens it with the
 * caller's package name and page parameters as intent extras. All three methods go through the
 * PackageManager, and openManagerPage relies on the same launch intent that isManagerLinkValid
 * tests.
 */
package com.tallatix.android.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 腾讯手机管家：是否已安装、能否通过外链打开指定页面
 */
public class QqUtil {

    static final String MANAGER_PACKAGE = "com.tencent.qqpimsecure";

    /**
     * 已安装时返回其包信息，否则返回null
     */
    public static PackageInfo getManagerInfo(Context context) {
        try {
            // Flags 0 asks only for basic package info; a missing package surfaces as
            // NameNotFoundException, which is mapped to null.
            return context.getPackageManager().getPackageInfo(MANAGER_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 手机管家有可启动的入口时外链可用
     */
    public static boolean isManagerLinkValid(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(MANAGER_PACKAGE) != null;
    }

    /**
     * 打开手机管家，带上调用方包名和页面参数（JSON文本）；extras 为附加参数，可为null
     */
    public static boolean openManagerPage(Context context, String callerPackage, String actionParams, Bundle extras) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(MANAGER_PACKAGE);
        if (intent == null) {
            return false;
        }
        // NEW_TASK lets the launch work from a non-Activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("platform_Id", callerPackage);
        intent.putExtra("action_params", actionParams);
        // Extras are merged after the two fixed keys, so an entry with the same key replaces them.
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
        return true;
    }
}
