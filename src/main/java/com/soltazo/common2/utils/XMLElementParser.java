package com.soltazo.common2.utils;

/**
 * Parses XML text into a tree of XMLElementImpl.
 */
public class XMLElementParser extends XMLParser<XMLElementImpl> {

    protected XMLElementImpl newElement(String name) {
        return new XMLElementImpl(name);
    }
}
