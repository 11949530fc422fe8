/*
 * Bound service that plays one sound at a time. Clients bind, get a SoundBinder, and call play2
 * with a raw resource id, or 0 for the device's default notification sound; stop cuts the sound
 * short. startPlayer stops and releases the previous MediaPlayer first, and a finished player
 * releases itself, so at most one player is held.
 */
package com.cynemex.passengercommon.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.cynemex.base.utils.LogUtils2;

public class SoundService extends Service {

    private MediaPlayer mediaPlayer;
    private static final String TAG = "SoundService";
    @Override
    public IBinder onBind(Intent intent) {
        return new SoundBinder();
    }


    private void startPlayer(int resId) {
        try {
            stopPlayer();
            // A resId of 0 selects the default notification ringtone Uri.
            if (resId!=0){
                mediaPlayer = MediaPlayer.create(this, resId);
            }else {
                mediaPlayer = MediaPlayer.create(this, getDefaultRingtoneUri());
            }
            // 当媒体中所有的声音播放完后应该调用这个方法停止播放，切记！
            // 由于这项功能也可以在其他的条件下源发，所以我们单独写个函数处理。
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayer();
                }
            });
            mediaPlayer.start();
        } catch (Exception e) {
            // MediaPlayer.create returns null when the source cannot be prepared; the resulting
            // exception lands here, and the field is cleared so stopPlayer won't touch that
            // player.
            mediaPlayer = null;
            LogUtils2.error(TAG, "SoundService --- play()出现异常！");
        }
    }

    private void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public class SoundBinder extends Binder {
        public void stop(){
            stopPlayer();
        }

        public void play2(int resId){
            startPlayer(resId);
        }


    }

    /**
     * 获取默认通知铃声Uri
     * @return uri
     */
    private Uri getDefaultRingtoneUri() {
        return RingtoneManager
                .getActualDefaultRingtoneUri(getApplicationContext(),
                        RingtoneManager.TYPE_NOTIFICATION);
    }
}
