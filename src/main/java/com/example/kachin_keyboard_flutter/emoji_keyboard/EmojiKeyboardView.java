/*
 * Builds the emoji keyboard panel and keeps most of its state in static fields, so EmojiKeyAdapter
 * can reach showPreview, dismissPreview, loadRecent and recentEmojis without an instance. The
 * constructor runs setup. setup inflates a theme-dependent layout and builds the page list: a
 * frequently-used group at index 0, followed by the categories loaded from resources. It then
 * wires a ViewPager2 with EmojiPagerAdapter, a bar of category icons, and backspace and symbols
 * buttons. Page changes update the title and icon highlight. Tapping the clock icon refreshes page
 * 0 from recentEmojis, an LfuCache read from a file by loadRecent and written back by saveRecent.
 * getView hands the inflated layout to the caller.
 */
package com.example.kachin_keyboard_flutter.emoji_keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.ahzaumarang.kachin_keyboard.R;
import com.example.kachin_keyboard_flutter.CacheConfig;
import com.example.kachin_keyboard_flutter.KKInputMethod;
import com.example.kachin_keyboard_flutter.KeyboardTheme;
import com.example.kachin_keyboard_flutter.lfu.LfuCache;
import com.example.kachin_keyboard_flutter.input.KeyRepeater;
import com.example.kachin_keyboard_flutter.f.Emoji;
import com.example.kachin_keyboard_flutter.f.EmojiGroup;
import com.example.kachin_keyboard_flutter.f.Palette;
import com.example.kachin_keyboard_flutter.f.Themes;
import com.example.kachin_keyboard_flutter.h.DefaultEmojis;
import com.example.kachin_keyboard_flutter.h.EmojiCache;
import com.example.kachin_keyboard_flutter.h.EmojiUtils;
import com.example.kachin_keyboard_flutter.h.KeyFeedback;
import com.example.kachin_keyboard_flutter.h.MainThreadHandler;
import com.example.kachin_keyboard_flutter.h.SettingsStore;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmojiKeyboardView extends View {
    KKInputMethod inputMethod;
    private Context context;
    LayoutInflater inflater;
    private static EmojiPagerAdapter pagerAdapter;
    private static LinearLayout keyboardLayout;
    public static ViewPager2 viewPager;
    LinearLayout categoriesBar;
    private static EmojiGroup frequentPage;
    /**
     * A single popup shared by every key. It and previewText are created in setup, so showPreview
     * and dismissPreview need a view to have been constructed first, or they throw
     * NullPointerException.
     */
    private static PopupWindow previewPopup;
    private static TextView previewText;
    private static final Handler mainHandler = new Handler();
    /**
     * Scratch array shared by every showPreview call for the location lookups.
     */
    private static final int[] location = {0, 0};
    List<EmojiGroup> pages = new ArrayList<>();
    /**
     * The order must match pages. The icon at index i is highlighted when page i is selected, and
     * a tapped icon's index in this list is the page it opens; index 0, the clock, is the
     * frequently-used page.
     */
    List<Integer> categoryIcons = Arrays.asList(
            R.drawable.ic_access_time,
            R.drawable.ic_emoji_emotions,
            R.drawable.ic_emoji_nature,
            R.drawable.ic_fastfood,
            R.drawable.ic_sports_soccer,
            R.drawable.ic_emoji_transportation,
            R.drawable.ic_emoji_objects,
            R.drawable.ic_emoji_symbols,
            R.drawable.ic_emoji_flags
    );
    /**
     * Stays null until loadRecent or seedDefaultEmojis runs, so readers check for null and load on
     * demand.
     */
    public static LfuCache<String, Emoji> recentEmojis;
    private TextView pageTitle;
    /**
     * Set once position 1 is first selected; until then page-change callbacks change nothing.
     */
    private boolean pagerReady = false;

    /**
     * Reads the recent-emoji cache from its file when the file exists, and otherwise seeds it with
     * the defaults. If the read throws an IOException, recentEmojis keeps its earlier value; when
     * that or the read's result is null, it is seeded with the defaults too.
     */
    public static void loadRecent() {
        File cacheFile = new File(SettingsStore.filesDir, CacheConfig.cacheFileName);
        if (cacheFile.exists())
            try {
                recentEmojis =
                        EmojiCache.read(new TypeReference<LfuCache<String, Emoji>>() {
                                        }, cacheFile
                        );
            } catch (IOException e) {
                e.printStackTrace();
            }
        else seedDefaultEmojis();
        // A file that can't be read or parsed gives way to the defaults, and saveRecent overwrites it.
        if (recentEmojis == null) seedDefaultEmojis();
    }

    public static void dismissPreview() {
        if (previewPopup.isShowing()) previewPopup.dismiss();
    }

    public EmojiKeyboardView(Context context, AttributeSet sets) {
        super(context, sets);
        setup(context);
    }

    /**
     * The order of steps matters. The popup, pages and layout must exist before the adapter, icons
     * and buttons are wired.
     */
    private void setup(Context context) {
        this.context = context;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; it becomes the popup's content on every showPreview call.
        previewText = (TextView) inflater.inflate(R.layout.emoji_key_popup, null);
        previewPopup = new PopupWindow(context);
        Drawable previewBackground = context.getResources().getDrawable(R.drawable.key_preview_bg);
        previewPopup.setBackgroundDrawable(previewBackground);

        // Starts with the defaults; its list is replaced by recentEmojis values when the clock
        // icon is tapped.
        frequentPage = new EmojiGroup("FREQUENTLY USED", DefaultEmojis.getDefaultEmojis());

        pages.add(frequentPage);
        pages.addAll(EmojiUtils.loadEmojiList(context.getResources(), context.getPackageName()));

        // The context must be the KKInputMethod itself, or the cast throws ClassCastException.
        inputMethod = (KKInputMethod) context;
        keyboardLayout = (LinearLayout) inflater.inflate(getKeyboardId(), null);
        keyboardLayout.setBackgroundColor(Themes.iconColor());

        categoriesBar = keyboardLayout.findViewById(R.id.emoji_categories_bar);

        if (KeyboardTheme.darkMode) {
            keyboardLayout.findViewById(R.id.emoji_keyboard_top_bar)
                    .setBackgroundResource(0);
            keyboardLayout.findViewById(R.id.emoji_keyboard_bottom_bar)
                    .setBackgroundResource(0);
        }

        viewPager = keyboardLayout.findViewById(R.id.view_pager2);
        viewPager.setBackgroundColor(Themes.backgroundColor());
        pagerAdapter = new EmojiPagerAdapter(context, pages, inputMethod);
        viewPager.setAdapter(pagerAdapter);
        // The pager is 135 dp tall in landscape and 200 dp otherwise, converted to pixels for this
        // device.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        KeyFeedback.dpToPx(context, KeyboardTheme.orientation == Configuration.ORIENTATION_LANDSCAPE ? 135 : 200)
                );
        viewPager.setLayoutParams(params);
        // After 500 ms, up to 8 pages on each side of the current one are kept built, and the
        // recent cache is loaded off the constructor's path.
        MainThreadHandler.postDelayed(() -> {
            viewPager.setOffscreenPageLimit(8);
            loadRecent();
        }, 500);

        pageTitle = keyboardLayout.findViewById(R.id.ek_page_title);
        // Needs at least one loaded category, since index 1 is the first one after the
        // frequently-used group.
        pageTitle.setText(pages.get(1).getCategory());

        Palette accentPalette = Themes.accentPalette();
        Palette defaultPalette = Themes.defaultPalette();
        // The MYU_TSAW_GASHA and STANDARD themes each get their own title colour; every other
        // theme uses the accent key colour. The page callback repeats this choice.
        if (KeyboardTheme.theme.equals("MYU_TSAW_GASHA")) {
            pageTitle.setTextColor(defaultPalette.keyColor);
        } else if (KeyboardTheme.theme.equals("STANDARD")) {
            pageTitle.setTextColor(0xff424242);
        } else {
            pageTitle.setTextColor(accentPalette.keyColor);
        }
        addCategoryIcons(context, viewPager, pagerAdapter);
        setupBackspace();
        setupSymbolsButton();

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Callbacks are ignored until the initial page (index 1) has been selected
                if (pagerReady) {
                    // Re-binding page 0 on selection makes it show frequentPage's current list.
                    if (position == 0) viewPager.post(() -> pagerAdapter.notifyItemChanged(0));

                    pageTitle.setText(pages.get(position).getCategory());

                    if (KeyboardTheme.theme.equals("MYU_TSAW_GASHA")) {
                        pageTitle.setTextColor(defaultPalette.keyColor);
                    } else if (KeyboardTheme.theme.equals("STANDARD")) {
                        pageTitle.setTextColor(0xff424242);
                    } else {
                        pageTitle.setTextColor(accentPalette.keyColor);
                    }
                    // Every icon is first reset to the unselected tint. Only the icon whose index
                    // equals the page position then gets the circular background and the selected
                    // tint.
                    int childCount = categoriesBar.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        ImageView icon = (ImageView) categoriesBar.getChildAt(i);
                        icon.setColorFilter(KeyboardTheme.theme.equals("STANDARD") ? 0xff8e8e92 : defaultPalette.keyColor, PorterDuff.Mode.SRC_ATOP);
                        if (i == position) {
                            Drawable background = context.getResources().getDrawable(R.drawable.circular_bg);
                            if (KeyboardTheme.theme.equals("STANDARD")) {
                                background.setColorFilter(0xffb1b6c3, PorterDuff.Mode.SRC_ATOP);
                                icon.setColorFilter(0xff5c5c5c, PorterDuff.Mode.SRC_ATOP);
                            } else {
                                background.setColorFilter(accentPalette.keyColor, PorterDuff.Mode.SRC_ATOP);
                                icon.setColorFilter(accentPalette.textColor, PorterDuff.Mode.SRC_ATOP);
                            }
                            icon.setBackground(background);
                        } else icon.setBackgroundColor(Color.TRANSPARENT);
                    }
                } else {
                    if (position == 1) pagerReady = true;
                }
            }
        });
        // Opens on page 1, the first real category, rather than page 0 (frequently used). The
        // page-change callback, registered above, waits for position 1 before it reacts, and the
        // icon bar highlights index 1 to match.
        viewPager.setCurrentItem(1, false);
    }

    /**
     * Replaces any existing cache with a new one of CacheConfig.cacheSize, filled with the default
     * emojis keyed by their unicode.
     */
    private static void seedDefaultEmojis() {
        recentEmojis = new LfuCache<>(CacheConfig.cacheSize);
        for (Emoji emoji : DefaultEmojis.getDefaultEmojis()) {
            recentEmojis.put(emoji.getUnicode(), emoji);
        }
    }

    /**
     * TSAWMKA and MYU_TSAW_GASHA have their own layouts; every other theme name falls back to
     * emoji_keyboard_view.
     */
    private int getKeyboardId() {
        if (KeyboardTheme.theme.equals("TSAWMKA"))
            return R.layout.emoji_keyboard_view_tsawmka;
        else if (KeyboardTheme.theme.equals("MYU_TSAW_GASHA"))
            return R.layout.emoji_keyboard_view_mtg;
        else
            return R.layout.emoji_keyboard_view;
    }

    /**
     * Inflates one icon per entry in categoryIcons, in list order, and tints it for the theme.
     * Each icon's click listener plays the click sound, works out the target page and switches the
     * pager to it.
     */
    private void addCategoryIcons(Context context, ViewPager2 pager, EmojiPagerAdapter pagerAdapter) {
        int i = 0;
        for (Integer categoryIcon : categoryIcons) {
            ImageView icon = (ImageView) inflater.inflate(R.layout.emoji_category_item, null);
            icon.setImageResource(categoryIcon);
            Drawable background = context.getResources().getDrawable(R.drawable.circular_bg);
            Palette accentPalette = Themes.accentPalette();
            Palette defaultPalette = Themes.defaultPalette();
            if (KeyboardTheme.theme.equals("STANDARD")) {
                background.setColorFilter(0xffb1b6c3, PorterDuff.Mode.SRC_ATOP);
                icon.setColorFilter(0xff8e8e92, PorterDuff.Mode.SRC_ATOP);
            } else {
                background.setColorFilter(accentPalette.keyColor, PorterDuff.Mode.SRC_ATOP);
                icon.setColorFilter(defaultPalette.keyColor, PorterDuff.Mode.SRC_ATOP);
            }
            if (i == 1) {
                icon.setBackground(background);
                icon.setColorFilter(KeyboardTheme.theme.equals("STANDARD") ? 0xff5c5c5c : accentPalette.textColor, PorterDuff.Mode.SRC_ATOP);
            }
            icon.setOnClickListener((View v) -> {
                if (KeyboardTheme.soundOn) {
                    AudioManager audioManager =
                            (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    KeyFeedback.playClick(AudioManager.FX_KEY_CLICK, audioManager);
                }
                // The tag is the icon's drawable id, set before the icon joins the bar. Its index
                // in categoryIcons is the page; for example ic_emoji_nature is at index 2, so that
                // icon opens pages.get(2).
                Integer iconId = (Integer) v.getTag();
                int pageIndex = categoryIcons.indexOf(iconId);

                // The clock icon first copies the recent cache into the frequently-used page so
                // page 0 shows current usage.
                if (iconId == R.drawable.ic_access_time) {
                    if (recentEmojis == null) {
                        loadRecent();
                        // When the cache has to be loaded first, the copy waits 500 ms and then
                        // rebinds every page, not only page 0.
                        MainThreadHandler.postDelayed(() -> {
                            if (recentEmojis != null) {
                                frequentPage.setEmojis(recentEmojis.values());
                                pagerAdapter.notifyDataSetChanged();
                            }
                        }, 500);
                    } else {
                        frequentPage.setEmojis(recentEmojis.values());
                        pagerAdapter.notifyItemChanged(0);
                    }
                }

                pager.setCurrentItem(pageIndex);
            });
            icon.setTag(categoryIcon);
            categoriesBar.addView(icon);
            i++;
        }
    }

    /**
     * Writes the cache only if it has been loaded. It then cancels every pending MainThreadHandler
     * task, which includes delayed highlight resets, recent-emoji additions and the deferred load
     * started in setup.
     */
    public static void saveRecent() {
        if (recentEmojis != null) {
            EmojiCache.write(
                    recentEmojis, new File(SettingsStore.filesDir, CacheConfig.cacheFileName)
            );
        }
        MainThreadHandler.cancelAll();
    }

    /**
     * A tap sends one DEL key press and flashes the button's parent with the pressed drawable for
     * 200 ms.
     */
    private void setupBackspace() {
        ImageButton backspace = keyboardLayout.findViewById(R.id.backspace_button);
        backspace.setOnClickListener(v -> {
            if (KeyboardTheme.soundOn) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                KeyFeedback.playClick(AudioManager.FX_KEY_CLICK, audioManager);
            }
            inputMethod.sendKeyPress(KeyEvent.KEYCODE_DEL);
            // Assumes the button's parent is a RelativeLayout, or the cast throws
            // ClassCastException.
            Drawable keyBackground = context.getResources().getDrawable(R.drawable.rounded_corner);
            keyBackground.setColorFilter(Themes.secondaryPalette().keyColor, PorterDuff.Mode.SRC_ATOP);
            RelativeLayout parent = (RelativeLayout) v.getParent();
            parent.setBackground(keyBackground);
            MainThreadHandler.postDelayed(() -> parent.setBackgroundResource(0), 200);
        });
        backspace.setOnLongClickListener((View view) -> {
            // A long press starts a KeyRepeater on mainHandler after the long-press delay.
            // Returning true keeps the click from also firing.
            mainHandler.postDelayed(
                    new KeyRepeater(inputMethod, KeyEvent.KEYCODE_DEL, mainHandler, backspace),
                    CacheConfig.longPressDelay
            );
            return true;
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupSymbolsButton() {
        ImageButton symbolsButton = keyboardLayout.findViewById(R.id.characters_keyboard_button);
        symbolsButton.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (KeyboardTheme.soundOn) {
                    AudioManager audioManager =
                            (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    KeyFeedback.playClick(AudioManager.FX_KEY_CLICK, audioManager);
                }

                Drawable keyBackground = context.getResources().getDrawable(R.drawable.rounded_corner);
                keyBackground.setColorFilter(Themes.secondaryPalette().keyColor, PorterDuff.Mode.SRC_ATOP);
                ((RelativeLayout) v.getParent()).setBackground(keyBackground);
            }
            return false;
        });
        symbolsButton.setOnClickListener((v) -> inputMethod.handleSpecialKey(-12));
    }

    /**
     * Places the preview above the key, 10% wider and 40% taller than it. Example: a key at window
     * position (100, 500) sized 80 by 100 gives a width of 88 and a height of 140. x is 100 − 4 =
     * 96, and y is 500 − 90 − 45 = 365. The 4-pixel shift centres the wider popup over the key.
     */
    public static void showPreview(View anchorView) {
        TextView emojiView = anchorView.findViewById(R.id.emoji_key);
        previewText.setText(emojiView.getText());
        previewText.setTextSize(34);
        previewPopup.setContentView(previewText);
        anchorView.getLocationInWindow(location);
        int x = location[0];
        int y = (int) (location[1] - anchorView.getHeight() * 0.9);
        anchorView.getLocationOnScreen(location);
        int popupWidth = (int) (anchorView.getWidth() * 1.1);
        int popupHeight = (int) (anchorView.getHeight() * 1.4);
        int previewX = x - (int) (anchorView.getWidth() * 0.05);
        int previewY = y - (int) (anchorView.getHeight() * 0.45);
        // A preview already showing is moved and resized for the new key instead of being shown
        // again.
        if (previewPopup.isShowing()) {
            previewPopup.update(previewX, previewY, popupWidth, popupHeight);
        } else {
            previewPopup.setWidth(popupWidth);
            previewPopup.setHeight(popupHeight);
            // With NO_GRAVITY the offsets are absolute positions in the window that holds
            // keyboardLayout.
            previewPopup.showAtLocation(keyboardLayout, Gravity.NO_GRAVITY, previewX, previewY);
        }
    }

    public View getView() {
        return keyboardLayout;
    }
}
