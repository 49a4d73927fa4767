/*
 * End-to-end Robolectric tests of KKInputMethod, each building a fresh Ime on an EditText with a
 * chosen input type and IME options and then touching keys by code. They check that characters are
 * committed, and which XML layout each input type and switch key selects. They also check how the
 * shift, delete and action keys behave, that a globe key appears and calls the system switch when
 * the Switching shadow offers one, and that every layout draws in each theme and night mode.
 */
package com.example.kachin_keyboard_flutter;

import android.graphics.Bitmap;
import android.inputmethodservice.InputMethodService;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.ahzaumarang.kachin_keyboard.R;
import com.example.kachin_keyboard_flutter.f.Themes;
import com.example.kachin_keyboard_flutter.h.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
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
public class KeyboardTest {

    @Test
    public void characterKeysCommitTheirChar() {
        Ime ime = new Ime(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        // Character keys use their char as the key code, so 'h' and 'i' are codes 104 and 105.
        ime.press('h', 'i');
        assertEquals("hi", ime.text());
    }

    @Test
    public void layouts() {
        // Pairs of input type and expected layout. Passwords get the plain text layout, and date
        // and time fields share the number layout.
        int[][] cases = {{InputType.TYPE_CLASS_TEXT, R.xml.keys},
                {InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, R.xml.keys_email},
                {InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, R.xml.keys_url},
                {InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, R.xml.keys},
                {InputType.TYPE_CLASS_NUMBER, R.xml.number_keys},
                {InputType.TYPE_CLASS_DATETIME, R.xml.number_keys},
                {InputType.TYPE_CLASS_PHONE, R.xml.phone_keys}};
        for (int[] c : cases) assertEquals(c[1], new Ime(c[0], 0).layout());
    }

    @Test
    public void urlKeys() {
        Ime ime = new Ime(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, 0);
        ime.press(-23, 'a', -22);
        assertEquals("www.a.com", ime.text());
    }

    @Test
    public void shift() {
        Ime ime = new Ime(InputType.TYPE_CLASS_TEXT, 0);
        Bitmap lower = ime.keyImage('q');
        ime.press(-1);
        // Shift must change how the keys are drawn, which is checked by comparing pixels of the q
        // key.
        assertFalse(lower.sameAs(ime.keyImage('q')));
        // One shift press capitalises only the next letter. Two presses keep capitals on until the
        // next press, which yields AbCDe.
        ime.press('a', 'b', -1, -1, 'c', 'd', -1, 'e');
        assertEquals("AbCDe", ime.text());
        assertTrue(lower.sameAs(ime.keyImage('q')));
    }

    @Test
    public void delete() {
        Ime ime = new Ime(InputType.TYPE_CLASS_TEXT, 0);
        List<KeyEvent> events = new ArrayList<>();
        // The listener records each key event and returns false, so the field still handles it.
        ime.field.setOnKeyListener((v, code, e) -> events.add(e) && false);
        // -11 and -13 change layout without touching the text, and -5 deletes b. Delete is the
        // only key sent as key events, a down and an up, hence 2.
        ime.press('a', 'b', -11, -13, -5);
        assertEquals("a", ime.text());
        assertEquals(2, events.size());
        // Restarting input on the same field keeps the symbol layout reached before.
        ime.restart();
        assertEquals(R.xml.symbol_keys, ime.layout());
    }

    @Test
    public void enter() {
        int[] actions = {EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_GO};
        List<Bitmap> keys = new ArrayList<>();
        for (int action : actions) {
            Ime ime = new Ime(InputType.TYPE_CLASS_TEXT, action);
            List<Integer> performed = new ArrayList<>();
            ime.field.setOnEditorActionListener((v, a, e) -> performed.add(a));
            // For each action, the action key (-4) must perform that action once, as the field's
            // editor action.
            ime.press(-4);
            assertEquals(List.of(action), performed);
            keys.add(ime.keyImage(-4));
        }
        Ime ime = new Ime(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        List<KeyEvent> events = new ArrayList<>();
        ime.field.setOnKeyListener((v, code, e) -> events.add(e) && false);
        // With no action set, the same key sends an Enter key event instead.
        ime.press(-4);
        assertEquals(KeyEvent.KEYCODE_ENTER, events.get(0).getKeyCode());
        keys.add(ime.keyImage(-4));
        // the action key shows the field's action: search in the accent colour, each one its own drawable
        assertEquals(-12478467, keys.get(0).getPixel(keys.get(0).getWidth() / 2, 7));
        // Neighbouring images must differ, so each action and the plain Enter key have their own
        // look.
        for (int i = 1; i < keys.size(); i++) assertFalse(keys.get(i - 1).sameAs(keys.get(i)));
    }

    @Test
    public void switches() {
        Ime ime = new Ime(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 0);
        // The layout cycle checked here: -11 gives numeric, -13 gives symbols, -20 returns to
        // numeric and -12 returns to the field's own letter layout. On a phone field, -15 and -16
        // go to phone symbols and back.
        ime.press(-11);
        assertEquals(R.xml.numeric_keys, ime.layout());
        ime.press(-13);
        assertEquals(R.xml.symbol_keys, ime.layout());
        ime.press(-20);
        assertEquals(R.xml.numeric_keys, ime.layout());
        ime.press(-12);
        assertEquals(R.xml.keys_email, ime.layout());
        Ime phone = new Ime(InputType.TYPE_CLASS_PHONE, 0);
        phone.press(-15);
        assertEquals(R.xml.phone_symbol_keys, phone.layout());
        phone.press(-16);
        assertEquals(R.xml.phone_keys, phone.layout());
    }

    /** Stands for the system offering a switch to other input methods, and records the switches. */
    @Implements(InputMethodService.class)
    public static class Switching {
        /**
         * Static, so it is reset right before the press it counts.
         */
        static int switches;

        @Implementation
        protected boolean shouldOfferSwitchingToNextInputMethod() {
            // Returning true is what makes the keyboard choose the with_globe variants checked in
            // globe().
            return true;
        }

        @Implementation
        protected boolean switchToNextInputMethod(boolean onlyCurrentIme) {
            switches++;
            return true;
        }
    }

    @Test
    @Config(shadows = Switching.class)
    public void globe() {
        int[][] cases = {{InputType.TYPE_CLASS_TEXT, R.xml.keys_with_globe},
                {InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, R.xml.keys_email_with_globe},
                {InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, R.xml.keys_url_with_globe}};
        for (int[] c : cases) assertEquals(c[1], new Ime(c[0], 0).layout());
        Ime ime = new Ime(InputType.TYPE_CLASS_TEXT, 0);
        Switching.switches = 0;
        // Pressing -18 must call switchToNextInputMethod exactly once.
        ime.press(-18);
        assertEquals(1, Switching.switches);
    }

    @Test
    public void drawsEveryLayoutInEachTheme() {
        int[] fields = {InputType.TYPE_CLASS_TEXT, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_PHONE};
        for (String night : new String[]{"notnight", "night"}) {
            // The leading + adds night or notnight to the current qualifiers. That gives 2 modes ×
            // 3 themes × 5 fields, or 30 keyboards.
            RuntimeEnvironment.setQualifiers("+" + night);
            for (String theme : new String[]{"STANDARD", "TSAWMKA", "MYU_TSAW_GASHA"}) {
                SettingsStore.saveSetting(RuntimeEnvironment.getApplication(), "THEME", theme);
                for (int field : fields) {
                    Ime ime = new Ime(field, 0);
                    // Extra layouts reached from each field: -15 on phone, -11 then -13 on plain
                    // text, none for the others.
                    int[] switches = field == InputType.TYPE_CLASS_PHONE ? new int[]{-15} : field == InputType.TYPE_CLASS_TEXT ? new int[]{-11, -13} : new int[0];
                    // Checks the colour near the top of the first key against the default
                    // palette's key colour, on the opening layout and after each switch.
                    assertEquals(Themes.defaultPalette().keyColor, ime.keyColor(ime.keyboardView().getKeyboard().getKeys().get(0).codes[0]));
                    for (int code : switches) {
                        ime.press(code);
                        assertEquals(Themes.defaultPalette().keyColor, ime.keyColor(ime.keyboardView().getKeyboard().getKeys().get(0).codes[0]));
                    }
                }
            }
        }
    }
}
