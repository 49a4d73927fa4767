package com.example.kachin_keyboard_flutter.f;

/**
 * Palette specifies colors applied to key label and key button.
 */
public class Palette {
    /**
     * Packed ARGB color ints, as Android draws them. Negative literals mean the top (alpha) byte
     * is 0x80 or higher.
     */
    public int textColor;
    public int keyColor;

    /**
     * Package-private, so palettes can only be built inside this package, such as by Themes.
     */
    Palette(){}
}
