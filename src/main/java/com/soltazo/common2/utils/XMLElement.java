package com.soltazo.common2.utils;

/**
 * XML Element Iterface
 *
 */
public interface XMLElement<T extends XMLElement>{

    /** tag full name */
    public String name();

    /** string value of element */
    public String value();

    /** set string value of element */
    public void value(String value);

    /** append attribute */
    public void attribute(String key, String value);

    /** append tag */
    public void append(String name, T child);
}
