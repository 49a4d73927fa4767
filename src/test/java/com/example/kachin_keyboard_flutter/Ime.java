package com.example.kachin_keyboard_flutter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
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
        field.getViewRootImpl().windowFocusChanged(true);
        service = Robolectric.buildService(KKInputMethod.class).get();
        attachOwnContext();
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

    /** Restarts input on the same field, as a field does when its content changes. */
    public void restart() {
        EditorInfo info = new EditorInfo();
        ((InputMethod) service.onCreateInputMethodInterface()).restartInput(field.onCreateInputConnection(info), info);
        idle();
    }

    /** Changes the device's configuration and tells the service, as Android does on a rotation. */
    public void configure(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        attachOwnContext();
        service.onConfigurationChanged(service.getResources().getConfiguration());
        idle();
    }

    /** Gives the service a context of its own, as on a device, where its views' context is the service. */
    private void attachOwnContext() {
        ContextWrapper app = RuntimeEnvironment.getApplication();
        Context base = app.getBaseContext().createConfigurationContext(app.getResources().getConfiguration());
        ReflectionHelpers.callInstanceMethod(base, "setOuterContext", ClassParameter.from(Context.class, service));
        ReflectionHelpers.setField(ContextWrapper.class, service, "mBase", base);
    }

    public int layout() {
        return ((ScalableKeyboard) keyboardView().getKeyboard()).getLayoutId();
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
            touch(code, MotionEvent.ACTION_DOWN);
            touch(code, MotionEvent.ACTION_UP);
        }
    }

    public void down(int code) {
        touch(code, MotionEvent.ACTION_DOWN);
    }

    private void touch(int code, int action) {
        CustomKeyboardView view = keyboardView();
        Keyboard.Key key = key(code);
        float x = view.getPaddingLeft() + key.x + key.width / 2f, y = view.getPaddingTop() + key.y + key.height / 2f;
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        idle();
    }

    /** Draws the keyboard view as the screen would and cuts out the key. */
    public Bitmap keyImage(int code) {
        CustomKeyboardView view = keyboardView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        Keyboard.Key key = key(code);
        return Bitmap.createBitmap(bitmap, view.getPaddingLeft() + key.x, view.getPaddingTop() + key.y, key.width, key.height);
    }

    /** The colour near the top of the key, above its label. */
    public int keyColor(int code) {
        Bitmap image = keyImage(code);
        return image.getPixel(image.getWidth() / 2, Math.round(7 * service.getResources().getDisplayMetrics().density));
    }

    public String text() {
        return field.getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
