package com.cynolio.edehou.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.io.File;
import java.io.IOException;

/**
 * Hold to record a voice clip (AMR_NB into the cache folder), release to finish. A cancelled
 * gesture or a failed recording leaves no file and reports nothing.
 */
public class AudioRecorderButton extends AppCompatButton {
    private static final String TEXT_IDLE = "按住说话";
    private static final String TEXT_RECORDING = "松开结束";

    public interface AudioFinishRecorderListener {
        /**
         * @param seconds  recording length, at least 1
         * @param filePath the AMR file
         * @param size     the file length in bytes
         */
        void onFinish(float seconds, String filePath, long size);
    }

    private AudioFinishRecorderListener listener;
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    public AudioRecorderButton(Context context) {
        super(context);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                break;
            case MotionEvent.ACTION_UP:
                if (recorder != null) {
                    float seconds = Math.max(1f, (System.currentTimeMillis() - startTime) / 1000f);
                    File recorded = file;
                    if (stopRecording()) {
                        if (listener != null) {
                            listener.onFinish(seconds, recorded.getAbsolutePath(), recorded.length());
                        }
                    } else {
                        recorded.delete();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (recorder != null) {
                    File recorded = file;
                    stopRecording();
                    recorded.delete();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startRecording() {
        file = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // No permission or no microphone: drop this attempt quietly.
            recorder.release();
            recorder = null;
            file.delete();
            file = null;
            return;
        }
        startTime = System.currentTimeMillis();
        setText(TEXT_RECORDING);
    }

    /**
     * Stops and releases the recorder. false when stop() failed, e.g. nothing was captured yet.
     */
    private boolean stopRecording() {
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        recorder.release();
        recorder = null;
        file = null;
        setText(TEXT_IDLE);
        return ok;
    }
}
