// Stand-in for the push SDK's (Umeng) message: the custom payload the app reads.
package com.umeng.message.entity;

public class UMessage {

    public String custom;
}
