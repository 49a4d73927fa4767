/*
 * Keeps keyboard settings in a properties file in the app's files directory. loadSettings also
 * records that directory in the static filesDir, which EmojiCache needs, so it must run first.
 * Each save reloads the whole file, sets one key and rewrites the file, so other keys already
 * stored are kept.
 */
package com.example.kachin_keyboard_flutter.h;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

public class SettingsStore {
    private static String fileName = "setting.properties";
    public static String filesDir = "";

    public static Properties loadSettings(Context context) {
        Properties properties = new Properties();
        File directory = context.getFilesDir();
        filesDir = directory.getPath();
        File settingFile = new File(directory, fileName);
        BufferedReader reader = null;
        try {
            // createNewFile makes an empty file if none exists, so a first load returns empty
            // Properties instead of failing to open.
            settingFile.createNewFile();
            reader = new BufferedReader ( new FileReader( settingFile ) );
            properties.load(reader);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties;
    }

    public static void saveSetting(Context context, String key, String value) {
        Properties properties = new Properties();
        File directory = context.getFilesDir();
        File settingFile = new File(directory, fileName);
        BufferedReader reader = null;
        FileWriter writer = null;
        try {
            settingFile.createNewFile();
            reader = new BufferedReader ( new FileReader( settingFile ) );
            properties.load(reader);
            // Both branches store the value; an existing key is replaced.
            if(properties.containsKey(key))
                properties.setProperty(key, value);
            else
                properties.put(key, value);
            // Opened only after loading, because FileWriter truncates the file; opening it earlier
            // would lose the stored keys.
            writer = new FileWriter(settingFile);
            properties.store(writer, "save keyboard setting");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(reader != null)
                    reader.close();
                if(writer != null) {
                    writer.flush();
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
