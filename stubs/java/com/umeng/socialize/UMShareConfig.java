// Stand-in for the share/sign-in SDK's (Umeng social) options: it only keeps what is set.
package com.umeng.socialize;

public class UMShareConfig {

    boolean needAuthOnGetUserInfo;
    int sinaAuthType;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }

    public UMShareConfig setSinaAuthType(int type) {
        sinaAuthType = type;
        return this;
    }
}
