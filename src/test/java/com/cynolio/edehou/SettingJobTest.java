/*
 * Drives SettingActivity under Robolectric through two settings: the voice-mode check box, checked
 * against InfoUtil and the AudioManager, and the logout button with its confirmation dialog. Each
 * step opens a new activity through open(), so what the second screen shows comes from stored
 * state and not from the first screen's widgets.
 */
package com.cynolio.edehou;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;

import com.cynolio.edehou.activity.MainActivity;
import com.cynolio.edehou.activity.SettingActivity;
import com.cynolio.edehou.service.HeartPackageService;
import com.cynolio.edehou.util.InfoUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings. */
public class SettingJobTest extends JobTestSupport {
    private static final Application app = RuntimeEnvironment.getApplication();

    private static SettingActivity open() {
        return start(SettingActivity.class, new Intent(app, SettingActivity.class));
    }

    /** The speaker box stores the mode, applies it to the audio output, and shows it on return. */
    @Test
    public void voiceModeIsStoredAndApplied() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        CheckBox box = open().findViewById(R.id.voice_mode);
        // A fresh start has the box unchecked; one click stores Speaker, turns the speakerphone on
        // and sets normal mode.
        assertFalse(box.isChecked());
        box.performClick();
        assertEquals("Speaker", InfoUtil.getVoiceMode());
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());

        // This second instance reads the mode back from storage, so a checked box proves Speaker
        // was kept; clicking again stores HeadPhone, turns the speaker off and switches to
        // in-communication mode.
        box = open().findViewById(R.id.voice_mode);
        assertTrue(box.isChecked());
        box.performClick();
        assertEquals("HeadPhone", InfoUtil.getVoiceMode());
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
    }

    /** Confirmed logout stops the service, forgets token and account and relaunches the launcher. */
    @Test
    public void logout() {
        signIn("lou", "Lou", "M");
        open().findViewById(R.id.logout).performClick();
        // The dialog is fetched only after settle(), once the click has had its chance to show it.
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        // After logout both getters give the string "NULL", not null; the stopped service and a
        // launch intent with FLAG_ACTIVITY_CLEAR_TOP are read from the application shadow.
        assertEquals("NULL", InfoUtil.getToken());
        assertEquals("NULL", InfoUtil.getAccount());
        assertEquals(HeartPackageService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
