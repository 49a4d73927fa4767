/*
 * Bridges the Flutter settings screen to native storage through one MethodChannel. Dart calls
 * arrive by method name. The setters write string values through SettingsStore and reply
 * "success". getSettings reads the stored Properties back and turns them into a map that Dart can
 * decode.
 */
package com.example.kachin_keyboard_flutter;

import com.example.kachin_keyboard_flutter.h.SettingsStore;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MainActivity extends FlutterActivity {
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);

        // The channel name must match the one used on the Dart side, or calls never reach this
        // handler.
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "kachin_keyboard.settings.example/settings")
                .setMethodCallHandler((call, result) -> {
                    switch(call.method){
                        case "setTheme":
                            SettingsStore.saveSetting(this.getContext(),"THEME",(String)call.argument("arg"));
                            break;
                        // Keys missing from the stored Properties are left out of the map rather
                        // than given defaults. Boolean flags are compared to "true" ignoring case,
                        // so "TRUE" gives true and any other text gives false.
                        case "getSettings":
                            Properties settings = SettingsStore.loadSettings(this.getContext());

                            Map<String,Object> settingsMap = new HashMap<>();

                            String soundSetting = settings.getProperty("SOUND_ON");
                            if(soundSetting!= null) settingsMap.put("SOUND_ON",soundSetting.toLowerCase().equals("true"));

                            String previewSetting = settings.getProperty("SHOW_CHARACTER_PREVIEW");
                            if(previewSetting!= null) settingsMap.put("SHOW_CHARACTER_PREVIEW",previewSetting.toLowerCase().equals("true"));

                            String theme = settings.getProperty("THEME");
                            if(theme!=null) settingsMap.put("THEME",theme);

                            result.success(settingsMap);
                            // Returns instead of breaking, because a channel call may be answered
                            // only once and the shared success reply below would be a second
                            // answer.
                            return;
                        case "toggleClickSound":
                            // The Dart side must pass a non-null boolean "arg". A null fails when
                            // it is unboxed for Boolean.toString, before anything is saved.
                            SettingsStore.saveSetting(this.getContext(), "SOUND_ON",Boolean.toString((Boolean) call.argument("arg")));
                            break;
                        case "toggleCharacterPreview":
                            SettingsStore.saveSetting(this.getContext(), "SHOW_CHARACTER_PREVIEW",Boolean.toString((Boolean) call.argument("arg")));
                            break;
                        default:
                            result.notImplemented();
                            return;
                    }
                    result.success("success");
                });
    }
}
