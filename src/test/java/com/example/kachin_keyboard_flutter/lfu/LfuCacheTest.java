/*
 * Unit tests of LfuCache: a full cache evicts the oldest entry among the least used. values lists
 * most used first, newest first within a frequency, and entries runs the other way. fromEntries
 * rebuilds the same order.
 */
package com.example.kachin_keyboard_flutter.lfu;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

public class LfuCacheTest {

    static List<String> keys(LfuCache<String, String> cache) {
        return cache.entries().stream().map(e -> e.getKey() + e.getFrequency()).collect(Collectors.toList());
    }

    @Test
    public void evictsTheOldestOfTheLeastUsed() {
        LfuCache<String, String> cache = new LfuCache<>(3);
        cache.put("a", "A");
        cache.put("b", "B");
        cache.put("c", "C");
        cache.get("a");
        cache.put("b", "B2"); // an update counts as a use and evicts nothing
        // Frequencies are now a 2, b 2 and c 1, so adding d evicts c.
        cache.put("d", "D");
        assertNull(cache.get("c"));
        // B2 comes before A because b was used more recently at the same frequency.
        assertEquals(List.of("B2", "A", "D"), cache.values());
        // d is the only entry at frequency 1, so e evicts it.
        cache.put("e", "E");
        assertNull(cache.get("d"));
        assertEquals("A", cache.get("a"));
    }

    @Test
    public void valuesRunMostUsedAndNewestFirstAndEntriesTheOtherWay() {
        LfuCache<String, String> cache = new LfuCache<>(10);
        for (String key : new String[]{"a", "b", "c", "d"}) cache.put(key, key.toUpperCase());
        cache.get("a");
        cache.get("a"); // a: 3
        cache.get("c"); // c: 2, its bucket goes between 1 and 3
        assertEquals(List.of("A", "C", "D", "B"), cache.values());
        // entries runs from least used and oldest, with frequencies appended to the keys.
        assertEquals(List.of("b1", "d1", "c2", "a3"), keys(cache));
    }

    @Test
    public void fromEntriesRebuildsTheSameOrder() {
        LfuCache<String, String> cache = new LfuCache<>(3);
        for (String key : new String[]{"a", "b", "c"}) cache.put(key, key.toUpperCase());
        cache.get("b");
        LfuCache<String, String> copy = LfuCache.fromEntries(cache.entries(), 3);
        assertEquals(cache.values(), copy.values());
        assertEquals(keys(cache), keys(copy));
        copy.put("d", "D");
        // In the copy, a and c share frequency 1 and a is older, so adding d evicts a. D then
        // comes before C as the newer one.
        assertNull(copy.get("a"));
        assertEquals(List.of("B", "D", "C"), copy.values());
    }
}
