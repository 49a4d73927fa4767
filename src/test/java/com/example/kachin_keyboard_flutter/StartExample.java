package com.example.kachin_keyboard_flutter;

import android.text.InputType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import io.flutter.plugin.common.MethodChannel;

/**
 * The README's start command: Robolectric stands in for Android. Starts the keyboard on a text
 * field, touches the key codes given in -Dkeys, prints the field's text, then starts MainActivity
 * and sends getSettings over the settings channel, as the Dart screen does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() {
        Ime ime = new Ime(InputType.TYPE_CLASS_TEXT, 0);
        for (String code : System.getProperty("keys", "104,105").split(",")) ime.press(Integer.parseInt(code.trim()));
        System.out.println("Text field: " + ime.text());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        new MethodChannel(activity.getFlutterEngine().getDartExecutor().getBinaryMessenger(),
                "kachin_keyboard.settings.example/settings").invokeMethod("getSettings", null, new MethodChannel.Result() {
            public void success(Object result) {
                System.out.println("getSettings: " + result);
            }

            public void notImplemented() {
                System.out.println("getSettings: not implemented");
            }
        });
    }
}
