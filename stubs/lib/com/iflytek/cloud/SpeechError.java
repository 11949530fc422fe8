/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechError, the error a synthesis ends with (see
 * SpeechSynthesizer: the real SDK is not served here and needs native Android libraries and
 * iFlytek's servers). The stand-in synthesizer always ends without an error (null).
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
