/*
 * Converts dp sizes to pixels and plays a system key-click effect, chosen by key code, through the
 * AudioManager it is given. Both methods are static and keep no state.
 */
package com.example.kachin_keyboard_flutter.h;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;

public class KeyFeedback {

    public static int dpToPx(Context context, int dp) {
        // Scales by the display density and rounds to the nearest pixel, so 4 dp at density 2.75
        // gives 11.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Plays one of AudioManager's sound effects.
     */
    public static void playClick(int effect, AudioManager audioManager) {
        audioManager.playSoundEffect(effect);
    }

    public static void playKeySound(int primaryCode, AudioManager audioManager) {
        // Delete, done and newline (10) each pick the matching effect, as does space (32). Any
        // other code, including character keys, plays the standard click.
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                playClick(AudioManager.FX_KEYPRESS_DELETE, audioManager);
                break;
            case Keyboard.KEYCODE_DONE:
            case 10:
                playClick(AudioManager.FX_KEYPRESS_RETURN, audioManager);
                break;
            case 32:
                playClick(AudioManager.FX_KEYPRESS_SPACEBAR, audioManager);
                break;
            default:
                playClick(AudioManager.FX_KEYPRESS_STANDARD, audioManager);
        }
    }
}
