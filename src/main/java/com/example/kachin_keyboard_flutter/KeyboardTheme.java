/*
 * Holds the keyboard's global look and behaviour flags as mutable statics and maps them to
 * drawable resources. Callers set darkMode and theme first, and getDigitIcon and getSpaceIcon read
 * them at call time, so a change only shows once icons are fetched again.
 */
package com.example.kachin_keyboard_flutter;

import com.ahzaumarang.kachin_keyboard.R;
import com.example.kachin_keyboard_flutter.f.KeyboardMode;

public class KeyboardTheme {
    public static boolean darkMode = false;

    public static String theme = "STANDARD";

    public static Boolean soundOn = false;
    public static Boolean showCharacterPreview = true;

    public static KeyboardMode keyboardMode = KeyboardMode.TEXT;
    public static int orientation = 1;
    public static int emojiBatchSize = 100;

    /**
     * Returns the light or dark drawable for digits 0 to 9. Any other value falls through the
     * switch and yields the light ic_one default, so getDigitIcon(12) gives R.drawable.ic_one even
     * in dark mode.
     */
    public static int getDigitIcon(int digit){
        int icon = R.drawable.ic_one;
        switch (digit){
            case 0:
                icon = darkMode? R.drawable.ic_zero_white : R.drawable.ic_zero;
                break;
            case 1:
                if(darkMode){icon = R.drawable.ic_one_white;}
                break;
            case 2:
                icon = darkMode? R.drawable.ic_two_white : R.drawable.ic_two;
                break;
            case 3:
                icon = darkMode? R.drawable.ic_three_white : R.drawable.ic_three;
                break;
            case 4:
                icon = darkMode? R.drawable.ic_four_white : R.drawable.ic_four;
                break;
            case 5:
                icon = darkMode? R.drawable.ic_five_white : R.drawable.ic_five;
                break;
            case 6:
                icon = darkMode? R.drawable.ic_six_white : R.drawable.ic_six;
                break;
            case 7:
                icon = darkMode? R.drawable.ic_seven_white : R.drawable.ic_seven;
                break;
            case 8:
                icon = darkMode? R.drawable.ic_eight_white : R.drawable.ic_eight;
                break;
            case 9:
                icon = darkMode? R.drawable.ic_nine_white : R.drawable.ic_nine;
                break;
        }
        return icon;
    }

    /**
     * The two named themes pick their own space key whatever darkMode is. Any other theme uses
     * space_key in light mode and the TSAWMKA drawable in dark mode. theme must not be null, since
     * equals is called on it.
     */
    public static int getSpaceIcon(){
        int icon;

        if(theme.equals("TSAWMKA")){
            icon = R.drawable.space_key_tsawmka;
        }
        else if(theme.equals("MYU_TSAW_GASHA")){
            icon = R.drawable.space_key_mtg;
        }
        else icon = darkMode? R.drawable.space_key_tsawmka:R.drawable.space_key;

        return icon;
    }
}
