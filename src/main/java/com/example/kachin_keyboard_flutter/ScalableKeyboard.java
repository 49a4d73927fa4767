/*
 * Extends the platform Keyboard so its key rows can be resized at run time and its reported height
 * follows the global keyboard mode rather than the layout.
 */
package com.example.kachin_keyboard_flutter;

import android.content.Context;
import android.inputmethodservice.Keyboard;

import com.example.kachin_keyboard_flutter.f.KeyboardMode;
import com.example.kachin_keyboard_flutter.h.KeyFeedback;

public class ScalableKeyboard extends Keyboard {
    private int layoutId;
    Context context;

    public ScalableKeyboard(Context context, int layoutId) {
        super(context, layoutId);
        this.layoutId = layoutId;
        this.context = context;
    }

    /**
     * Each key's row index is worked out as round(y / old height) before the height is
     * overwritten. For example, y=300 with height 150 is row 2 and becomes y=360 at a new height
     * of 180.
     */
    public void scaleHeight(double scale){
        int keyHeight = (int) (scale * KeyFeedback.dpToPx(context,50));

        for(Keyboard.Key key: getKeys()){
            // keep each key on its row while applying the new height
            key.y =  Math.round((float) key.y/key.height) * keyHeight;
            key.height = keyHeight;
        }
        setKeyHeight(keyHeight);

        getNearestKeys(0,0);

    }

    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public int getHeight() {
        if (KeyboardTheme.keyboardMode == KeyboardMode.PHONE
                ||KeyboardTheme.keyboardMode == KeyboardMode.PHONE_SYMBOLS
                || KeyboardTheme.keyboardMode == KeyboardMode.NUMBER
        ){
            return getKeyHeight() * 4 ;
        }
        return getKeyHeight() * 5 ;
    }

    @Override
    public int getVerticalGap() {
        return super.getVerticalGap();
    }
}
