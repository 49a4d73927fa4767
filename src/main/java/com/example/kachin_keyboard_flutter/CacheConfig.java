/*
 * Mutable static values for the long-press delay, the cache file name and the cache size.
 */
package com.example.kachin_keyboard_flutter;

public class CacheConfig {
    public static int longPressDelay = 100;
    public static String cacheFileName = "lfuCache.json";
    public static int cacheSize = 28;
}
