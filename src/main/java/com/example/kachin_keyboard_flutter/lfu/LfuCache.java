/*
 * A least-frequently-used cache whose state sits in fields Jackson can serialize. dataNodeMap
 * finds a key's CacheNode, frequencyNodeMap finds the FrequencyNode for one access count, and
 * frequencyLinkedList orders those groups with the lowest count at its head. Each hit moves a node
 * up one group, and eviction takes the oldest node of the lowest group. entries() and fromEntries
 * round-trip the contents through a flat list.
 */
package com.example.kachin_keyboard_flutter.lfu;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LfuCache<K, V> {
    @JsonProperty("frequencyNodeMap")
    HashMap<Integer, FrequencyNode<K, V>> frequencyNodeMap;
    @JsonProperty("dataNodeMap")
    HashMap<K, CacheNode<K, V>> dataNodeMap;
    @JsonProperty("frequencyLinkedList")
    NodeList<FrequencyNode<K, V>> frequencyLinkedList;
    @JsonProperty("maxSize")
    int maxSize;
    @JsonProperty("currentSize")
    int currentSize = 0;

    @JsonCreator
    public LfuCache(@JsonProperty("maxSize") int maxSize) {
        this();
        this.maxSize = maxSize;
    }

    @JsonCreator
    public LfuCache() {
        frequencyNodeMap = new HashMap<>();
        dataNodeMap = new HashMap<>();
        frequencyLinkedList = new NodeList<>();
    }

    /**
     * Rebuilds state from a flat list, using each entry's frequency as the node's weight. Groups
     * are appended in order of first appearance, so the list must be sorted by ascending
     * frequency, as entries() produces it, to keep the lowest group at the head. Within a group,
     * list order becomes age order.
     */
    private void addEntries(List<Entry<K, V>> entries) {
        for (Entry<K, V> entry : entries) {
            CacheNode<K, V> cacheNode = new CacheNode<>(entry.getKey(), entry.getValue(), entry.getFrequency());
            dataNodeMap.put(entry.getKey(), cacheNode);
            int frequency = entry.getFrequency();

            if (frequencyNodeMap.containsKey(frequency)) {
                FrequencyNode<K, V> sameFrequencyNode = frequencyNodeMap.get(frequency);
                sameFrequencyNode.getEntries().addLast(cacheNode);
            } else {
                FrequencyNode<K, V> frequencyNode = new FrequencyNode<>(frequency);
                frequencyNode.getEntries().addLast(cacheNode);
                frequencyNodeMap.put(frequency, frequencyNode);
                frequencyLinkedList.addLast(frequencyNode);
            }

            currentSize = currentSize < maxSize ? currentSize + 1 : currentSize;
        }
    }

    public static <K, V> LfuCache<K, V> fromEntries(List<Entry<K, V>> entries, int maxSize) {
        LfuCache<K, V> cache = new LfuCache<>(maxSize);
        cache.addEntries(entries);
        return cache;
    }

    /**
     * A miss returns null and changes nothing. A hit raises the key's frequency before its value
     * is returned.
     */
    public V get(K key) {
        if (!dataNodeMap.containsKey(key)) return null; //cache miss

        CacheNode<K, V> cacheNode = dataNodeMap.get(key);
        touch(cacheNode);
        return cacheNode.value;
    }

    /**
     * Walks from the highest-frequency group down, newest node first within each, so the most-used
     * values come first and null values are skipped. For example, A used 3 times and B once gives
     * [A, B].
     */
    public List<V> values() {
        if (dataNodeMap.isEmpty()) return new ArrayList<>();
        ArrayList<V> data = new ArrayList<>();
        collectValuesFrom(frequencyLinkedList.tail, data);
        return data;
    }

    public List<Entry<K, V>> entries() {
        ArrayList<Entry<K, V>> list = new ArrayList<>();
        if (frequencyLinkedList.head == null) return list;
        /* collect the values starting from the least frequent/recently used to the most. */
        collectEntriesFrom(frequencyLinkedList.head, list);
        return list;
    }

    /**
     * Moves a node from its group w to group w+1, where it is appended as the newest. A missing
     * w+1 group is created and linked just past the old group toward the tail, which keeps the
     * groups in ascending order. The old group is unlinked only afterwards, if it is empty,
     * because it serves as the anchor. For example, A and B at 1, then touch(A), leaves [1: B][2:
     * A].
     */
    void touch(CacheNode<K, V> cacheNode) {
        //remove the cache node from the frequency node
        int frequency = cacheNode.weight;
        FrequencyNode<K, V> lastFreqNode = frequencyNodeMap.get(frequency);

        lastFreqNode.getEntries().remove(cacheNode);
        cacheNode.weight++;

        if (frequencyNodeMap.containsKey(cacheNode.weight)) {
            FrequencyNode<K, V> currentFreqNode = frequencyNodeMap.get(cacheNode.weight);
            currentFreqNode.getEntries().addLast(cacheNode);
        } else {
            FrequencyNode<K, V> newFreqNode = new FrequencyNode<>(cacheNode.weight);
            frequencyNodeMap.put(cacheNode.weight, newFreqNode);
            NodeList<CacheNode<K, V>> entries = newFreqNode.getEntries();
            entries.addLast(cacheNode);
            frequencyLinkedList.insertAfter(newFreqNode, lastFreqNode);
        }

        if (lastFreqNode.getEntries().size() == 0) {
            frequencyLinkedList.remove(lastFreqNode);
            frequencyNodeMap.remove(lastFreqNode.weight);
        }
    }

    /**
     * A capacity of zero stores nothing. Putting an existing key replaces its value and counts as
     * a use. A new key may first trigger an eviction and then starts at frequency 1.
     */
    public void put(K key, V value) {
        if (maxSize == 0) return;

        if (dataNodeMap.containsKey(key)) {
            CacheNode<K, V> node = dataNodeMap.get(key);
            node.value = value;
            touch(node);
            return;
        }

        if (currentSize == maxSize) {
            evict();
        }

        CacheNode<K, V> newNode = new CacheNode<>(key, value, 1);
        dataNodeMap.put(key, newNode);
        if (frequencyNodeMap.containsKey(1)) {
            FrequencyNode<K, V> currentFreqNode = frequencyNodeMap.get(1);
            currentFreqNode.getEntries().addLast(newNode);
        } else {
            FrequencyNode<K, V> newFreqNode = new FrequencyNode<>();
            newFreqNode.getEntries().addLast(newNode);
            frequencyNodeMap.put(1, newFreqNode);

            // Frequency 1 is the lowest possible group, so a newly created one becomes the head of
            // the group list.
            frequencyLinkedList.insertAfter(newFreqNode, null);
        }
        currentSize++;
    }

    /**
     * Removes the oldest node of the lowest-frequency group, which is the head of the head group,
     * and drops that group once it is empty. The cache must not be empty; put calls this only when
     * currentSize equals a non-zero maxSize.
     */
    void evict() {
        FrequencyNode<K, V> first = frequencyLinkedList.head;
        NodeList<CacheNode<K, V>> nodeList = first.getEntries();

        CacheNode<K, V> cacheNode = nodeList.head;
        K key = cacheNode.key;
        int weight = cacheNode.weight;

        nodeList.removeFirst();
        currentSize--;
        dataNodeMap.remove(key);

        if (nodeList.size() == 0) {
            FrequencyNode<K, V> lastNode = frequencyNodeMap.get(weight);
            frequencyLinkedList.remove(lastNode);
            frequencyNodeMap.remove(weight);
            currentSize -= lastNode.getEntries().size();
        }
    }

    /**
     * Follows next links from the given node, from tail toward head, recursing once per node.
     */
    void collectValues(CacheNode<K, V> node, List<V> container) {
        if (node.value != null) container.add(node.value);
        if (node.next != null) collectValues(node.next, container);
    }

    /**
     * Follows prev links from head toward tail, so entries come out oldest first, each with its
     * frequency.
     */
    void collectEntries(CacheNode<K, V> node, List<Entry<K, V>> container) {
        if (node.value != null) container.add(new Entry<>(node.key, node.weight, node.getValue()));
        if (node.prev != null) collectEntries(node.prev, container);
    }

    /**
     * Visits the groups through next links, from the tail (highest count) toward the head.
     */
    void collectValuesFrom(FrequencyNode<K, V> node, List<V> container) {
        if (node.entries.size() > 0) {
            collectValues(node.getEntries().tail, container);
        }
        if (node.next != null) collectValuesFrom(node.next, container);
    }

    void collectEntriesFrom(FrequencyNode<K, V> node, List<Entry<K, V>> container) {
        if (node.entries != null) collectEntries(node.getEntries().head, container);
        if (node.prev != null) collectEntriesFrom(node.prev, container);
    }

    /**
     * Flat, serializable snapshot of one cached item and its access count, used by entries() and
     * fromEntries.
     */
    public static class Entry<K, V> {
        private K key;
        private int frequency;
        private V value;

        @JsonCreator
        public Entry() {
        }

        @JsonCreator
        public Entry(@JsonProperty("key") K key, @JsonProperty("frequency") int frequency, @JsonProperty("value") V value) {
            this.key = key;
            this.frequency = frequency;
            this.value = value;
        }

        public int getFrequency() {
            return frequency;
        }

        public K getKey() {
            return key;
        }

        public V getValue() {
            return value;
        }

    }

}
