// Stand-in for the speech synthesis SDK's parameter holder (the SDK is not served): the
// synthesis parameters by name, as they are posted to the server ("tex", "spd", "per", ...) and
// read by the players ("sample_rate").
package com.baidu.speechsynthesizer.params;

import java.util.HashMap;
import java.util.Map;

public class SpeechParams {
    private final Map<String, String> params = new HashMap<String, String>();

    public Map<String, String> getParams() {
        return params;
    }
}
