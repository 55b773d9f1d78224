// Stand-in for the speech synthesis SDK's parameter holder as player.AudioPlayerTask names it
// (the SDK is not served); the players keep it in a params.SpeechParams field, so it is one.
package com.baidu.speechsynthesizer.config;

public class SpeechParams extends com.baidu.speechsynthesizer.params.SpeechParams {
}
