/*
 * Draws every key of the attached keyboard itself on top of what KeyboardView paints, choosing a
 * layered drawable and a colour palette per key. onDraw first recomputes the vertical insets from
 * the orientation in KeyboardTheme, then walks the keys. Action and layout-switching keys are
 * matched on their first code and drawn from their own drawables. The space key and ordinary keys
 * get a background layer plus either a tinted icon or a centred text label. Colours depend on
 * static state in KKInputMethod (shift count, shift flag, editor action) and on
 * KeyboardTheme.keyboardMode, so the view shows a change only when it is redrawn.
 */
package com.example.kachin_keyboard_flutter;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

import com.ahzaumarang.kachin_keyboard.R;
import com.example.kachin_keyboard_flutter.f.KeyboardMode;
import com.example.kachin_keyboard_flutter.f.Palette;
import com.example.kachin_keyboard_flutter.f.Themes;
import com.example.kachin_keyboard_flutter.h.KeyFeedback;

import java.util.Arrays;
import java.util.List;

public class CustomKeyboardView extends KeyboardView {

    /**
     * The horizontal inset is fixed in the constructor; the vertical and bottom insets are set at
     * the start of each onDraw because they depend on the current orientation.
     */
    int horizontalInset;
    int verticalInset;
    int bottomInset;
    Context context;
    Resources resources;

    public CustomKeyboardView(Context context, AttributeSet attrs) {

        super(context, attrs);
       this.context=context;

         horizontalInset = KeyFeedback.dpToPx(context,3);
         resources = context.getResources();

    }


    /**
     * Stretches the drawable to the key's rectangle in keyboard coordinates, so every layer's
     * insets are measured from the key edges.
     */
    private void drawKeyDrawable(Drawable drawable, Canvas canvas, Keyboard.Key key) {
        drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        drawable.draw(canvas);
    }

    /**
     * Loads a layer-list drawable, tints its border layer with a fixed colour and insets its first
     * two layers. Layer 0 gets an extra 20 px at the top and bottomInset at the bottom, while
     * layer 1 is inset by verticalInset at top and bottom, so the two layers are offset
     * vertically. It reads verticalInset and bottomInset, so it must only be called after onDraw
     * has set them.
     */
    private LayerDrawable createKeyLayer(int res){

        LayerDrawable keyLayer = (LayerDrawable) resources.getDrawable(res);
        keyLayer.findDrawableByLayerId(R.id.border_color).setColorFilter(436207616, PorterDuff.Mode.SRC);
        keyLayer.setLayerInset(0, horizontalInset, verticalInset + 20, horizontalInset, bottomInset);
        keyLayer.setLayerInset(1, horizontalInset, verticalInset, horizontalInset, verticalInset);
        return keyLayer;
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Landscape uses smaller insets (2 and 1 dp) than portrait (4 and 3 dp); both are set
        // before any createKeyLayer call below.
        verticalInset = KeyFeedback.dpToPx(context, KeyboardTheme.orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 4);
        bottomInset = KeyFeedback.dpToPx(context, KeyboardTheme.orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 3);
        Paint p = new Paint();

        p.setTextAlign(Paint.Align.CENTER);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);


        // The size is multiplied by the display's scaledDensity, so 22 here means 22 sp.
        p.setTextSize(22 * displayMetrics.scaledDensity);
        p.setColor(Themes.defaultPalette().textColor);
        p.setAntiAlias(true);

        // This returns after the base class has drawn, so without a keyboard nothing custom is
        // painted.
        if(getKeyboard() == null) return;

