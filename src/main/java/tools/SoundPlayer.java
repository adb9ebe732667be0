/*
 * Plays short sound effects from raw resources, but only when the sound preference read from
 * PrefManager is on, checking it again on every call. The correct, incorrect, time-up and water
 * sounds share one static player. Starting one of them stops and releases whichever of these is
 * still playing. The tick sound has its own player, so it can overlap an effect and only cuts off
 * the previous tick.
 */
package tools;

import android.media.MediaPlayer;

import com.gheyas.game.R;

public class SoundPlayer {
    private static MediaPlayer mediaPlayer;
    private static MediaPlayer timerMp;

    public static void playCorrectSound() {
        if (new PrefManager().isGameSoundEnable()) {
            // Stops and releases the old player first so its native resources are freed before a
            // new one is created.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = MediaPlayer.create(BaseApplication.getContext(), R.raw.se_correct);
            mediaPlayer.start();
        }
    }

    public static void playIncorrectSound() {
        if (new PrefManager().isGameSoundEnable()) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = MediaPlayer.create(BaseApplication.getContext(), R.raw.se_incorrect);
            mediaPlayer.start();
        }
    }

    public static void playTimeUpSound() {
        if (new PrefManager().isGameSoundEnable()) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = MediaPlayer.create(BaseApplication.getContext(), R.raw.se_timeup);
            mediaPlayer.start();
        }
    }

    public static void playDropsSound() {
        if (new PrefManager().isGameSoundEnable()) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = MediaPlayer.create(BaseApplication.getContext(), R.raw.se_water);
            mediaPlayer.start();
        }
    }


    /**
     * Uses timerMp rather than mediaPlayer, so a tick never interrupts an effect sound and an
     * effect never interrupts a tick.
     */
    public static void playTickSound() {
        if (new PrefManager().isGameSoundEnable()) {
            if (timerMp != null) {
                timerMp.stop();
                timerMp.release();
                timerMp = null;
            }
            timerMp = MediaPlayer.create(BaseApplication.getContext(), R.raw.se_tick);
            timerMp.start();
        }
    }
}
