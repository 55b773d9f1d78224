// Stand-in for the speech synthesis SDK's constants (the SDK is not served). The SDK's own
// server can't be reached here: serverUrl is empty until the app points it at its server with
// SpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SERVER_URL, ...), from its own settings.
package com.baidu.speechsynthesizer.utility;

public class SpeechConstants {
    /** The synthesis server that network.RequestTask posts to. */
    public static String serverUrl = "";
    /** Milliseconds. */
    public static int connectionTimeout = 10000;
    /** Milliseconds; a page's audio is made in one go, so this is generous. */
    public static int soTimeout = 60000;
}
