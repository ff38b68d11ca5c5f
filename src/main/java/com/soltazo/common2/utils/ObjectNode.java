package com.soltazo.common2.utils;

import java.util.List;

/**
 * Object Node
 * like a xml node
 *
 */
public interface ObjectNode<T> {
    /**
     * get full node name like a root.2.object
     */
    public String name();

    /**
     * get value
     */
    public T value();

    /**
     * get all values
     */
    public List<T> valueAll();

    /**
     * get child node object by index
     */
    public ObjectNode<T> child(int index);

    /**
     * get child nodes like a xpath /root/object)
     */
    public List<ObjectNode<T>> children();

    /**
     * get node object by selector (like a xpath //root//object)
     */
    public ObjectNode<T> select(String selector);

    /**
     * get nodes by selector (like a xpath //category/value)
     */
    public List<ObjectNode<T>> selectAll(String selector);

    /**
     * get node value by selector (like a xpath //category/value)
     */
    public T evaluate(String selector);

    /**
     * get node value by selector (like a xpath //category/value), or ifUnassigned default value
     */
    public T evaluate(String selector, T ifUnassigned);
}
