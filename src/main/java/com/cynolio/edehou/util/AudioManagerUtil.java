/*
 * Sets the device audio routing from the saved voice mode. It unmutes the microphone first. For
 * HeadPhone it turns the speakerphone off in communication mode, and for Speaker it uses normal
 * mode with the speakerphone on. Any other value changes only the mute.
 */
package com.cynolio.edehou.util;

import android.content.Context;
import android.media.AudioManager;

public class AudioManagerUtil {
    public static void init(Context context) {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMicrophoneMute(false);
        if (InfoUtil.getVoiceMode().equals("HeadPhone")) {
            // 设置是否打开扬声器
            audioManager.setSpeakerphoneOn(false);
            // 将通信模式常量设置给AudioManager
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else if (InfoUtil.getVoiceMode().equals("Speaker")){
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }
    }
}