        List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {


            // Special keys default to the suggestion palette; shift and search override it, and a
            // pressed key switches to the secondary palette further down.
            Palette palette = Themes.suggestionPalette();
            LayerDrawable keyLayer = null;
            // Keys are matched on their first code only, and the first matching branch wins.
            if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                keyLayer = createKeyLayer(R.drawable.shift_key);
                // The shift palette follows shiftPressCount (0, 1 or 2 as kept by KKInputMethod),
                // so each shift state can be drawn differently.
                palette = Themes.paletteForMode(KKInputMethod.shiftPressCount);
            }else if (key.codes[0] == Keyboard.KEYCODE_DONE) {

               // The enter key's drawable follows the editor action stored by
               // KKInputMethod.onStartInput; any action other than search, next, done or go falls
               // back to enter_key.
               if(KKInputMethod.imeAction == EditorInfo.IME_ACTION_SEARCH){
                   keyLayer = createKeyLayer(R.drawable.search_key);
                   palette = Themes.accentPalette();
               }else {

                   if (KKInputMethod.imeAction == EditorInfo.IME_ACTION_NEXT) {
                       keyLayer = createKeyLayer(R.drawable.next_key);
                   } else if (KKInputMethod.imeAction == EditorInfo.IME_ACTION_DONE) {
                       keyLayer = createKeyLayer(R.drawable.done_key);
                   } else if (KKInputMethod.imeAction == EditorInfo.IME_ACTION_GO) {
                       keyLayer = createKeyLayer(R.drawable.go_key);
                   } else {
                       keyLayer = createKeyLayer(R.drawable.enter_key);
                   }
               }
            }else if (key.codes[0] == -11) {
                keyLayer = createKeyLayer(R.drawable.numeric_key);
            }else if (key.codes[0] == -18) {
                keyLayer = createKeyLayer(R.drawable.globe_key);
            } else if (key.codes[0] == -17) {
                keyLayer = createKeyLayer(R.drawable.smiley_key);
            } else if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                keyLayer = createKeyLayer(R.drawable.backspace_key);
            }else if (key.codes[0] == -12) {
                keyLayer = createKeyLayer(R.drawable.abc_key);
            }else if (key.codes[0] == -13) {
                keyLayer = createKeyLayer(R.drawable.symbols_1_key);
            } else if (key.codes[0] == -20) {
                keyLayer = createKeyLayer(R.drawable.symbols_2_key);
            } else if (key.codes[0] == 32) {

                // Space is drawn here and skips the shared code at the end of the loop. A pressed
                // key uses the secondary palette; otherwise the phone layouts use the suggestion
                // palette and all other modes use the default one.
                Palette keyPalette = Themes.defaultPalette();
                if(key.pressed) keyPalette = Themes.secondaryPalette();
                else if (KeyboardTheme.keyboardMode == KeyboardMode.PHONE|| KeyboardTheme.keyboardMode == KeyboardMode.PHONE_SYMBOLS)
                    keyPalette = Themes.suggestionPalette();

                LayerDrawable spaceKey = createKeyLayer(KeyboardTheme.getSpaceIcon());
                spaceKey.findDrawableByLayerId(R.id.bg_color).setColorFilter(keyPalette.keyColor, PorterDuff.Mode.SRC);
                drawKeyDrawable(spaceKey, canvas, key);
                continue;
            }else {

                Palette keyPalette = Themes.defaultPalette();
                if(key.pressed) keyPalette = Themes.secondaryPalette();
                LayerDrawable normalKey;

                // In the two phone modes, a key with an icon is drawn as number_key with its
                // text_color layer replaced by a tinted icon.
                if(KeyboardTheme.keyboardMode == KeyboardMode.PHONE|| KeyboardTheme.keyboardMode == KeyboardMode.PHONE_SYMBOLS) {


                    if(!key.pressed) {
                        // When not pressed, these codes use the suggestion palette; in
                        // PHONE_SYMBOLS, code 44 only qualifies when its label is a comma.
                        if (KeyboardTheme.keyboardMode == KeyboardMode.PHONE && Arrays.asList(42, 44, -15, -16).contains(key.codes[0])) keyPalette = Themes.suggestionPalette();
                        else if (KeyboardTheme.keyboardMode == KeyboardMode.PHONE_SYMBOLS && (Arrays.asList(-15, -16).contains(key.codes[0]) || key.codes[0] == 44 && key.label.toString().equals(","))) keyPalette = Themes.suggestionPalette();
                    }

                    if (key.icon != null) {
                        Drawable icon = resources.getDrawable(R.drawable.number_key);

                        // Digit codes 48 to 57 pick the icon by digit value, so code 53 gives
                        // getDigitIcon(5). Codes other than digits, -15 and -16 keep the
                        // number_key drawable as their icon.
                        if(key.codes[0]>=48 && key.codes[0]<=57){

                            icon = resources.getDrawable(KeyboardTheme.getDigitIcon(key.codes[0] - 48));

                        }else if(key.codes[0]==-15){
                            icon = resources.getDrawable(R.drawable.ic_phone_symbols);
                        }else if(key.codes[0]==-16){
                            icon = resources.getDrawable(R.drawable.ic_123_text);
                        }

                        // SRC_ATOP recolours only the icon's opaque pixels and keeps its shape.
                        icon.setColorFilter(keyPalette.textColor, PorterDuff.Mode.SRC_ATOP);

                        normalKey = createKeyLayer(R.drawable.number_key);
                        normalKey.findDrawableByLayerId(R.id.bg_color).setColorFilter(keyPalette.keyColor, PorterDuff.Mode.SRC);
                        normalKey.setDrawableByLayerId(R.id.text_color, icon);
                        drawKeyDrawable(normalKey, canvas, key);
                        continue;
                    }
                }

                normalKey = createKeyLayer(R.drawable.normal);
                normalKey.findDrawableByLayerId(R.id.bg_color).setColorFilter(keyPalette.keyColor, PorterDuff.Mode.SRC);
                drawKeyDrawable(normalKey, canvas, key);

                // Keys without a label get only their background.
                if(key.label!=null){

                String label = key.label.toString();
                // Each label starts at the default size, whatever the key before it set.
                p.setTextSize(22 * displayMetrics.scaledDensity);

                // Code 64 uses 18 sp. Codes -22 and -23 switch to the default typeface at 14 sp,
                // and that typeface stays on the Paint for the labels drawn after them in this
                // pass.
                if(key.codes[0]==64) p.setTextSize(18 * displayMetrics.scaledDensity);
                else if(key.codes[0]==-22 ||key.codes[0]==-23) {
                    Typeface font = Typeface.defaultFromStyle(Typeface.NORMAL);
                    p.setTypeface(font);
                    p.setTextSize(14 * displayMetrics.scaledDensity);
                }else if(key.label.toString().equals("Pause(,)") || key.label.toString().equals("Wait(;)")) p.setTextSize(14 * displayMetrics.scaledDensity);
                else if(KeyboardTheme.keyboardMode == KeyboardMode.PHONE_SYMBOLS) p.setTextSize(20 * displayMetrics.scaledDensity);
                else if (KeyboardTheme.keyboardMode == KeyboardMode.TEXT) {
                    // In TEXT mode the label's case follows the shift flag, so the same key shows
                    // "A" when shifted and "a" otherwise.
                    if (KKInputMethod.shifted) {
                        label = label.toUpperCase();
                    } else {
                        label = label.toLowerCase();
                    }
                }
                Rect textRect = new Rect(key.x, key.y, key.x + key.width, key.y + key.height);
                Paint.FontMetricsInt fm = p.getFontMetricsInt();
                // Places the baseline so the font box is centred in the key. For a key from y 0 to
                // 100 with fm.top -60 and fm.bottom 16, yPos = (100 + 0 - 16 + 60) / 2 = 72, so
                // the text spans 12 to 88 around the centre at 50.
                int yPos = (textRect.bottom + textRect.top - fm.bottom - fm.top)/2;
                canvas.drawText(label, textRect.centerX(), yPos, p);}
                  // Ordinary keys finish here, so the code after this branch only handles keys
                  // that set keyLayer.
                  continue;


            }

            if(keyLayer==null)continue;
            Palette keyPalette = palette;
            if(key.pressed)keyPalette = Themes.secondaryPalette();
            // bg_color takes the palette's key colour and text_color its text colour; a pressed
            // key has already been switched to the secondary palette.
            keyLayer.findDrawableByLayerId(R.id.bg_color).setColorFilter(keyPalette.keyColor, PorterDuff.Mode.SRC);
            keyLayer.findDrawableByLayerId(R.id.text_color).setColorFilter(keyPalette.textColor, PorterDuff.Mode.SRC_ATOP);
            drawKeyDrawable(keyLayer, canvas, key);




        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
}
