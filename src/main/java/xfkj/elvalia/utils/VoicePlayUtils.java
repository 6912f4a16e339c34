/*
 * Plays audio clips from the app's assets one at a time through a single shared MediaPlayer.
 * playVoice stops any clip flagged as playing, loads the asset, prepares asynchronously and starts
 * playback in the prepared callback. On completion the player is released before the optional
 * listener is told, and stopPlayVoice releases the player and clears the playing flag.
 */
package xfkj.elvalia.utils;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import app.ElvaLiaApplication;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;

public class VoicePlayUtils {
    static MediaPlayer mMediaPlayer;
    /**
     * True from onPrepared until stopPlayVoice; it stays false while a clip is preparing, so a
     * call made then skips the stop and reuses the player through reset().
     */
    public static boolean isPlaying;
    public static void stopPlayVoice() {
        LogUtils.i("mMediaPlayer="+ (mMediaPlayer));
        if (null != mMediaPlayer) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            // Nulled so the next playVoice creates a fresh player instead of touching a released
            // one.
            mMediaPlayer=null;
        }
        isPlaying=false;
    }
    public static void playVoice(final String fileName) {
        playVoice(fileName,null);
    }

    public static void playVoice(String fileName, PlayCompleteListener listener) {
        if(isPlaying){
            stopPlayVoice();
        }
        LogUtils.i("fileName="+fileName);
        try{
            // A missing asset makes openFd throw IOException, caught below; nothing plays and the
            // listener is never called.
            AssetFileDescriptor fileDescriptor = ElvaLiaApplication.getContext().getAssets().openFd(fileName);
            if (mMediaPlayer == null) mMediaPlayer = new MediaPlayer();
            // reset() returns a reused player to the idle state, where setDataSource is accepted.
            mMediaPlayer.reset();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),fileDescriptor.getLength());
            // The descriptor may be closed once setDataSource returns, because the player keeps
            // its own reference.
            fileDescriptor.close();
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is released before the listener runs, so a clip the listener
                    // plays next gets a new player.
                    stopPlayVoice();
                    if (listener!=null){
                        listener.onPlayComplete();
                    }
                }
            });
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (listener!=null){
                        listener.onPlayPrepare();
                    }
                    // onPlayPrepare runs before the flag is set and playback starts.
                    isPlaying=true;
                    mMediaPlayer.start();
                }
            });
        }catch (IOException e){
            e.printStackTrace();
        }
    }
    public interface PlayCompleteListener{
        void onPlayComplete();
        void onPlayPrepare();
    }
}
