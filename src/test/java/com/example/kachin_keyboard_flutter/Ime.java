package com.example.kachin_keyboard_flutter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.ahzaumarang.kachin_keyboard.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part: starts KKInputMethod as Android does, on a real text field, and touches
 * its keys.
 */
public class Ime {
    public final KKInputMethod service;
    public final EditText field;

    public Ime(int inputType, int imeOptions) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        field = new EditText(activity);
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        activity.setContentView(field);
        field.requestFocus();
        service = Robolectric.buildService(KKInputMethod.class).get();
        ContextWrapper app = RuntimeEnvironment.getApplication();
        Context base = app.getBaseContext().createConfigurationContext(app.getResources().getConfiguration());
        ReflectionHelpers.callInstanceMethod(base, "setOuterContext", ClassParameter.from(Context.class, service));
        ReflectionHelpers.setField(ContextWrapper.class, service, "mBase", base);
        service.onCreate();
        start();
        Object window = ReflectionHelpers.getField(service, "mWindow");
        ReflectionHelpers.callInstanceMethod(window, "setToken", ClassParameter.from(IBinder.class, new Binder()));
        service.showWindow(true);
        idle();
    }

    /** Starts input on the field again, as when it gets the focus anew. */
    public void start() {
        EditorInfo info = new EditorInfo();
        ((InputMethod) service.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(info), info);
        idle();
    }

    public View view(int id) {
        return service.getWindow().getWindow().getDecorView().findViewById(id);
    }

    public CustomKeyboardView keyboardView() {
        return (CustomKeyboardView) view(R.id.keyboard);
    }

    public Keyboard.Key key(int code) {
        for (Keyboard.Key key : keyboardView().getKeyboard().getKeys()) if (key.codes[0] == code) return key;
        throw new AssertionError("no key " + code);
    }

    /** Touches the key down and up in the middle, as a finger does. */
    public void press(int... codes) {
        for (int code : codes) {
            CustomKeyboardView view = keyboardView();
            Keyboard.Key key = key(code);
            float x = view.getPaddingLeft() + key.x + key.width / 2f, y = view.getPaddingTop() + key.y + key.height / 2f;
            long t = android.os.SystemClock.uptimeMillis();
            view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
            idle();
        }
    }

    public String text() {
        return field.getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
