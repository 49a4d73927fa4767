/*
 * Base for doubly linked nodes typed to their own subclass. weight defaults to 1, and getSize sets
 * how much NodeList's count drops on removal.
 */
package com.example.kachin_keyboard_flutter.lfu;

import com.fasterxml.jackson.annotation.JsonCreator;

public abstract class LinkedNode<T> {
    public T prev;
    public T next;

    int weight = 1;

    @JsonCreator
    public LinkedNode() {
    }

    LinkedNode(int weight) {
        this.weight = weight;
    }

    abstract int getSize();
}
