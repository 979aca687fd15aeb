/*
 * Plays audio files through one MediaPlayer owned by a singleton that is created on first use.
 * play resets the player, loads and prepares the file synchronously, and starts it. It then
 * registers a completion callback that forwards to the listener given to setOnCompletionListener,
 * so that listener must be set before playback ends. stop halts the current playback.
 */
package com.cynolio.edehou.util;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayerUtil {
    private static AudioPlayerUtil mInstance;
    public Context context;
    private MediaPlayer mediaPlayer;

    private static int lastPosition;

    private AudioPlayerUtil() {
        mediaPlayer = new MediaPlayer();
    }

    public static AudioPlayerUtil getInstance() {
        if (mInstance == null) {
            // The outer check skips the lock once the instance exists; the inner check stops two
            // threads that both saw null from each creating a player.
            synchronized (AudioPlayerUtil.class) {
                if (mInstance == null) {
                    mInstance = new AudioPlayerUtil();
                }
            }
        }
        return mInstance;
    }

    public void play(String filePath) {
        try {
            // reset puts the player back in its idle state, so setDataSource is allowed even while
            // an earlier file is playing or has finished.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            onCompletion();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void onCompletion() {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                onCompletionListener.onCompletion(mediaPlayer);
            }
        });
    }

    public OnCompletionListener onCompletionListener;

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public interface OnCompletionListener{
         void onCompletion(MediaPlayer mediaPlayer);
    }

    public void stop() {
        mediaPlayer.stop();
    }

    public interface OnPlayListener {
        void onPlay();
    }
}
