/*
 * One cached key and value. The inherited weight counts its accesses, and it counts as one element
 * when removed from a NodeList.
 */
package com.example.kachin_keyboard_flutter.lfu;

public class CacheNode<K, V> extends LinkedNode<CacheNode<K, V>> {
    K key;
    V value;

    public CacheNode() {
    }

    public CacheNode(K key, V value, int weight) {
        this.key = key;
        this.value = value;
        this.weight = weight;
    }

    @Override
    public int getSize() {
        return 1;
    }

    public V getValue() {
        return value;
    }
}
