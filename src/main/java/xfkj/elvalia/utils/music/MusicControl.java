package xfkj.elvalia.utils.music;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.blankj.utilcode.util.Utils;

/**
 * Controls the phone's active media player by sending it media button presses.
 */
public class MusicControl {
    private static final MusicControl INSTANCE = new MusicControl();

    public static MusicControl getInstance() {
        return INSTANCE;
    }

    public void playOrPause() {
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    }

    public void nexMusic() {
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    public void lastMusic() {
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    /** One press: a down event and an up event of the key. */
    private void press(int keyCode) {
        AudioManager audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
        long now = SystemClock.uptimeMillis();
        audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
    }
}
