/*
 * A doubly linked list whose head is the oldest element. prev links run from the head toward the
 * tail, and next links run back toward the head.
 */
package com.example.kachin_keyboard_flutter.lfu;

import com.fasterxml.jackson.annotation.JsonCreator;

public class NodeList<T extends LinkedNode<T>> {
    T head;
    T tail;
    int size = 0;

    @JsonCreator
    public NodeList() {
    }

    // inserts node on the head side of afterTo, or as the new head when afterTo is null
    void insertAfter(T node, T afterTo) {
        // With a null anchor, node becomes the new head and the old head becomes its prev.
        if (afterTo == null) {
            if (head == null)
                tail = node;
            else {
                node.prev = head;
                head.next = node;
            }
            head = node;
        } else if (afterTo.prev == null) {
            node.next = afterTo;
            afterTo.prev = node;
            tail = node;
        } else {
            node.prev = afterTo.prev;
            node.next = afterTo;
            afterTo.prev = node;
            node.prev.next = node;
        }

        size++;
    }

    /**
     * Appends at the tail: the new node's next points back at the old tail.
     */
    void addLast(T node) {
        if (head == null) {
            tail = node;
            head = tail;
        } else {
            node.next = tail;
            tail.prev = node;
            tail = node;
        }

        size++;
    }

    int size() {
        return size;
    }

    /**
     * node must belong to this list. A one-element list is emptied whatever node is passed, and
     * size drops by node.getSize().
     */
    void remove(T node) {
        if (size == 0) return;
        if (head.equals(tail)) {
            tail = null;
            head = null;
        } else if (head.equals(node)) {
            head = head.prev;
            node.prev.next = null;
            node.prev = null;
        } else if (tail.equals(node)) {
            tail = tail.next;
            node.next.prev = null;
            node.next = null;
        } else {
            node.prev.next = node.next;
            node.next.prev = node.prev;
            node.next = null;
            node.prev = null;
        }

        size -= node.getSize();
    }

    void removeFirst() {
        if (size == 0) return;
        remove(head);
    }
}
