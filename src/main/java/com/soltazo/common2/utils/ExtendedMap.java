/*
 * Declares a map from objects to objects with typed getters that return the value under a key as a
 * string, number, boolean, array or list, most with an overload taking a fallback value; it is
 * also Cloneable.
 */
package com.soltazo.common2.utils;

import java.util.List;
import java.util.Map;

/**
 * Map of extra informations
 */
public interface ExtendedMap extends Map<Object, Object>, Cloneable {

	void addAll(Map<?, ?> e);

	Object get(Object key, Object defaultValue);

	String getString(String key);
	String getString(String key, String defaultValue);
	String[] getStrings(String key);
	int[] getInts(String key);

	boolean getBoolean(String key);
	boolean getBoolean(String key, boolean defaultValue);

	double getDouble(String key);
	double getDouble(String key, double defaultValue);

	float getFloat(String key);
	float getFloat(String key, float defaultValue);

	int getInt(String key);
	int getInt(String key, int defaultValue);

	long getLong(String key);
	long getLong(String key, long defaultValue);

	List getValues(String key);
}
