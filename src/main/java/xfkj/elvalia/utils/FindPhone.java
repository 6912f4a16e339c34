/*
 * Rings the default ringtone from one shared instance. findPhone and pause are synchronized on it,
 * so starting and stopping cannot interleave, and pause releases the ringtone so the next
 * findPhone builds a fresh one.
 */
package xfkj.elvalia.utils;

import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.blankj.utilcode.util.Utils;

/**
 * Rings the phone with the default ringtone so the user can find it, until pause() is called.
 */
public class FindPhone {
    private static final FindPhone INSTANCE = new FindPhone();
    private Ringtone ringtone;

    public static FindPhone getInstance() {
        return INSTANCE;
    }

    public synchronized void findPhone() {
        // A second call while ringing does nothing; a ringtone that has ended is replaced by a new
        // one.
        if (ringtone != null && ringtone.isPlaying()) {
            return;
        }
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ringtone = RingtoneManager.getRingtone(Utils.getApp(), uri);
        if (ringtone == null) {
            return;
        }
        ringtone.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM).build());
        ringtone.play();
    }

    public synchronized void pause() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }
}
