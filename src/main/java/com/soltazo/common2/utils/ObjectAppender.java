/*
 * Declares turning a list of elements into one element of that type.
 */
package com.soltazo.common2.utils;

import java.util.List;

public interface ObjectAppender<T> {
	T append(List<T> elements);
}
