/*
 * A Runnable that resends one key code through the input method every 50 ms. It reposts itself on
 * the given handler until the view is no longer pressed.
 */
package com.example.kachin_keyboard_flutter.input;

import android.os.Handler;
import android.view.View;

import com.example.kachin_keyboard_flutter.KKInputMethod;

/**
 * Sends the key again every REPEAT_DELAY ms for as long as the view stays pressed.
 */
public class KeyRepeater implements Runnable {
    private static final int REPEAT_DELAY = 50;
    private final KKInputMethod inputMethod;
    private final int keyCode;
    private final Handler handler;
    private final View view;

    public KeyRepeater(KKInputMethod inputMethod, int keyCode, Handler handler, View view) {
        this.inputMethod = inputMethod;
        this.keyCode = keyCode;
        this.handler = handler;
        this.view = view;
    }

    @Override
    public void run() {
        // The pressed check comes before the send, so nothing is sent after the view is released.
        // Skipping the repost is what ends the loop.
        if (!view.isPressed()) return;
        inputMethod.sendKeyPress(keyCode);
        handler.postDelayed(this, REPEAT_DELAY);
    }
}
