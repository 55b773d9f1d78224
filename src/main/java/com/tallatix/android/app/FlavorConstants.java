/*
 * Evaluates every FlavorConfig getter once, when this class is first initialized, and keeps the
 * results in static fields so the rest of the app reads fixed strings instead of repeating the
 * switches. Because the initializers are method calls, these fields are not compile-time constants
 * and are not inlined into classes that read them.
 */
package com.tallatix.android.app;

public class FlavorConstants {
    public static final String packageParam = FlavorConfig.packageParam();
    public static final String storageDir = FlavorConfig.storageDir();
    public static final String sdkAppId = FlavorConfig.sdkAppId();
    public static final String sdkSecret = FlavorConfig.sdkSecret();
    public static final String tencentAppId = FlavorConfig.tencentAppId();
    public static final String tencentSecret = FlavorConfig.tencentSecret();
    public static final String wechatAppId = FlavorConfig.wechatAppId();
    public static final String wechatSecret = FlavorConfig.wechatSecret();
    public static final String weiboKey = FlavorConfig.weiboKey();
    public static final String weiboSecret = FlavorConfig.weiboSecret();
    public static final String cpId = FlavorConfig.cpId();
    public static final String signature = FlavorConfig.signature();
}
