/*
 * Chooses key, text, background and icon colours from two static settings in KeyboardTheme, the
 * theme name and the darkMode flag, which are read afresh on every call. Each palette method
 * returns a new Palette, so callers may change it freely. The named themes "TSAWMKA" and
 * "MYU_TSAW_GASHA" get fixed colours that ignore darkMode. Any other name falls to a default
 * scheme that switches on darkMode. KeyboardTheme.theme must be non-null because equals is called
 * on it.
 */
package com.example.kachin_keyboard_flutter.f;

import android.graphics.Color;

import com.example.kachin_keyboard_flutter.KeyboardTheme;

public class Themes {

    /**
     * In the default scheme the key colour equals backgroundColor() in both modes, either the same
     * dark literal or white, so keys blend with the background there.
     */
    public static Palette defaultPalette(){
        Palette palette = new Palette();
        if (KeyboardTheme.theme.equals("TSAWMKA")) {
            palette.keyColor = (-1086245);
            palette.textColor = Color.WHITE;
        } else if (KeyboardTheme.theme.equals("MYU_TSAW_GASHA")) {
            palette.keyColor = (-13852598);
            palette.textColor = Color.WHITE;
        } else {
            palette.keyColor = KeyboardTheme.darkMode ? (-13092808) : Color.WHITE;
            palette.textColor = KeyboardTheme.darkMode ? Color.WHITE : Color.BLACK;
        }
        return palette;
    }

    /**
     * Keyed on darkMode alone, so the named themes share the default scheme's background.
     */
    public static int backgroundColor(){
        if(KeyboardTheme.darkMode){
            return (-13092808);
        }
        return Color.WHITE;
    }

    /**
     * Text is white for every theme and darkMode is not read; paletteForMode reuses these key
     * colours as the accent in modes 1 and 2.
     */
    public static Palette accentPalette(){
        Palette palette = new Palette();
        if (KeyboardTheme.theme.equals("TSAWMKA")) {
            palette.keyColor = (-14042658);
        } else if (KeyboardTheme.theme.equals("MYU_TSAW_GASHA")) {
            palette.keyColor = (-2076095);
        } else {
            palette.keyColor = (-12478467);
        }
        palette.textColor = Color.WHITE;
        return palette;
    }

    public static Palette secondaryPalette(){
        Palette palette = new Palette();
        if (KeyboardTheme.theme.equals("TSAWMKA")) {
            palette.keyColor = (-1943838);
            palette.textColor = Color.WHITE;
        } else if (KeyboardTheme.theme.equals("MYU_TSAW_GASHA")) {
            palette.keyColor = (-13721006);
            palette.textColor = Color.WHITE;
        } else {
            palette.keyColor = KeyboardTheme.darkMode ? (-7039852) : (-4737097);
            palette.textColor = KeyboardTheme.darkMode ? Color.WHITE : Color.BLACK;
        }
        return palette;
    }

    public static int iconColor(){
        if(KeyboardTheme.darkMode){
            return (-16250872);
        }
        return (-2565928);
    }

    /**
     * Gives the same colours as paletteForMode with any mode other than 1 or 2, for every theme.
     */
    public static Palette suggestionPalette(){
        Palette palette = new Palette();
        if (KeyboardTheme.theme.equals("TSAWMKA")) {
            palette.keyColor = (-1071909);
            palette.textColor = Color.WHITE;
        } else if (KeyboardTheme.theme.equals("MYU_TSAW_GASHA")) {
            palette.keyColor = (-11490700);
            palette.textColor = Color.WHITE;
        } else {
            palette.keyColor = KeyboardTheme.darkMode ? (-14277082) : (-1381394);
            palette.textColor = KeyboardTheme.darkMode ? Color.WHITE : (-12434878);
        }
        return palette;
    }

    /**
     * Mode 1 gives accent-coloured text on the suggestion key colour, mode 2 gives white text on
     * the accent colour, and any other value gives the suggestion pairing; for example, TSAWMKA
     * with mode 2 gives white on -14042658, which is accentPalette's TSAWMKA key. A null mode
     * throws NullPointerException when the switch unboxes it.
     */
    public static Palette paletteForMode(Integer mode) {
        int textColor, keyColor;
        Palette palette = new Palette();
        if (KeyboardTheme.theme.equals("TSAWMKA")) {
            switch (mode) {
                case 1:
                    textColor = (-14042658);
                    keyColor = (-1071909);
                    break;
                case 2:
                    textColor = Color.WHITE;
                    keyColor = (-14042658);
                    break;
                default:
                    textColor = Color.WHITE;
                    keyColor = (-1071909);
            }
        } else if (KeyboardTheme.theme.equals("MYU_TSAW_GASHA")) {
            switch (mode) {
                case 1:
                    textColor = (-2076095);
                    keyColor = (-11490700);
                    break;
                case 2:
                    textColor = Color.WHITE;
                    keyColor = (-2076095);
                    break;
                default:
                    textColor = Color.WHITE;
                    keyColor = (-11490700);
            }
        } else {
            switch (mode) {
                case 1:
                    textColor = accentPalette().keyColor;
                    keyColor = KeyboardTheme.darkMode ? (-14277082) : (-1381394);
                    break;
                case 2:
                    textColor = Color.WHITE;
                    keyColor = (-12478467);
                    break;
                default:
                    textColor = KeyboardTheme.darkMode ? Color.WHITE : (-12434878);
                    keyColor = KeyboardTheme.darkMode ? (-14277082) : (-1381394);
            }
        }
        palette.keyColor = keyColor;
        palette.textColor = textColor;
        return palette;
    }
}
