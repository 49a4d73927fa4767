package com.example.kachin_keyboard_flutter;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    @Test
    public void characterKeysCommitTheirChar() {
        Ime ime = new Ime(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        ime.press('h', 'i');
        assertEquals("hi", ime.text());
    }
}
