/*
 * Maps the build-time flavorId to per-flavor settings: a flavor name, a storage directory, a
 * package parameter and a set of id and key strings for third-party integrations. Each getter
 * switches on flavorId and falls back to an empty string when no case matches, so an unknown id,
 * or a getter lacking that id, yields "" rather than an error. flavorName feeds both packageParam
 * and storageDir, so a new flavor needs its case there first. FlavorConstants reads every getter
 * once into static fields.
 */
package com.tallatix.android.app;

import java.io.File;

/**
 * 注意：此文件里面的参数用于打渠道包时使用
 */
public class FlavorConfig {
    /**
     * Selects the flavor for the whole build; as a compile-time constant of 9, only case 9 of each
     * switch is ever taken in this build.
     */
    public static final int flavorId = 9;

    /**
     * Used only for flavor 1, the one flavor whose directory carries no name suffix.
     */
    private final static String defaultDir = "/tadu/";

    public static String packageParam() {
        // With flavorId 9 this returns package_name=qingmeng; and with an id outside 1 to 9 it
        // returns package_name=; because flavorName falls back to an empty string.
        return "package_name=" + flavorName() + ";";
    }

    public static String storageDir() {
        String dir;
        // Flavor 1 keeps /tadu/; every other id builds /tadu_<name>/ from File.separator, giving
        // /tadu_qingmeng/ for 9 on Android and /tadu_/ for an id with no name.
        switch (flavorId) {
            case 1:
                dir = defaultDir;
                break;
            default:
                dir = File.separator + "tadu_" + flavorName() + File.separator;
        }
        return dir;
    }

    public static String flavorName() {
        // The empty default is what ids without a case return, and packageParam and storageDir
        // concatenate it without checking.
        String flavorString = "";
        switch (flavorId) {
            case 1:
                flavorString = "wenxue";
                break;
            case 2:
                flavorString = "xiaoshuo";
                break;
            case 3:
                flavorString = "daquan";
                break;
            case 4:
                flavorString = "zhuishu";
                break;
            case 5:
                flavorString = "fenshu";
                break;
            case 6:
                flavorString = "mengmeng";
                break;
            case 7:
                flavorString = "mitao";
                break;
            case 8:
                flavorString = "hi";
                break;
            case 9:
                flavorString = "qingmeng";
                break;
        }
        // Returning after the switch rather than inside each case lets unmatched ids reach the
        // empty default.
        return flavorString;
    }

    public static String sdkAppId() {
        String flavorString = "";
        // Has a case for every id from 1 through 9; any other id returns the empty string.
        switch (flavorId) {
            case 1:
                flavorString = "YOUR_SDK_APP_ID_1";
                break;
            case 2:
                flavorString = "YOUR_SDK_APP_ID_2";
                break;
            case 3:
                flavorString = "YOUR_SDK_APP_ID_3";
                break;
            case 4:
                flavorString = "YOUR_SDK_APP_ID_4";
                break;
            case 5:
                flavorString = "YOUR_SDK_APP_ID_5";
                break;
            case 6:
                flavorString = "YOUR_SDK_APP_ID_6";
                break;
            case 7:
                flavorString = "YOUR_SDK_APP_ID_7";
                break;
            case 8:
                flavorString = "YOUR_SDK_APP_ID_8";
                break;
            case 9:
                flavorString = "YOUR_SDK_APP_ID_9";
                break;
        }
        return flavorString;
    }

    public static String sdkSecret() {
        String flavorString = "";
        // Covers the same ids as sdkAppId, so the app id and this value are always both set or
        // both empty for a given flavor.
        switch (flavorId) {
            case 1:
                flavorString = "YOUR_SDK_SECRET_1";
                break;
            case 2:
                flavorString = "YOUR_SDK_SECRET_2";
                break;
            case 3:
                flavorString = "YOUR_SDK_SECRET_3";
                break;
            case 4:
                flavorString = "YOUR_SDK_SECRET_4";
                break;
            case 5:
                flavorString = "YOUR_SDK_SECRET_5";
                break;
            case 6:
                flavorString = "YOUR_SDK_SECRET_6";
                break;
            case 7:
                flavorString = "YOUR_SDK_SECRET_7";
                break;
            case 8:
                flavorString = "YOUR_SDK_SECRET_8";
                break;
            case 9:
                flavorString = "YOUR_SDK_SECRET_9";
                break;
        }
        return flavorString;
    }

    public static String tencentAppId() {
        String flavorString = "";
        // Paired with tencentSecret, which has cases for the same ids 1 through 9 and the same
        // empty fallback.
        switch (flavorId) {
            case 1:
                flavorString = "YOUR_TENCENT_APP_ID_1";
                break;
            case 2:
                flavorString = "YOUR_TENCENT_APP_ID_2";
                break;
            case 3:
                flavorString = "YOUR_TENCENT_APP_ID_3";
                break;
            case 4:
                flavorString = "YOUR_TENCENT_APP_ID_4";
                break;
            case 5:
                flavorString = "YOUR_TENCENT_APP_ID_5";
                break;
            case 6:
                flavorString = "YOUR_TENCENT_APP_ID_6";
                break;
            case 7:
                flavorString = "YOUR_TENCENT_APP_ID_7";
                break;
            case 8:
                flavorString = "YOUR_TENCENT_APP_ID_8";
                break;
            case 9:
                flavorString = "YOUR_TENCENT_APP_ID_9";
                break;
        }
        return flavorString;
    }

