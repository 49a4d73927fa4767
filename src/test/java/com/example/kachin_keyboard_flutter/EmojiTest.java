/*
 * Robolectric tests of the emoji keyboard, driven through the Ime harness on a plain text field.
 * Before each test the static recents are cleared, character previews are switched on and key -17
 * is pressed. That press brings up the emoji views the tests look up by id. Delayed work such as
 * page scrolls, preview dismissal and key repeat runs only when a test moves the main looper's
 * clock forward with waitMillis, so each check first waits long enough for it.
 */
package com.example.kachin_keyboard_flutter;

import android.text.InputType;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ahzaumarang.kachin_keyboard.R;
import com.example.kachin_keyboard_flutter.emoji_keyboard.EmojiKeyboardView;
import com.example.kachin_keyboard_flutter.h.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmojiTest {
    Ime ime;

    @Before
    public void openEmojiKeyboard() {
        // recentEmojis is static and outlives a test, so setting it to null makes each test start
        // without recents.
        EmojiKeyboardView.recentEmojis = null;
        SettingsStore.saveSetting(RuntimeEnvironment.getApplication(), "SHOW_CHARACTER_PREVIEW", "true");
        ime = new Ime(InputType.TYPE_CLASS_TEXT, 0);
        // After this press the window holds the emoji views used below: the pager, the page title,
        // the category bar and the backspace button.
        ime.press(-17);
    }

    ViewPager2 pager() {
        return (ViewPager2) ime.view(R.id.view_pager2);
    }

    GridView page(int position) {
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child.
        // findViewHolderForAdapterPosition returns null for a page that is not bound, so this can
        // only read pages that have been laid out.
        RecyclerView pages = (RecyclerView) pager().getChildAt(0);
        return (GridView) pages.findViewHolderForAdapterPosition(position).itemView;
    }

    String title() {
        return ((TextView) ime.view(R.id.ek_page_title)).getText().toString();
    }

    /** Lets the main thread run what is due in the next millis, as time passes on a device. */
    static void waitMillis(long millis) {
        // Unlike Ime.idle, which runs only what is due now, this also advances the fake clock, so
        // postDelayed work within the span runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    void touch(View key, int action) {
        // Down and event times are 0, and the touch lands at (1, 1) inside the key's own
        // coordinates.
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        Ime.idle();
    }

    @Test
    public void pagesAndCategories() {
        // The pager opens on page 1, not 0. Page 0 is the one titled FREQUENTLY USED in the
        // recents test.
        assertEquals(9, pager().getAdapter().getItemCount());
        assertEquals(1, pager().getCurrentItem());
        assertEquals("SMILEYS & PEOPLE", title());
        ViewGroup bar = (ViewGroup) ime.view(R.id.emoji_categories_bar);
        assertEquals(9, bar.getChildCount());
        bar.getChildAt(3).performClick();
        // The click starts a smooth scroll, so the current item and title are read only after a
        // second of fake time.
        waitMillis(1000);
        assertEquals(3, pager().getCurrentItem());
        assertEquals("FOOD & DRINK", title());
        // The selected category button is told apart only by a different background drawable
        // class.
        assertNotSame(bar.getChildAt(1).getBackground().getClass(), bar.getChildAt(3).getBackground().getClass());
    }

    @Test
    public void tapCommitsAndRemembersTheEmoji() {
        // Lets pending delayed work run before the first page's keys are touched.
        waitMillis(600);
        View key = page(1).getChildAt(0);
        touch(key, MotionEvent.ACTION_DOWN);
        // The character preview is the most recent popup window the application has shown.
        PopupWindow preview = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(preview.isShowing());
        // The surrogate pair is U+1F600, the same emoji that later becomes the key in
        // recentEmojis.
        assertEquals("\uD83D\uDE00", ((TextView) preview.getContentView()).getText().toString());
        touch(key, MotionEvent.ACTION_UP);
        assertEquals("\uD83D\uDE00", ime.text());
        // The preview outlives the key release and is hidden by delayed work within 600 ms.
        waitMillis(600);
        assertFalse(preview.isShowing());
        assertNotNull(EmojiKeyboardView.recentEmojis.get("U+1F600"));
    }

    @Test
    public void backspaceAndAbc() {
        ime.field.setText("abcdef");
        ime.field.setSelection(6);
        View backspace = ime.view(R.id.backspace_button);
        // A plain click deletes one character: abcdef becomes abcde.
        backspace.performClick();
        Ime.idle();
        assertEquals("abcde", ime.text());
        backspace.setPressed(true);
        backspace.performLongClick();
        // While the button is held, the long click keeps deleting, and 160 ms removes two more
        // characters. After setPressed(false), waiting 500 ms deletes nothing further.
        waitMillis(160);
        assertEquals("abc", ime.text());
        backspace.setPressed(false);
        waitMillis(500);
        assertEquals("abc", ime.text());
        ime.view(R.id.characters_keyboard_button).performClick();
        Ime.idle();
        // The characters button brings back the standard letter layout.
        assertEquals(R.xml.keys, ime.layout());
    }

    @Test
    public void longPageLoadsMoreNearItsEnd() {
        GridView grid = page(1);
        // A page starts with one batch of emojis. Moving the selection to position 99 must load at
        // least one more batch within 100 ms.
        assertEquals(KeyboardTheme.emojiBatchSize, grid.getAdapter().getCount());
        grid.setSelection(99);
        waitMillis(100);
        assertTrue(grid.getAdapter().getCount() > KeyboardTheme.emojiBatchSize);
    }

    @Test
    public void recentsAreSavedAndShownMostUsedFirst() {
        waitMillis(600);
        // Recents already hold 28 emojis before any tap. After three taps the count is still 28,
        // so the new emoji takes an old one's place.
        assertEquals(28, EmojiKeyboardView.recentEmojis.values().size());
        View smiley = page(1).getChildAt(3);
        for (int i = 0; i < 3; i++) {
            touch(smiley, MotionEvent.ACTION_DOWN);
            touch(smiley, MotionEvent.ACTION_UP);
        }
        ime.start();
        // Clearing the static recents and reopening forces them to come back from what was saved.
        // The most used emoji, U+1F603, must come first, and U+1F61C must have been dropped.
        EmojiKeyboardView.recentEmojis = null;
        ime.press(-17);
        waitMillis(600);
        assertEquals(28, EmojiKeyboardView.recentEmojis.values().size());
        assertEquals("U+1F603", EmojiKeyboardView.recentEmojis.values().get(0).getUnicode());
        assertNull(EmojiKeyboardView.recentEmojis.get("U+1F61C"));
        ((ViewGroup) ime.view(R.id.emoji_categories_bar)).getChildAt(0).performClick();
        waitMillis(1000);
        assertEquals("FREQUENTLY USED", title());
        // The first key on page 0 shows the most used recent emoji.
        assertEquals("\uD83D\uDE03", ((TextView) page(0).getChildAt(0).findViewById(R.id.emoji_key)).getText().toString());
    }
}
