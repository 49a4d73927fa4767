/*
 * Checks that each saved setting changes a keyboard started after it is saved: theme colour and
 * space icon, click sounds, character preview, a night palette, and landscape sizes. The Sounds
 * shadow replaces AudioManager.playSoundEffect so played effects can be compared.
 */
package com.example.kachin_keyboard_flutter;

import android.media.AudioManager;
import android.text.InputType;

import com.ahzaumarang.kachin_keyboard.R;
import com.example.kachin_keyboard_flutter.h.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SettingsKeyboardTest.Sounds.class)
public class SettingsKeyboardTest {

    /** Records the sound effects played, as the speaker would. */
    @Implements(AudioManager.class)
    public static class Sounds {
        /**
         * Static and shared across tests, so each test clears it before the presses it checks.
         */
        static final List<Integer> played = new ArrayList<>();

        @Implementation
        protected void playSoundEffect(int effect) {
            played.add(effect);
        }
    }

    /**
     * Saved before the Ime is built, so the new service starts with the value.
     */
    static void save(String key, String value) {
        SettingsStore.saveSetting(RuntimeEnvironment.getApplication(), key, value);
    }

    @Test
    public void themeReachesTheKeyboard() {
        save("THEME", "TSAWMKA");
        Ime ime = new Ime(InputType.TYPE_CLASS_TEXT, 0);
        assertEquals(0xFFEF6CDB, ime.keyColor('q'));
        assertEquals(R.drawable.space_key_tsawmka, KeyboardTheme.getSpaceIcon());
    }

    @Test
    public void soundFollowsTheSetting() {
        save("SOUND_ON", "true");
        Ime ime = new Ime(InputType.TYPE_CLASS_TEXT, 0);
        Sounds.played.clear();
        ime.press('a', -5, ' ', -4);
        // The order follows KeyFeedback.playKeySound: standard for a letter, then delete, spacebar
        // and return.
        assertEquals(List.of(AudioManager.FX_KEYPRESS_STANDARD, AudioManager.FX_KEYPRESS_DELETE,
                AudioManager.FX_KEYPRESS_SPACEBAR, AudioManager.FX_KEYPRESS_RETURN), Sounds.played);
        // The value spelled "False" must also turn the sound off.
        save("SOUND_ON", "False");
        ime = new Ime(InputType.TYPE_CLASS_TEXT, 0);
        Sounds.played.clear();
        ime.press('a');
        assertEquals(List.of(), Sounds.played);
    }

    @Test
    public void previewOnCharacterKeysOnly() {
        save("SHOW_CHARACTER_PREVIEW", "true");
        Ime ime = new Ime(InputType.TYPE_CLASS_TEXT, 0);
        ime.down('a');
        // Preview is on while a character key is held down.
        assertTrue(ime.keyboardView().isPreviewEnabled());
        ime.press('a');
        ime.down(-1);
        // Holding shift (-1) turns the preview off, so it shows only for character keys.
        assertFalse(ime.keyboardView().isPreviewEnabled());
        save("SHOW_CHARACTER_PREVIEW", "false");
        ime = new Ime(InputType.TYPE_CLASS_TEXT, 0);
        ime.down('a');
        assertFalse(ime.keyboardView().isPreviewEnabled());
    }

    @Test
    @Config(qualifiers = "night")
    public void nightModeSelectsDarkPalettes() {
        Ime ime = new Ime(InputType.TYPE_CLASS_TEXT, 0);
        assertEquals(-13092808, ime.keyColor('q'));
    }

    @Test
    public void landscape() {
        Ime ime = new Ime(InputType.TYPE_CLASS_TEXT, 0);
        CustomKeyboardView before = ime.keyboardView();
        // The configuration change must rebuild the keyboard view with landscape padding and key
        // heights, on text and phone layouts.
        ime.configure("w470dp-h320dp-land");
        assertNotSame(before, ime.keyboardView());
        assertEquals(47, ime.keyboardView().getPaddingLeft());
        assertEquals(35, ime.key('q').height);
        Ime phone = new Ime(InputType.TYPE_CLASS_PHONE, 0);
        phone.configure("w470dp-h320dp-land");
        assertEquals(42, phone.key('0').height);
        // a rotation before any input view exists is left to the next start of input
        KKInputMethod idle = Robolectric.buildService(KKInputMethod.class).create().get();
        // Only checks that this call completes without an exception.
        idle.onConfigurationChanged(idle.getResources().getConfiguration());
    }
}
