/*
 * Enumerates four keyboard modes: text, phone, phone symbols and number.
 */
package com.example.kachin_keyboard_flutter.f;

public enum KeyboardMode {
    TEXT, PHONE, PHONE_SYMBOLS, NUMBER;
}
