// Stand-in for the speech synthesis SDK's reply packet (the SDK is not served): what
// network.RequestTask parses out of one server reply.
package com.baidu.speechsynthesizer.data;

public class SpeechResponse {
    /** err_no: 0 on success. */
    public int errorCode;
    /** err_msg when errorCode is not 0. */
    public String errorMessage;
    /** err_msg of a successful reply. */
    public String detail;
    /** idx: number of the audio packet; negative on the last packet of an utterance. */
    public int index;
    /** percent: share of the text synthesized up to the end of this packet. */
    public int percent;
    /** 16-bit mono PCM of this packet. */
    public byte[] audio;
}
