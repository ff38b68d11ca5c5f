/*
 * Declares an empty marker interface, with no methods, for query bean types.
 */
package com.soltazo.common;

public interface QueryBean {
}
