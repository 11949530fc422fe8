/*
 * Speaks text aloud through SpeechSynthesizer, but only when the voice preference in AppPrefs is
 * on. speakResource looks up a string resource and passes it to speak. Each speak call creates a
 * new synthesizer into the static mTts, sets the voice, speed, volume, cloud engine and audio
 * path, then starts speaking. A shared listener logs progress, begin and completion. stopSpeaking
 * stops speech only if the synthesizer it gets reports speaking.
 */
package com.cynemex.base.speech;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.base.utils.LogUtils2;

/**
 *基于讯飞实现的语音工具类
 */
public class SpeechUtil {
	private static final String TAG="SpeechUtil";
	/**
	 * Replaced on every speak call, so it holds the synthesizer created last.
	 */
	private static SpeechSynthesizer mTts;
	
	public static void speakResource(Context context,int resId)
	{
		String string = context.getResources().getString(resId);
		speak(context, string);
	}
	
	public static void stopSpeaking(Context context)
	{
		// Gets a synthesizer from createSynthesizer instead of reading mTts, and stops it only if
		// it reports speaking.
		SpeechSynthesizer tts = SpeechSynthesizer.createSynthesizer(context, null);
		if(tts.isSpeaking())
		{
			tts.stopSpeaking();
		}
	}
	
	
	public static void speak(Context context,String flow)
	{
		// Returns silently when voice is disabled, so no synthesizer is created.
		if(!AppPrefs.getInstance().isVoiceEnabled())
		{
			return;
		}
		LogUtils2.d(TAG, "bin--> SpeechUtil#speech(): ");
		// Must run before the setParameter calls below, because they act on the mTts it assigns.
		initEngine(context);
        // 设置在线合成发音人
        mTts.setParameter("voice_name", "xiaoyan");
        //设置合成语速
        mTts.setParameter("speed", "75");
        //设置合成音量
        mTts.setParameter("volume", "100");
        // 根据合成引擎设置相应参数
        mTts.setParameter("engine_type", "cloud");
        // 设置音频保存路径
        mTts.setParameter("tts_audio_path", "./sdcard/iflytek.pcm");
		
        mTts.startSpeaking(flow, listener);
	}
	
	
	
	/**
	 * Assigns a new synthesizer to mTts. onInit only logs whether the code was 0 or not, and speak
	 * goes on to set parameters without waiting for it.
	 */
	private static void initEngine(Context context)
	{
		mTts = SpeechSynthesizer.createSynthesizer(context, new InitListener() {
			
			@Override
			public void onInit(int code) {
				if (code == 0) {
					Log.d(TAG, "onInit: 初始化成功");
				}
				else
				{
					Log.d(TAG, "onInit: 初始化失败");
				}
				
			}
		});
	}
	
	/**
	 * One listener shared by every speak call; it only logs progress, begin and completion.
	 */
	private static SynthesizerListener listener=new SynthesizerListener() {
		
		@Override
		public void onSpeakResumed() {
			
			
		}
		
		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
			LogUtils2.d(TAG, "bin--> SpeechUtil#onSpeakProgress(): "+percent);
			
		}
		
		@Override
		public void onSpeakPaused() {
			
		}
		
		@Override
		public void onSpeakBegin() {
			LogUtils2.d(TAG, "bin--> SpeechUtil#onSpeakBegin(): ");
			
		}
		
		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			
		
			
		}
		
		@Override
		public void onCompleted(SpeechError error) {
			LogUtils2.d(TAG, "bin--> SpeechUtil#onCompleted(): "+error);
			
		}
		
		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
			LogUtils2.d(TAG, "bin--> SpeechUtil#onBufferProgress(): "+info);
			
		}
	};
}
