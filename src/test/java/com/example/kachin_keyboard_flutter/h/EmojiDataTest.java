/*
 * Tests the emoji data helpers with Robolectric. Recents are written to and read back from a file
 * through EmojiCache, and the emoji JSON is parsed into category groups. U+ notation is converted
 * to Java strings.
 */
package com.example.kachin_keyboard_flutter.h;

import com.example.kachin_keyboard_flutter.CacheConfig;
import com.example.kachin_keyboard_flutter.f.Emoji;
import com.example.kachin_keyboard_flutter.f.EmojiGroup;
import com.example.kachin_keyboard_flutter.lfu.LfuCache;
import com.fasterxml.jackson.core.type.TypeReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EmojiDataTest {

    static List<String> entries(LfuCache<String, Emoji> cache) {
        return cache.entries().stream().map(e -> e.getValue().getUnicode() + "x" + e.getFrequency()).collect(Collectors.toList());
    }

    @Test
    public void cacheFileRoundTrip() throws IOException {
        // Loading settings sets SettingsStore.filesDir, which the cache file path below needs.
        SettingsStore.loadSettings(RuntimeEnvironment.getApplication());
        File file = new File(SettingsStore.filesDir, CacheConfig.cacheFileName);
        LfuCache<String, Emoji> cache = new LfuCache<>(CacheConfig.cacheSize);
        for (Emoji emoji : DefaultEmojis.getDefaultEmojis().subList(0, 3)) cache.put(emoji.getUnicode(), emoji);
        // The get raises U+1F604 to frequency 2, while the other two stay at 1.
        cache.get("U+1F604");
        EmojiCache.write(cache, file);
        LfuCache<String, Emoji> back = EmojiCache.read(new TypeReference<LfuCache<String, Emoji>>() {}, file);
        // Entries come back least used first. Read back, they match the written cache in order and
        // frequency.
        assertEquals(List.of("U+1F61Cx1", "U+1F634x1", "U+1F604x2"), entries(back));
        assertEquals(entries(cache), entries(back));

        try (FileWriter writer = new FileWriter(file)) {
            // A truncated JSON array, so read must return null rather than throw.
            writer.write("[{");
        }
        assertNull(EmojiCache.read(new TypeReference<List<LfuCache.Entry<String, Emoji>>>() {}, file));
    }

    @Test
    public void parsesOneGroupPerCategoryInFileOrder() throws IOException {
        // Categories are given as B before A, and the result must keep that order. Fields other
        // than unicode may appear or be missing.
        String json = "{\"B\": [{\"unicode\": \"U+1F600\", \"unicode_alt\": \"x\", \"name\": \"grinning\", \"skin\": 1}],"
                + " \"A\": [{\"name\": \"flag\", \"unicode\": \"U+1F1FA U+1F1F8\"}, {\"unicode\": \"U+263A\"}]}";
        List<EmojiGroup> groups = new EmojiListParser(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8))).parse();
        assertEquals(List.of("B", "A"), groups.stream().map(EmojiGroup::getCategory).collect(Collectors.toList()));
        assertEquals("U+1F600", groups.get(0).getEmojis().get(0).getUnicode());
        assertEquals(List.of("U+1F1FA U+1F1F8", "U+263A"),
                groups.get(1).getEmojis().stream().map(Emoji::getUnicode).collect(Collectors.toList()));
    }

    @Test
    public void codePoints() {
        assertEquals("\uD83D\uDE00", EmojiUtils.toCodePoints("U+1F600"));
        assertEquals("\u263A", EmojiUtils.toCodePoints("U+263A"));
        // Space-separated code points are joined, each becoming a surrogate pair when above
        // U+FFFF.
        assertEquals("\uD83C\uDDFA\uD83C\uDDF8", EmojiUtils.toCodePoints("U+1F1FA U+1F1F8"));
    }
}
