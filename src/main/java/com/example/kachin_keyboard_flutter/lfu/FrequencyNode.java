/*
 * Groups the cache nodes that share one access count, held in its weight, with the oldest at the
 * head. Its size is that group's entry count.
 */
package com.example.kachin_keyboard_flutter.lfu;

public class FrequencyNode<K, V> extends LinkedNode<FrequencyNode<K, V>> {
    NodeList<CacheNode<K, V>> entries = new NodeList<>();

    public FrequencyNode() {
    }

    public FrequencyNode(int weight) {
        super(weight);
    }

    @Override
    public int getSize() {
        return entries.size();
    }

    public NodeList<CacheNode<K, V>> getEntries() {
        return entries;
    }
}
