/*
 * Feeds a GridView with one emoji key per entry of an EmojiGroup. The constructor narrows the
 * group to emojis the device can render, storing each one's code-point text in its name field and
 * replacing the group's list, so getCount and getView both work on that narrowed list. getView
 * inflates or reuses a key view, shows the text and attaches a KeyTouchListener. That listener
 * handles the press highlight, the shared preview popup in EmojiKeyboardView, committing text
 * through the input method and recording the emoji in EmojiKeyboardView.recentEmojis.
 */
package com.example.kachin_keyboard_flutter.emoji_keyboard;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ahzaumarang.kachin_keyboard.R;
import com.example.kachin_keyboard_flutter.KKInputMethod;
import com.example.kachin_keyboard_flutter.KeyboardTheme;
import com.example.kachin_keyboard_flutter.f.Emoji;
import com.example.kachin_keyboard_flutter.f.EmojiGroup;
import com.example.kachin_keyboard_flutter.f.Themes;
import com.example.kachin_keyboard_flutter.h.EmojiUtils;
import com.example.kachin_keyboard_flutter.h.KeyFeedback;
import com.example.kachin_keyboard_flutter.h.MainThreadHandler;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class EmojiKeyAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    KKInputMethod inputMethod;
    private EmojiGroup page;

    // Changes its arguments. Each Emoji gets its name set, and the group's list is replaced by the
    // subset that has a glyph, so positions in getView count only renderable emojis.
    public EmojiKeyAdapter(Context context, EmojiGroup page, KKInputMethod inputMethod) {
        this.context = context;
        this.inputMethod = inputMethod;
        List<Emoji> emojis = new ArrayList<>();
        for (Emoji emoji : page.getEmojis()) {
            // name holds the text that getView displays; emojis without a glyph are skipped and
            // never appear in the grid.
            String codePoint = EmojiUtils.toCodePoints(emoji.getUnicode());
            emoji.name = codePoint;
            if (EmojiUtils.hasGlyph(codePoint))
                emojis.add(emoji);
        }
        page.setEmojis(emojis);
        this.page = page;
    }


    @Override
    public boolean areAllItemsEnabled() {
        return super.areAllItemsEnabled();
    }

    @Override
    public int getCount() {
        return page.getEmojis().size();
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int p) {
        return 0;
    }

    @Override
    public View getView(int position, View keyView, ViewGroup parentView) {
        // The inflater is looked up on the first getView and reused after that.
        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // The GridView passes back a recycled view when it has one. A new view is inflated without
        // attaching (false), because the grid adds it itself.
        if (keyView == null) {
            keyView = inflater.inflate(R.layout.emoji_key_item, parentView, false);
        }

        TextView emojiView = keyView.findViewById(R.id.emoji_key);
        Emoji emoji = page.getEmojis().get(position);
        String emojiText = emoji.name;

        emojiView.setTextSize(32);
        emojiView.setText(emojiText);
        keyView.setTag(page.getCategory());
        // The listener registers itself on keyView in its constructor, so no reference needs
        // keeping. A recycled view gets a new listener for its new emoji, which replaces the old
        // one.
        new KeyTouchListener(keyView, emoji);

        return keyView;
    }

    // Each listener builds its own pressed drawable, tinted with the secondary palette's key
    // colour, and holds the emoji its key commits.
    class KeyTouchListener implements View.OnTouchListener {
        TextView keyView;
        Drawable pressedBackground = context.getResources().getDrawable(R.drawable.rounded_corner);
        Emoji emoji;

        public KeyTouchListener(View keyView, Emoji emoji) {
            this.keyView = keyView.findViewById(R.id.emoji_key);
            this.emoji = emoji;
            keyView.setOnTouchListener(this);
            pressedBackground.setColorFilter(Themes.secondaryPalette().keyColor, PorterDuff.Mode.SRC_ATOP);
        }

        // The first child of the key's layout is the part that gets highlighted while pressed
        private View getFirstChild(View pressedKeyView) {
            // Assumes the root of emoji_key_item is a RelativeLayout; any other root throws
            // ClassCastException.
            RelativeLayout keyLayout = (RelativeLayout) pressedKeyView;
            return keyLayout.getChildCount() > 0 ? keyLayout.getChildAt(0) : null;
        }

        private void resetBackground(View keyView) {
            View pressedKeyLayout = getFirstChild(keyView);
            if (pressedKeyLayout != null)
                MainThreadHandler.postDelayed(() -> {
                    pressedKeyLayout.setBackgroundResource(0);
                    EmojiKeyboardView.dismissPreview();
                }, 100);
        }

        /**
         * Returning true on ACTION_DOWN is what keeps later events of the gesture, including
         * ACTION_UP, coming to this listener.
         */
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                if (KeyboardTheme.soundOn) {
                    AudioManager audioManager =
                            (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    KeyFeedback.playClick(AudioManager.FX_KEY_CLICK, audioManager);
                }
                View pressedKeyLayout = getFirstChild(v);
                if (pressedKeyLayout != null)
                    pressedKeyLayout.setBackground(pressedBackground);
                if (KeyboardTheme.showCharacterPreview)
                    EmojiKeyboardView.showPreview(v);
            } else if (e.getAction() == MotionEvent.ACTION_UP) {
                resetBackground(v);
                // The commit happens on release, not on press, so a gesture that ends in
                // ACTION_CANCEL commits nothing.
                inputMethod.commitString(emoji.getName());

                // If the recent cache is not loaded yet, it is loaded first and the emoji is added
                // 100 ms later. Either way the emoji, keyed by its unicode, is put only when
                // absent, so repeated taps leave an existing entry alone.
                if (EmojiKeyboardView.recentEmojis == null) {
                    EmojiKeyboardView.loadRecent();
                    MainThreadHandler.postDelayed(() -> {
                        if (EmojiKeyboardView.recentEmojis != null) {
                            if (EmojiKeyboardView.recentEmojis.get(emoji.getUnicode()) == null) {
                                EmojiKeyboardView.recentEmojis.put(emoji.getUnicode(), emoji);
                            }
                        }
                    }, 100);
                } else if (EmojiKeyboardView.recentEmojis.get(emoji.getUnicode()) == null) {
                    EmojiKeyboardView.recentEmojis.put(emoji.getUnicode(), emoji);
                }
                return false;
            } else if (e.getAction() == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture, for example one taken over by the grid's scrolling, only
                // clears the highlight and preview.
                resetBackground(v);
            }
            return true;
        }
    }
}
