/*
 * Declares fetching a typed object by name, with optional extra arguments.
 */
package com.soltazo.common2.utils;

public interface ObjectFactory {
	<T> T getObject(String name);
	<T> T getObject(String name, Object... initArgs);
}
