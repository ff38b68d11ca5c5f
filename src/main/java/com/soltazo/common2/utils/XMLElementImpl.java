package com.soltazo.common2.utils;

/**
 * An Element of String values that XMLParser can build.
 */
public class XMLElementImpl extends Element<String> implements XMLElement<XMLElementImpl> {

	public XMLElementImpl(String name) {
		super(name, DEFAULT_DELIMITER);
	}

	public void append(String name, XMLElementImpl child) {
		addChild(name, child);
	}
}
