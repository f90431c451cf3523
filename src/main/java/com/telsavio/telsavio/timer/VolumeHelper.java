/*
 * Raises the music stream to its maximum and later puts it back, both calls sharing one saved
 * level, so raiseVolume must come before restoreVolume for anything to be restored.
 */
package com.telsavio.telsavio.timer;

import android.content.Context;
import android.media.AudioManager;

/**
 * Turns the media volume up while an ad plays and back to the user's level afterwards.
 */
public class VolumeHelper {
    /**
     * -1 means no level is saved; raiseVolume fills it and restoreVolume uses it, then clears it.
     */
    private static int savedVolume = -1;

    public static void raiseVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        // Only the first raise of a run saves the level, so a second raise before a restore keeps
        // the user's level instead of saving the maximum.
        if (savedVolume < 0) {
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    }

    public static void restoreVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // With no saved level there is nothing to put back, so the volume is left alone.
        if (audioManager == null || savedVolume < 0) {
            return;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        savedVolume = -1;
    }
}
