/*
 * Plays the Dart side of MainActivity's settings MethodChannel: a method name and a map holding
 * one "arg" value go in, and the reply is read back. It checks that getSettings reflects what
 * setTheme, toggleClickSound and toggleCharacterPreview saved, and that a keyboard started
 * afterwards uses those values. AudioManager sounds are recorded through the shadow from
 * SettingsKeyboardTest.
 */
package com.example.kachin_keyboard_flutter;

import android.text.InputType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SettingsKeyboardTest.Sounds.class)
public class SettingsChannelTest {
    MethodChannel channel;

    /** The Dart side's end of the channel: sends a call and keeps the reply. */
    Object call(String method, Object arg) {
        // A one-element array lets the anonymous Result store the reply. It is read as soon as
        // invokeMethod returns, so a reply that arrived later would be seen as null.
        Object[] reply = {null};
        channel.invokeMethod(method, Map.of("arg", arg), new MethodChannel.Result() {
            public void success(Object result) {
                reply[0] = result;
            }

            public void notImplemented() {
                reply[0] = "not implemented";
            }
        });
        return reply[0];
    }

    @Before
    public void startActivity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        channel = new MethodChannel(activity.getFlutterEngine().getDartExecutor().getBinaryMessenger(),
                "kachin_keyboard.settings.example/settings");
    }

    @Test
    public void savedSettingsReachTheKeyboard() {
        // Before anything is saved, getSettings returns an empty map.
        assertEquals(Map.of(), call("getSettings", ""));
        assertEquals("success", call("setTheme", "TSAWMKA"));
        assertEquals("success", call("toggleClickSound", true));
        assertEquals("success", call("toggleCharacterPreview", false));
        // The two toggles come back as booleans, not strings.
        assertEquals(Map.of("THEME", "TSAWMKA", "SOUND_ON", true, "SHOW_CHARACTER_PREVIEW", false), call("getSettings", ""));

        Ime ime = new Ime(InputType.TYPE_CLASS_TEXT, 0);
        assertEquals(0xFFEF6CDB, ime.keyColor('q'));
        SettingsKeyboardTest.Sounds.played.clear();
        ime.press('a');
        // With sound switched on, one key press plays exactly one effect.
        assertEquals(1, SettingsKeyboardTest.Sounds.played.size());
        ime.down('b');
        // With preview switched off, holding down a character key leaves the preview disabled.
        assertFalse(ime.keyboardView().isPreviewEnabled());
    }

    @Test
    public void otherMethodsAreNotImplemented() {
        assertEquals("not implemented", call("setLanguage", "en"));
    }
}