    public static String tencentSecret() {
        String flavorString = "";
        // Returns the empty string for any id outside 1 to 9, matching tencentAppId.
        switch (flavorId) {
            case 1:
                flavorString = "YOUR_TENCENT_SECRET_1";
                break;
            case 2:
                flavorString = "YOUR_TENCENT_SECRET_2";
                break;
            case 3:
                flavorString = "YOUR_TENCENT_SECRET_3";
                break;
            case 4:
                flavorString = "YOUR_TENCENT_SECRET_4";
                break;
            case 5:
                flavorString = "YOUR_TENCENT_SECRET_5";
                break;
            case 6:
                flavorString = "YOUR_TENCENT_SECRET_6";
                break;
            case 7:
                flavorString = "YOUR_TENCENT_SECRET_7";
                break;
            case 8:
                flavorString = "YOUR_TENCENT_SECRET_8";
                break;
            case 9:
                flavorString = "YOUR_TENCENT_SECRET_9";
                break;
        }
        return flavorString;
    }

    public static String wechatAppId() {
        String flavorString = "";
        // Paired with wechatSecret; both have cases for ids 1 through 9 only and fall back to the
        // empty string otherwise.
        switch (flavorId) {
            case 1:
                flavorString = "YOUR_WECHAT_APP_ID_1";
                break;
            case 2:
                flavorString = "YOUR_WECHAT_APP_ID_2";
                break;
            case 3:
                flavorString = "YOUR_WECHAT_APP_ID_3";
                break;
            case 4:
                flavorString = "YOUR_WECHAT_APP_ID_4";
                break;
            case 5:
                flavorString = "YOUR_WECHAT_APP_ID_5";
                break;
            case 6:
                flavorString = "YOUR_WECHAT_APP_ID_6";
                break;
            case 7:
                flavorString = "YOUR_WECHAT_APP_ID_7";
                break;
            case 8:
                flavorString = "YOUR_WECHAT_APP_ID_8";
                break;
            case 9:
                flavorString = "YOUR_WECHAT_APP_ID_9";
                break;
        }
        return flavorString;
    }

    public static String wechatSecret() {
        String flavorString = "";
        // Same id set as wechatAppId, so the two are set or empty together.
        switch (flavorId) {
            case 1:
                flavorString = "YOUR_WECHAT_SECRET_1";
                break;
            case 2:
                flavorString = "YOUR_WECHAT_SECRET_2";
                break;
            case 3:
                flavorString = "YOUR_WECHAT_SECRET_3";
                break;
            case 4:
                flavorString = "YOUR_WECHAT_SECRET_4";
                break;
            case 5:
                flavorString = "YOUR_WECHAT_SECRET_5";
                break;
            case 6:
                flavorString = "YOUR_WECHAT_SECRET_6";
                break;
            case 7:
                flavorString = "YOUR_WECHAT_SECRET_7";
                break;
            case 8:
                flavorString = "YOUR_WECHAT_SECRET_8";
                break;
            case 9:
                flavorString = "YOUR_WECHAT_SECRET_9";
                break;
        }
        return flavorString;
    }

    public static String weiboKey() {
        String flavorString = "";
        // Has no case for ids 2 and 3, so those flavors get an empty string here while their other
        // values are set.
        switch (flavorId) {
            case 1:
                flavorString = "YOUR_WEIBO_KEY_1";
                break;
            case 4:
                flavorString = "YOUR_WEIBO_KEY_4";
                break;
            case 5:
                flavorString = "YOUR_WEIBO_KEY_5";
                break;
            case 6:
                flavorString = "YOUR_WEIBO_KEY_6";
                break;
            case 7:
                flavorString = "YOUR_WEIBO_KEY_7";
                break;
            case 8:
                flavorString = "YOUR_WEIBO_KEY_8";
                break;
            case 9:
                flavorString = "YOUR_WEIBO_KEY_9";
                break;
        }
        return flavorString;
    }

    public static String weiboSecret() {
        String flavorString = "";
        // Mirrors the ids of weiboKey: 1 and 4 through 9, empty for 2 and 3, so key and secret
        // stay in step.
        switch (flavorId) {
            case 1:
                flavorString = "YOUR_WEIBO_SECRET_1";
                break;
            case 4:
                flavorString = "YOUR_WEIBO_SECRET_4";
                break;
            case 5:
                flavorString = "YOUR_WEIBO_SECRET_5";
                break;
            case 6:
                flavorString = "YOUR_WEIBO_SECRET_6";
                break;
            case 7:
                flavorString = "YOUR_WEIBO_SECRET_7";
                break;
            case 8:
                flavorString = "YOUR_WEIBO_SECRET_8";
                break;
            case 9:
                flavorString = "YOUR_WEIBO_SECRET_9";
                break;
        }
        return flavorString;
    }

    public static String cpId() {
        String flavorString = "";
        // Also lacks ids 2 and 3, so cpId is empty for those flavors just as both weibo values
        // are.
        switch (flavorId) {
            case 1:
                flavorString = "YOUR_CP_ID_1";
                break;
            case 4:
                flavorString = "YOUR_CP_ID_4";
                break;
            case 5:
                flavorString = "YOUR_CP_ID_5";
                break;
            case 6:
                flavorString = "YOUR_CP_ID_6";
                break;
            case 7:
                flavorString = "YOUR_CP_ID_7";
                break;
            case 8:
                flavorString = "YOUR_CP_ID_8";
                break;
            case 9:
                flavorString = "YOUR_CP_ID_9";
                break;
        }
        return flavorString;
    }

    public static String signature() {
        String flavorString = "";
        // Only flavor 9 has a value; every other id returns the empty string.
        switch (flavorId) {
            case 9:
                flavorString = "YOUR_SIGNATURE_9";
                break;
        }
        return flavorString;
    }
}
