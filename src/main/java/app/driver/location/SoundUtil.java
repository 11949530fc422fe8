/*
 * Plays one raw sound resource at a time through a single MediaPlayer held by a lazily created
 * singleton. Each play releases the previous player first, and the player releases itself when its
 * sound finishes.
 */
package app.driver.location;

import android.media.MediaPlayer;

import com.cynemex.base.BaseApplication;
import com.cynemex.base.utils.LogUtils2;

/**
 * 播放提示音，同一时间只播放一个
 */
public class SoundUtil {
    private static final String TAG = "SoundUtil";
    private static SoundUtil instance;
    private MediaPlayer mediaPlayer;

    private SoundUtil() {
    }

    public static synchronized SoundUtil getInstance() {
        if (instance == null) {
            instance = new SoundUtil();
        }
        return instance;
    }

    public void playSound(int resId) {
        // Releasing the old player before creating the new one cuts off any sound still playing,
        // so two sounds never overlap.
        stop();
        mediaPlayer = MediaPlayer.create(BaseApplication.getContext(), resId);
        // MediaPlayer.create returns null when the resource cannot be prepared; the field is then
        // left null and nothing plays.
        if (mediaPlayer == null) {
            LogUtils2.error(TAG, "SoundUtil --- 无法播放声音资源 " + resId);
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        mediaPlayer.start();
    }

    private void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
