/*
 * Implements the input method: it picks a key layout for each field from its input type, rebuilds
 * and shows the keyboard view, and turns key callbacks into text, key events and editor actions.
 * onStartInput builds the text layouts and sets currentKeyboard. onStartInputView and
 * configuration changes then inflate a new layout with a fresh copy of that keyboard, after
 * applyOrientation has read orientation, padding, scale, theme and settings. Every layout switch
 * inflates a new view and replaces the input view. The shift state, editor action and
 * currentKeyboard are static so CustomKeyboardView can read them while drawing; keyboard mode and
 * theme are kept in KeyboardTheme.
 */
package com.example.kachin_keyboard_flutter;

import android.content.Context;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.ahzaumarang.kachin_keyboard.R;
import com.example.kachin_keyboard_flutter.emoji_keyboard.EmojiKeyboardView;
import com.example.kachin_keyboard_flutter.f.KeyboardMode;
import com.example.kachin_keyboard_flutter.f.Themes;
import com.example.kachin_keyboard_flutter.h.KeyFeedback;
import com.example.kachin_keyboard_flutter.h.MainThreadHandler;
import com.example.kachin_keyboard_flutter.h.SettingsStore;

import java.util.Properties;

public class KKInputMethod extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    private InputConnection inputConnection;
    /**
     * The three text layouts are rebuilt in every onStartInput, with or without a globe key;
     * numberKeyboard is built once in onCreate.
     */
    private ScalableKeyboard normalKeyboard, emailKeyboard, urlKeyboard, numberKeyboard;
    private CustomKeyboardView keyboardView;
    public static Boolean shifted = false;
    /**
     * Holds the variation of the last text field seen. The starting value -1000 matches none of
     * the variations tested, and fields of other classes leave it unchanged, so the layout chosen
     * after -12 or a reset depends on it.
     */
    int inputVariation = -1000;
    int sidePadding = 0;
    /**
     * The phone layouts are built once in onCreate and reused. currentKeyboard is the layout on
     * screen, and its layout id is read whenever a fresh copy is needed.
     */
    public static ScalableKeyboard phoneKeyboard, phoneSymbolKeyboard, currentKeyboard;
    /**
     * Set from the THEME setting in applyOrientation and used for every inflate.
     */
    private int layoutId = R.layout.keyboard;
    /**
     * Set only by a backspace sent through sendKeyPress, and cleared by other keys. While it is
     * set, onStartInput and onStartInputView leave the layout alone.
     */
    boolean lastWasDelete = false;
    boolean offerSwitchInput = true;
    /**
     * Counts shift presses. Counts 1 and 2 both set shifted, and a third press resets to 0.
     * onRelease clears only the count-1 state, so count 2 works as a lock.
     */
    static int shiftPressCount = 0;
    /**
     * Height factor passed to scaleHeight: 1 in portrait, 0.7 or 0.85 in landscape.
     */
    double keyboardScale = 1.0;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Before the first input view there is nothing to rebuild: onStartInput and
        // onStartInputView read the new configuration when input starts.
        if (keyboardView == null) return;

        // updateDarkMode and applyOrientation run before inflating because the lines below read
        // layoutId, padding and the Themes colours.
        updateDarkMode();
        applyOrientation(newConfig.orientation);
        View keyboardLayout = this.getLayoutInflater().inflate(layoutId, null);
        keyboardLayout.setBackgroundColor(Themes.iconColor());
        applyPadding(keyboardLayout);

        CustomKeyboardView kv = keyboardLayout.findViewById(R.id.keyboard);
        // A fresh instance of the current layout is built for the new view, so currentKeyboard
        // must already be set. It then becomes currentKeyboard, so shift acts on the shown one.
        ScalableKeyboard nk = new ScalableKeyboard(this, currentKeyboard.getLayoutId());
        kv.setKeyboard(nk);
        kv.setOnKeyboardActionListener(this);
        setInputView(keyboardLayout);
        this.keyboardView = kv;
        currentKeyboard = nk;
        nk.scaleHeight(keyboardScale);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.numberKeyboard = new ScalableKeyboard(this, R.xml.number_keys);
        phoneKeyboard = new ScalableKeyboard(this, R.xml.phone_keys);
        phoneSymbolKeyboard = new ScalableKeyboard(this, R.xml.phone_symbol_keys);
    }

    @Override
    public View onCreateInputView() {

        View keyboardLayout = this.getLayoutInflater().inflate(layoutId, null);
        keyboardLayout.setBackgroundColor(Themes.iconColor());
        keyboardView = keyboardLayout.findViewById(R.id.keyboard);
        // Shows whatever layout onStartInput chose.
        keyboardView.setKeyboard(currentKeyboard);
        keyboardView.setOnKeyboardActionListener(this);
        applyPadding(keyboardLayout);
        return keyboardLayout;
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        lastWasDelete = false;
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
        // Recent emoji are saved each time the view is hidden. On Android N and later the stored
        // connection is closed; on older releases only the reference is dropped.
        EmojiKeyboardView.saveRecent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            inputConnection.closeConnection();
        } else {
            inputConnection = null;
        }
    }

    /**
     * The editor action of the current field, masked from imeOptions in onStartInput and read by
     * CustomKeyboardView to pick the enter-key drawable.
     */
    public static int imeAction;

    private void updateDarkMode() {
        // Dark mode follows the night flag of the current configuration.
        KeyboardTheme.darkMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        lastWasDelete = false;
        // The connection is fetched on every key and kept in the field, so sendKeyPress and
        // performEnterAction use the same one. Without a connection the key is ignored and no
        // sound plays.
        InputConnection inputConnection = getCurrentInputConnection();
        this.inputConnection = inputConnection;
        if (inputConnection == null) {
            return;
        }

        if (KeyboardTheme.soundOn) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            KeyFeedback.playKeySound(primaryCode, audioManager);
        }
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                sendKeyPress(KeyEvent.KEYCODE_DEL);
                break;
            case -17:
                KeyboardTheme.keyboardMode = KeyboardMode.TEXT;
                // Code -17 shows the emoji view; while it is shown, currentKeyboard is replaced by
                // a fresh copy of the same layout.
                EmojiKeyboardView emojiKeyboardView = (EmojiKeyboardView) this.getLayoutInflater().inflate(R.layout.emoji_keyboard_layout, null);
                ScalableKeyboard nk = new ScalableKeyboard(this, currentKeyboard.getLayoutId());
                this.setInputView(emojiKeyboardView.getView());
                currentKeyboard = nk;
                break;
            case -13:
                KeyboardTheme.keyboardMode = KeyboardMode.TEXT;
                // Symbol and numeric layouts are built anew on each switch, and codes -11 and -20
                // both open numeric_keys.
                switchKeyboard(new ScalableKeyboard(this, R.xml.symbol_keys));
                break;
            case -11:
            case -20:
                KeyboardTheme.keyboardMode = KeyboardMode.TEXT;
                switchKeyboard(new ScalableKeyboard(this, R.xml.numeric_keys));
                break;
            case -12:
                MainThreadHandler.cancelAll();
                KeyboardTheme.keyboardMode = KeyboardMode.TEXT;
                // Returns to the text layout for the field: email for the email or filter variation,
                // url for URI, otherwise normal. The shift state is then reapplied.
                if (inputVariation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS || inputVariation == InputType.TYPE_TEXT_VARIATION_FILTER)
                    switchKeyboard(emailKeyboard);
                else if (inputVariation == InputType.TYPE_TEXT_VARIATION_URI) switchKeyboard(urlKeyboard);
                else switchKeyboard(normalKeyboard);
                currentKeyboard.setShifted(shifted);
                break;
            case -16:
                KeyboardTheme.keyboardMode = KeyboardMode.PHONE;
                switchKeyboard(phoneKeyboard);
                break;
            case -15:
                KeyboardTheme.keyboardMode = KeyboardMode.PHONE_SYMBOLS;
                switchKeyboard(phoneSymbolKeyboard);
                break;
            case Keyboard.KEYCODE_SHIFT:
                // The first press gives count 1 and shifted; the second gives 2 and stays shifted;
                // the third exceeds 2, so resetKeyboardState shows the field's text layout
                // unshifted with the count back at 0.
                shiftPressCount++;
                if (shiftPressCount > 2) {
                    resetKeyboardState();

                } else {
                    shifted = shiftPressCount == 2 || shiftPressCount == 1;
                    currentKeyboard.setShifted(shifted);
                }
                break;
            case Keyboard.KEYCODE_DONE:
                performEnterAction();
                break;
            case -18:
                switchToNextInputMethod(false);
                break;
            case -23:
                inputConnection.commitText("www.", 1);
                break;
            case -22:
                inputConnection.commitText(".com", 1);
                break;
            default:
                // The code is cast straight to a char, and letters are uppercased when shifted, so
                // 97 commits "a", or "A" when shifted. Non-letters are committed unchanged.
                char code = (char) primaryCode;
                if (Character.isLetter(code) && shifted) {
                    code = Character.toUpperCase(code);
                }

                inputConnection.commitText(String.valueOf(code), 1);
        }

    }

    private void performEnterAction() {
        // The action is read afresh from the current editor info rather than from the static
        // imeAction. The four named actions are passed to the editor, and anything else becomes an
        // Enter key down and up.
        int imeAction = getCurrentInputEditorInfo().imeOptions & EditorInfo.IME_MASK_ACTION;
        if (imeAction == EditorInfo.IME_ACTION_SEARCH) {
            inputConnection.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else if (imeAction == EditorInfo.IME_ACTION_NEXT) {
            inputConnection.performEditorAction(EditorInfo.IME_ACTION_NEXT);
        } else if (imeAction == EditorInfo.IME_ACTION_DONE) {
            inputConnection.performEditorAction(EditorInfo.IME_ACTION_DONE);
        } else if (imeAction == EditorInfo.IME_ACTION_GO) {
            inputConnection.performEditorAction(EditorInfo.IME_ACTION_GO);
        } else {
            inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        }
    }

    private void refreshInputView() {

        // Rebuilds the whole input view with the latest orientation, theme and settings. A fresh
        // ScalableKeyboard is made from currentKeyboard's layout id, so the new view gets its own
        // instance, which is then scaled and given the preview setting.
        applyOrientation(getResources().getConfiguration().orientation);
        View keyboardLayout = this.getLayoutInflater().inflate(layoutId, null);
        keyboardLayout.setBackgroundColor(Themes.iconColor());
        applyPadding(keyboardLayout);
        CustomKeyboardView kv = keyboardLayout.findViewById(R.id.keyboard);
        ScalableKeyboard nk = new ScalableKeyboard(this, currentKeyboard.getLayoutId());
        kv.setKeyboard(nk);
        kv.setOnKeyboardActionListener(this);
        this.setInputView(keyboardLayout);
        this.keyboardView = kv;
        currentKeyboard = nk;
        currentKeyboard.scaleHeight(keyboardScale);
        this.keyboardView.setPreviewEnabled(KeyboardTheme.showCharacterPreview);
    }

    @Override
    public void onPress(int primaryCode) {

        // Key previews are only allowed outside the phone and number modes, and never for shift,
        // enter, delete or codes -11, -12 and -13. If showCharacterPreview is off, the preview
        // setting is left as it is.
        if (!KeyboardTheme.keyboardMode.equals(KeyboardMode.PHONE) && !KeyboardTheme.keyboardMode.equals(KeyboardMode.PHONE_SYMBOLS) && !KeyboardTheme.keyboardMode.equals(KeyboardMode.NUMBER)) {
            if (primaryCode != Keyboard.KEYCODE_SHIFT && primaryCode != Keyboard.KEYCODE_DONE && primaryCode != Keyboard.KEYCODE_DELETE && primaryCode != -12 && primaryCode != -13 && primaryCode != -11) {
                if (KeyboardTheme.showCharacterPreview) keyboardView.setPreviewEnabled(true);
            } else {
                keyboardView.setPreviewEnabled(false);
            }
        } else keyboardView.setPreviewEnabled(false);
    }

    @Override
    public void onRelease(int primaryCode) {
        // The preview is switched off on every release, whatever onPress enabled.
        keyboardView.setPreviewEnabled(false);
        // a single shift press only lasts until an ordinary character key is released
        if (KeyboardTheme.keyboardMode == KeyboardMode.PHONE || KeyboardTheme.keyboardMode == KeyboardMode.PHONE_SYMBOLS || primaryCode == -23 || primaryCode == -22 || primaryCode == -20 || primaryCode == Keyboard.KEYCODE_SHIFT || primaryCode == 32 || primaryCode == 44 || primaryCode == 46 || primaryCode == 64 || primaryCode == Keyboard.KEYCODE_DELETE || primaryCode == Keyboard.KEYCODE_DONE || primaryCode == -18 || primaryCode == -17 || primaryCode == -16 || primaryCode == -15 || primaryCode == -13 || primaryCode == -12 || primaryCode == -11)
            return;
        // Reached only by keys not excluded above, such as letters. With count 1 the keyboard
        // returns unshifted; with count 2 it stays shifted.
        if (shiftPressCount == 1) {
            resetKeyboardState();
        }

    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Stores the orientation in KeyboardTheme and reloads settings. keyboardView must
     * be set, since its context is used.
     */
    private void applyOrientation(int orientation) {

        KeyboardTheme.orientation = orientation;

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.keyboardView.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // For example, a 1080 px wide screen gives round(108.0) = 108 px of padding on each
            // side. The landscape scale is 0.7 for the non-phone modes and 0.85 for the phone
            // modes.
            this.sidePadding = (int) Math.round(width * 0.1);
            this.keyboardScale = KeyboardTheme.keyboardMode != KeyboardMode.PHONE && KeyboardTheme.keyboardMode != KeyboardMode.PHONE_SYMBOLS ? 0.7 : 0.85;
        } else {
            this.sidePadding = 0;
            this.keyboardScale = 1;
        }


        Properties prop = SettingsStore.loadSettings(this.keyboardView.getContext());

        String setting = prop.getProperty("THEME");


        // Only the two named values select their own layouts; a missing or different THEME value
        // gives the standard one.
        if (setting != null && setting.equals("TSAWMKA")) {
            KeyboardTheme.theme = "TSAWMKA";
            this.layoutId = R.layout.keyboard_tsawmka;

        } else if (setting != null && setting.equals("MYU_TSAW_GASHA")) {
            KeyboardTheme.theme = "MYU_TSAW_GASHA";
            this.layoutId = R.layout.keyboard_mtg;
        } else {
            KeyboardTheme.theme = "STANDARD";
            this.layoutId = R.layout.keyboard;
        }

        setting = prop.getProperty("SOUND_ON");

        // A missing SOUND_ON or SHOW_CHARACTER_PREVIEW keeps the current KeyboardTheme value, and
        // any text other than "true" (ignoring case) reads as false.
        if (setting != null) KeyboardTheme.soundOn = Boolean.parseBoolean(setting);
        setting = prop.getProperty("SHOW_CHARACTER_PREVIEW");

        if (setting != null) KeyboardTheme.showCharacterPreview = Boolean.valueOf(setting);
    }


    private void applyPadding(View keyboardLayout) {

        // In portrait the inflated layout keeps its own padding; the landscape values 10 and 5 are
        // in pixels.
        if (KeyboardTheme.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            keyboardLayout.setPadding(this.sidePadding, 10, this.sidePadding, 5);
        }
    }

    private void resetKeyboardState() {
        // Orientation is reapplied first so switchKeyboard uses the current layoutId, padding and
        // scale. The field's text layout is then shown and all shift state is cleared.
        applyOrientation(getResources().getConfiguration().orientation);
        if (inputVariation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS || inputVariation == InputType.TYPE_TEXT_VARIATION_FILTER) {
            switchKeyboard(emailKeyboard);
        } else if (inputVariation == InputType.TYPE_TEXT_VARIATION_URI) {
            switchKeyboard(urlKeyboard);
        } else switchKeyboard(normalKeyboard);
        currentKeyboard.setShifted(false);
        shifted = false;
        shiftPressCount = 0;
    }

    private void sendKeyDown(int keyCode) {
        // The down and event times are both the current uptime, with no repeat and no meta state.
        // The event goes through the connection stored by onKey or onStartInput.
        inputConnection.sendKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, keyCode, 0, 0));
    }

    private void sendKeyUp(int keyCode) {
        inputConnection.sendKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, keyCode, 0, 0));

    }

    private void switchKeyboard(ScalableKeyboard keyboard) {
        // currentKeyboard is set before inflating, so the view and any later fresh copies use the
        // new layout. Each call replaces the whole input view.
        currentKeyboard = keyboard;
        View keyboardLayout = this.getLayoutInflater().inflate(layoutId, null);
        keyboardLayout.setBackgroundColor(Themes.iconColor());
        applyPadding(keyboardLayout);
        keyboardView = keyboardLayout.findViewById(R.id.keyboard);
        keyboardView.setKeyboard(currentKeyboard);
        keyboardView.setOnKeyboardActionListener(this);
        this.setInputView(keyboardLayout);
        keyboard.scaleHeight(keyboardScale);
    }

    public void sendKeyPress(int keyEventCode) {
        // Only a delete sets the flag; any other key code clears it.
        lastWasDelete = keyEventCode == KeyEvent.KEYCODE_DEL;

        sendKeyDown(keyEventCode);
        sendKeyUp(keyEventCode);

    }

    public void commitString(String value) {
        // Committing text clears the backspace flag, as other keys do.
        lastWasDelete = false;

        inputConnection.commitText(value, 1);

    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {

        super.onStartInput(attribute, restarting);
        // The orientation is stored first so later padding and drawing use it, and the connection
        // is kept for the helper methods.
        KeyboardTheme.orientation = getResources().getConfiguration().orientation;
        inputConnection = getCurrentInputConnection();
        // The assignment inside the condition stores the result in offerSwitchInput; when
        // switching is offered, the layouts with a globe key are used.
        if (offerSwitchInput = shouldOfferSwitchingToNextInputMethod()) {
            this.normalKeyboard = new ScalableKeyboard(this,
                    R.xml.keys_with_globe);
            this.emailKeyboard = new ScalableKeyboard(this,
                    R.xml.keys_email_with_globe);
            this.urlKeyboard = new ScalableKeyboard(this,
                    R.xml.keys_url_with_globe);
        } else {
            this.normalKeyboard = new ScalableKeyboard(this,
                    R.xml.keys);
            this.emailKeyboard = new ScalableKeyboard(this,
                    R.xml.keys_email);
            this.urlKeyboard = new ScalableKeyboard(this,
                    R.xml.keys_url);
        }
        updateDarkMode();
        // This returns after the text layouts and dark mode are refreshed, so imeAction,
        // keyboardMode and currentKeyboard keep their earlier values.
        if (lastWasDelete) {
            return;// keep the current layout after a backspace
        }
        imeAction = getCurrentInputEditorInfo().imeOptions & EditorInfo.IME_MASK_ACTION;

        KeyboardTheme.keyboardMode = KeyboardMode.TEXT;

        // For example, a phone field selects phoneKeyboard in PHONE mode, and a text field with
        // the URI variation selects urlKeyboard in TEXT mode. Number and date-time fields share
        // numberKeyboard.
        switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
                this.currentKeyboard = numberKeyboard;
                KeyboardTheme.keyboardMode = KeyboardMode.NUMBER;

                break;
            case InputType.TYPE_CLASS_DATETIME:
                this.currentKeyboard = numberKeyboard;
                KeyboardTheme.keyboardMode = KeyboardMode.NUMBER;
                break;
            case InputType.TYPE_CLASS_PHONE:
                this.currentKeyboard = phoneKeyboard;
                KeyboardTheme.keyboardMode = KeyboardMode.PHONE;
                break;
            case InputType.TYPE_CLASS_TEXT:
                int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
                this.inputVariation = variation;

                switch (variation) {


                    case InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
                    // The filter variation is handled like email, here and wherever the layout is
                    // chosen from inputVariation.
                    case InputType.TYPE_TEXT_VARIATION_FILTER:
                        this.currentKeyboard = emailKeyboard;
                        break;
                    case InputType.TYPE_TEXT_VARIATION_URI:
                        this.currentKeyboard = urlKeyboard;
                        break;
                    // Password variations get the normal layout, the same as the default case.
                    case InputType.TYPE_TEXT_VARIATION_PASSWORD:
                    case InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD:
                        this.currentKeyboard = normalKeyboard;
                        break;
                    default:
                        this.currentKeyboard = normalKeyboard;
                        break;

                }
                break;
            default:
                this.currentKeyboard = normalKeyboard;

        }

    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);

        if (lastWasDelete) {
            return;// keep the current layout after a backspace
        }

        // Rebuilds the view for the layout chosen in onStartInput.
        refreshInputView();


    }


    public void handleSpecialKey(int keyEventCode) {
        lastWasDelete = false;
        // Performs the same layout switches as onKey for codes -11, -20, -13, -16, -15, -12 and
        // -17, without sound, shift handling or committed text. Other codes are ignored.
        switch (keyEventCode) {

            case -11:
            case -20:
                KeyboardTheme.keyboardMode = KeyboardMode.TEXT;
                switchKeyboard(new ScalableKeyboard(this, R.xml.numeric_keys));
                break;
            case -13:
                KeyboardTheme.keyboardMode = KeyboardMode.TEXT;
                switchKeyboard(new ScalableKeyboard(this, R.xml.symbol_keys));
                break;
            case -16:
                KeyboardTheme.keyboardMode = KeyboardMode.PHONE;
                switchKeyboard(phoneKeyboard);
                break;
            case -15:
                KeyboardTheme.keyboardMode = KeyboardMode.PHONE_SYMBOLS;
                switchKeyboard(phoneSymbolKeyboard);

                break;
            case -12:
                MainThreadHandler.cancelAll();
                KeyboardTheme.keyboardMode = KeyboardMode.TEXT;
                if (inputVariation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS || inputVariation == InputType.TYPE_TEXT_VARIATION_FILTER)
                    switchKeyboard(emailKeyboard);
                else if (inputVariation == InputType.TYPE_TEXT_VARIATION_URI) switchKeyboard(urlKeyboard);
                else switchKeyboard(normalKeyboard);
                currentKeyboard.setShifted(shifted);
                break;
            case -17:
                KeyboardTheme.keyboardMode = KeyboardMode.TEXT;
                final EmojiKeyboardView emojiKeyboardView = (EmojiKeyboardView) this.getLayoutInflater().inflate(R.layout.emoji_keyboard_layout, null);
                ScalableKeyboard nk = new ScalableKeyboard(this, currentKeyboard.getLayoutId());
                this.setInputView(emojiKeyboardView.getView());
                currentKeyboard = nk;
                break;
            default:
                break;


        }

    }
}
